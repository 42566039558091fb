/*
 * Lists the stored handicap lets between pairs of players, one LetRank row each, and lets the user
 * change or remove a let by swiping its row. afterViews sets up the RecyclerView with a divider
 * and swipe handling. loadLetInfo then reads every row through DBHelper, and loadLetInfoCallBack
 * hands the rows to the adapter and shows the count. A left swipe opens an edit dialog whose OK
 * path calls updateLetInfo, and a right swipe opens a confirm dialog whose OK path calls
 * deleteLet. After each successful database change the list is reloaded or trimmed, and an
 * ACTION_SYNC intent is broadcast through the host listener when one is attached.
 */
package com.swing.icaddie.Handicap;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galrifen.icaddie.item.LetRank;
import com.galrifen.libs.CommonUtilities;
import com.galrifen.libs.DBHelper;
import com.pelvonia.ui.Base.RecyclerViewAdapterBase;
import com.pelvonia.ui.Base.ViewWrapper;
import com.pelvonia.ui.Handicap.HandicapLetView;
import com.pelvonia.ui.Handicap.HandicapLetView_;
import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.swing.icaddie.Base.BaseFragment;
import com.swing.icaddie.R;

import it.xabaras.android.recyclerview.swipedecorator.RecyclerViewSwipeDecorator;

import java.util.ArrayList;
import java.util.List;

public class HandicapLetFragment extends BaseFragment {
    public static final String TAG = "HandicapLetFragment";

    /**
     * Set by the owner through setParentFragment. addLetClick forwards to it, so it must be set
     * before the add button is tapped.
     */
    HandicapIndexFragment parentFragment;

    protected TextView txt_players;

    protected RecyclerView recyclerView;

    HandicapLetAdapter adapter;

    /**
     * Replaced with a new list on every load. After loadLetInfoCallBack the adapter holds this
     * same list object, so a position in it is also an adapter position.
     */
    List<LetRank> dataList = new ArrayList<>();

    /**
     * Stays null when the host Context does not implement OnFragmentInteractionMainListener, and
     * then the sync broadcasts are skipped.
     */
    OnFragmentInteractionMainListener mListener;

