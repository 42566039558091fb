package com.pelvonia.ui.Game.Settings;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drags player sort rows up and down; the drag is started from the row's handle
 * (GameSettingsAdapterListener.onPlayerSortStart), never by long press, and nothing swipes.
 */
public class GameSettingsTouchHelperCallback extends ItemTouchHelper.Callback {

    private final GameSettingsAdapter adapter;

    public GameSettingsTouchHelperCallback(GameSettingsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = viewHolder.getItemViewType() == adapter.VIEW_TYPE_SORT ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        return target.getItemViewType() == adapter.VIEW_TYPE_SORT;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) return false;
        // one row at a time, so the swaps in the adapter and the player list add up to a move
        while (from != to) {
            int next = from + Integer.signum(to - from);
            adapter.onItemMove(from, next);
            from = next;
        }
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        adapter.onItemEndMove();
    }
}
