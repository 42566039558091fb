/*
 * Shows a full-width dialog listing option titles that the user picks from, either one at a time
 * or several, with a title, an optional hint, and cancel and done buttons. All content and
 * outcomes go through the listener set by setGameSelectFragmentListener: it supplies the title,
 * hint, options, starting selection and mode, and it receives selection changes, cancel and done.
 * The dialog and its adapter work on the same selection list the listener returned, so taps in the
 * adapter change the list that is later passed to onDialogDoneClick.
 */
package com.swing.icaddie.Game;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvonia.ui.Base.RecyclerViewAdapterBase;
import com.pelvonia.ui.Base.ViewWrapper;
import com.pelvonia.ui.Game.GameOptionView;
import com.pelvonia.ui.Game.GameOptionView_;

import java.util.ArrayList;
import java.util.List;

public class GameSelectFragment extends DialogFragment {
    // BIND ===============================================
    protected TextView txt_hint, txt_title;
    protected RecyclerView recyclerView;
    protected Button btn_cancel, btn_done;
    // DEFINE =============================================
    public interface GameSelectFragmentListener {
        String getDialogTitle();

        String getDialogHint();

        boolean isSingleSelect();

        ArrayList<Integer> getSelectIndexes();

        ArrayList<String> getOptionTitles();

        void onDialogDoneClick(DialogFragment dialog, ArrayList<Integer> selectIndexes);

        void onDialogCancelClick(DialogFragment dialog);

        void onDialogSelectionChange(ArrayList<Integer> selectIndexes);
    }

    // The listener
    private GameSelectFragmentListener listener;

    public void setGameSelectFragmentListener(GameSelectFragmentListener l) {
        this.listener = l;
    }

    /**
     * Same list object as the adapter's, so it reflects every tap by the time done is clicked.
     */
    private ArrayList<Integer> selectIndexes;

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Replaces the dialog window's width so the list spans the screen width.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    // AFTER VIEW =========================================
    void afterViews() {
        init();
        addListener();
    }

    private void init() {
        // Without a listener nothing is filled in and no adapter is attached to the list.
        if (listener == null)
            return;
        selectIndexes = listener.getSelectIndexes();
        txt_title.setText(listener.getDialogTitle());
        String dialogHint = listener.getDialogHint();
        txt_hint.setText(dialogHint);
        // The hint is hidden when it is null or empty.
        txt_hint.setVisibility(dialogHint != null && dialogHint.length() > 0 ? View.VISIBLE : View.GONE);

        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setItems(listener.getOptionTitles());
        adapter.setSelectIndexes(selectIndexes);
        // singleSelect is read only when a row is tapped, so setting it after the items does not
        // affect the first bind.
        adapter.singleSelect = listener.isSingleSelect();
    }

    private void addListener() {
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, the buttons just close the dialog.
                if (listener == null) {
                    dismiss();
                    return;
                }
                listener.onDialogCancelClick(GameSelectFragment.this);
            }
        });
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    dismiss();
                    return;
                }
                listener.onDialogDoneClick(GameSelectFragment.this, selectIndexes);
            }
        });
        adapter.setGameOptionAdapterListener(new GameOptionAdapter.GameOptionAdapterListener() {
            @Override
            public void onItemClick(int pos) {
                if (listener == null)
                    return;
                // Passes the adapter's list, which is the same object as selectIndexes, after the
                // tap has changed it.
                listener.onDialogSelectionChange(adapter.getSelectIndexes());
            }
        });
    }

    /***********************************************
     * ADAPTER
     ***************************************/
    GameOptionAdapter adapter;

    public static class GameOptionAdapter extends RecyclerViewAdapterBase<String, GameOptionView> {

        Context context;
        public boolean singleSelect;
        private GameOptionAdapterListener listener;
        /**
         * Positions of the selected rows; this has to be set before the first bind because
         * onBindViewHolder reads it for every row.
         */
        private ArrayList<Integer> selectIndexes;

        public void setItems(List<String> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public void setGameOptionAdapterListener(GameOptionAdapterListener listener) {
            this.listener = listener;
        }

        public interface GameOptionAdapterListener {
            void onItemClick(int pos);
        }

        public GameOptionAdapter() {
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void setSelectIndexes(ArrayList<Integer> selectIndexes) {
            this.selectIndexes = selectIndexes;
            this.notifyDataSetChanged();
        }

        public ArrayList<Integer> getSelectIndexes() {
            return selectIndexes;
        }

        @Override
        protected GameOptionView onCreateItemView(ViewGroup parent, int viewType) {
            GameOptionView v = GameOptionView_.build(context);
            // Rows fill the list width and size to their content height.
            v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return v;
        }

        @Override
        public void onBindViewHolder(ViewWrapper<GameOptionView> holder, int position) {
            GameOptionView v = holder.getView();
            if (position == 0) {
                v.setTopMargin(10);
            } else {
                v.setTopMargin(0);
            }
            String title = items.get(position);
            v.btn.setText(title);
            // A row shows as selected when its position is in the list.
            v.btn.setSelected(selectIndexes.contains(position));
            v.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In single mode a tap replaces the whole selection, so [2] becomes [4] after
                    // tapping row 4. In multi mode a tap toggles: the cast to Integer makes remove
                    // drop the value rather than the element at that index, so tapping row 1 in
                    // [3, 1] leaves [3].
                    if (singleSelect) {
                        selectIndexes.clear();
                        selectIndexes.add(position);
                    } else {
                        if (selectIndexes.contains(position))
                            selectIndexes.remove((Integer) position);
                        else
                            selectIndexes.add(position);
                    }
                    // Rebinds every row, so in single mode the row that was deselected also loses
                    // its highlight.
                    notifyDataSetChanged();
                    if (listener != null)
                        listener.onItemClick(position);
                }
            });
        }
    }
}