    public void setParentFragment(HandicapIndexFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof OnFragmentInteractionMainListener) {
                mListener = (OnFragmentInteractionMainListener) context;
            }
        } catch (ClassCastException e) {
            Log.e(TAG, context.toString() + " must implement OnFragmentInteractionMainListener");
        }
    }

    /**
     * Needs txt_players, recyclerView and adapter assigned first, because init and the load
     * callback use all three.
     */
    void afterViews() {
        init();
        loadLetInfo();
    }

    private void init() {
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                llm.getOrientation());
        dividerItemDecoration.setDrawable(getContext().getResources().getDrawable(R.drawable.divider_handicap_rank));
        recyclerView.addItemDecoration(dividerItemDecoration);

        // Drag flags are 0 and both horizontal swipe directions are on, so rows can be swiped but
        // not reordered, which matches onMove returning false.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
                try {
                    // Adapter position of the swiped row. It indexes dataList directly because the
                    // adapter shows that same list.
                    int position = holder.getBindingAdapterPosition();
                    // Swiping left edits the row, swiping right deletes it
                    if (direction == ItemTouchHelper.LEFT) {
                        showEditDialog(position);
                    } else {
                        showDeleteDialog(position);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder holder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // Paints the area the swipe uncovers: red with the delete icon when swiping right,
                // and green with the edit icon when swiping left, matching what onSwiped does for
                // each direction. super then moves the row itself.
                new RecyclerViewSwipeDecorator.Builder(c, recyclerView, holder, dX, dY, actionState, isCurrentlyActive)
                        .addSwipeRightActionIcon(R.mipmap.btn_list_delete)
                        .addSwipeRightBackgroundColor(Color.RED)
                        .addSwipeLeftActionIcon(R.mipmap.btn_list_edit)
                        .addSwipeLeftBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorGreen))
                        .create()
                        .decorate();
                super.onChildDraw(c, recyclerView, holder, dX, dY, actionState, isCurrentlyActive);
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    protected void loadLetInfo()
    {
        dataList.clear();
        // The field now points at the list DBHelper returns, and the old list object is dropped.
        // The adapter only sees the new list once loadLetInfoCallBack runs setItems.
        dataList = DBHelper.getLetsInfo();
        loadLetInfoCallBack();
    }

    void loadLetInfoCallBack()
    {
        // The number shown is the count of LetRank rows loaded, formatted through
        // format_let_players.
        txt_players.setText(getString(R.string.format_let_players, dataList.size()));
        adapter.setItems(dataList);
    }

    void addLetClick() {
        parentFragment.addLet();
    }

    private void showEditDialog(final int position) {
        // Read before the dialog opens, so the lambdas below keep this row even if dataList is
        // replaced in the meantime.
        final LetRank row = dataList.get(position);
        MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .title(R.string.actionbar_title_handicap_add_let)
                .customView(R.layout.fragment_let_edit_alert, true)
                .positiveText(R.string.action_ok)
                .onPositive((dlg, which) -> {
                    EditText edt = (EditText) dlg.getCustomView().findViewById(R.id.edt_let);
                    // Each path that does not save calls notifyItemChanged(position) so
                    // ItemTouchHelper redraws the swiped-away row back in place. Only a whole
                    // positive number such as "3" reaches updateLetInfo, while "", "0", "-2" or
                    // "abc" just restore the row.
                    if (edt.getText().length() > 0) {
                        int letCount;
                        try {
                            letCount = Integer.parseInt(edt.getText().toString());
                        } catch (NumberFormatException e) {
                            adapter.notifyItemChanged(position);
                            return;
                        }
                        // Player IDs and handicaps are passed in row order, not in the
                        // lowest-first order used for display.
                        if (letCount > 0)
                            updateLetInfo(row.PlayerID_1, row.PlayerID_2, row.Handicap_1, row.Handicap_2, letCount);
                        else
                            adapter.notifyItemChanged(position);
                    } else {
                        adapter.notifyItemChanged(position);
                    }
                })
                .negativeText(R.string.action_cancel)
                .onNegative((dlg, which) -> adapter.notifyItemChanged(position))
                .cancelable(false)
                .cancelable(false)
                .show();
        // Fills the dialog after show(), so the custom view exists. The player with the smaller
        // handicap goes in the lowest fields, and a tie goes to player 1. For example, Handicap_1
        // 12.4 and Handicap_2 8.0 put Name_2 with "8.0" on the lowest line and Name_1 with "12.4"
        // on the highest.
        if (row.Handicap_1 <= row.Handicap_2) {
            ((TextView) dialog.getCustomView().findViewById(R.id.txt_lowest_player)).setText(row.Name_1);
            ((TextView) dialog.getCustomView().findViewById(R.id.txt_lowest_hdcp)).setText(String.format("%.1f", row.Handicap_1));
            ((TextView) dialog.getCustomView().findViewById(R.id.txt_highest_player)).setText(row.Name_2);
            ((TextView) dialog.getCustomView().findViewById(R.id.txt_highest_hdcp)).setText(String.format("%.1f", row.Handicap_2));
        } else {
            ((TextView) dialog.getCustomView().findViewById(R.id.txt_lowest_player)).setText(row.Name_2);
            ((TextView) dialog.getCustomView().findViewById(R.id.txt_lowest_hdcp)).setText(String.format("%.1f", row.Handicap_2));
            ((TextView) dialog.getCustomView().findViewById(R.id.txt_highest_player)).setText(row.Name_1);
            ((TextView) dialog.getCustomView().findViewById(R.id.txt_highest_hdcp)).setText(String.format("%.1f", row.Handicap_1));
        }
        ((EditText) dialog.getCustomView().findViewById(R.id.edt_let)).setText(String.valueOf(row.Let_Count));
    }

    /**
     * Saves the let through DBHelper.addLet with the current timestamp. Only on a true result is
     * the list reloaded and a sync broadcast sent, so a failed save leaves the screen unchanged.
     */
    void updateLetInfo(String player1_ID, String player2_ID, double player1_hdcp, double player2_hdcp, int letCount) {
        if (DBHelper.addLet(player1_ID, player2_ID, player1_hdcp, player2_hdcp, letCount, CommonUtilities.getNowDateTime())) {
            loadLetInfo();
            if (mListener != null) {
                mListener.sendBroadcast(new Intent("com.swing.icaddie.ACTION_SYNC"));
            }
        }
    }

    private void showDeleteDialog(final int position) {
        final LetRank row = dataList.get(position);
        // The dismiss listener runs on every dismissal, so cancelling also redraws the swiped row
        // back into place.
        new MaterialDialog.Builder(getContext())
                .title(R.string.handicap_dialog_delete_let_title)
                .content(R.string.handicap_dialog_delete_let_content)
                .positiveText(R.string.action_ok)
                .onPositive((dlg, which) -> {
                    deleteLet(row.PlayerID_1, row.PlayerID_2, position);
                })
                .negativeText(R.string.action_cancel)
                .dismissListener(dialog -> adapter.notifyItemChanged(position))
                .show();
    }

    /**
     * Removes the pair's let from the database. On success the row is dropped at the position it
     * was swiped from, and then a sync broadcast goes out.
     */
    void deleteLet(String player1_ID, String player2_ID, int position) {
        if (DBHelper.deleteLet(player1_ID, player2_ID)) {
            deleteLetCallback(position);
            if (mListener != null) {
                mListener.sendBroadcast(new Intent("com.swing.icaddie.ACTION_SYNC"));
            }
        }
    }

    void deleteLetCallback(int position) {
        // Removing from dataList also shrinks the adapter's items because both refer to the same
        // list, so notifyItemRemoved only has to announce the change.
        dataList.remove(position);
        adapter.notifyItemRemoved(position);
    }

    /**
     * Holds the LetRank list passed to setItems and builds one HandicapLetView per row. context
     * must be assigned before the first row is created.
     */
    public static class HandicapLetAdapter extends RecyclerViewAdapterBase<LetRank, HandicapLetView> {
        Context context;

        public void setItems(List<LetRank> items) {
            // Keeps the caller's list itself, not a copy, so later changes to that list show up
            // here.
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        protected HandicapLetView onCreateItemView(ViewGroup parent, int viewType) {
            // Builds the row from the context field, not from parent.getContext(). Full-width,
            // wrap-height params make each row span the list.
            HandicapLetView view = HandicapLetView_.build(context);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            return view;
        }

        @Override
        public void onBindViewHolder(ViewWrapper<HandicapLetView> holder, int position) {
            HandicapLetView view = holder.getView();
            // Passes the row and its position to the view, which binds its own fields.
            view.bind(items.get(position), position);
        }
    }
}
