/*
 * Shows a headline, an arrow image and a single-choice list of option strings in a RecyclerView. A
 * FilterSelectionListener supplies the starting selected index and the options, and it is told
 * when a different row is clicked. The adapter keeps the selected index itself and redraws only
 * the previous and the clicked rows. The views and the adapter fields are assigned by the subclass
 * FilterSelectionView_, so they must be in place before the setters or init are called.
 */
package com.pelvonia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvonia.ui.Base.RecyclerViewAdapterBase;
import com.pelvonia.ui.Base.ViewWrapper;
import com.swing.icaddie.R;

import java.util.ArrayList;
import java.util.List;

public class FilterSelectionView extends LinearLayout {

    protected ImageView img_arrow;

    protected RecyclerView recyclerView;

    protected TextView txt_headline;

    RecyclerViewAdapter adapter;

    Context mContext;

    public FilterSelectionView(Context context) {
        super(context);
        mContext = context;
    }

    public FilterSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * The listener and the selected index are set before the items so that the rows inserted by
     * setItems bind with the right selection. This needs adapter to be non-null; in the shown code
     * FilterSelectionView_ creates it while the view is constructed.
     */
    public void setFilterSelectionListener(FilterSelectionListener listener){
        adapter.setListener(listener);
        adapter.setSelectedIndex(listener.geSelectedIndex());
        adapter.setItems(listener.getFilterOptions());

    }

    public void setHeadLine(String text){
        txt_headline.setText(text);
    }

    /**
     * @param offset in pixel
     */
    public void setArrowXOffset(int offset){
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)img_arrow.getLayoutParams();
        // The left margin is the offset shifted left by 26 pixels, so an offset of 100 gives a
        // margin of 74. The right and bottom margins are reset to 0.
        lp.setMargins(offset - (26),lp.topMargin,0,0);
    }

    /**
     * @param offset in pixel
     */
    public void setViewYOffset(int offset){
        // Only the top margin takes the offset; the current left margin is kept and the right and
        // bottom margins are zeroed.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)img_arrow.getLayoutParams();
        lp.setMargins(lp.leftMargin, offset,0,0);
    }

    /**
     * FilterSelectionView_.onViewChanged calls this once the child views are found, so
     * recyclerView and adapter are both set here.
     */
    protected void init(){
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SpacesItemDecoration(mContext, R.drawable.bg_list_devider));
        recyclerView.setAdapter(adapter);
    }

    /**
     * geSelectedIndex and getFilterOptions are read once, when the listener is attached;
     * afterwards only onSelectedIndexChanged is called.
     */
    public interface FilterSelectionListener{
        public int geSelectedIndex();
        public ArrayList<String> getFilterOptions();
        public void onSelectedIndexChanged(int index);
    }

    public static class RecyclerViewAdapter extends RecyclerViewAdapterBase<Object, SelectionView> {

        Context context;

        protected List<String> items = new ArrayList<>();

        /**
         * A null list is ignored and the current rows stay. Otherwise all old rows are removed and
         * then the new ones inserted. For example, 3 old and 5 new items give a removal of range
         * (0, 3) and then an insertion of (0, 5); an empty list just clears. The strings are
         * copied into the adapter's own list.
         */
        public void setItems(List<String> items) {

            if (items != null){
                if (this.items.size() > 0){
                    int oldSiz = this.items.size();
                    this.items.clear();
                    notifyItemRangeRemoved(0, oldSiz);
                }
                if (items.size() > 0) {
                    this.items.addAll(items);
                    notifyItemRangeInserted(0, items.size());
                }
            }

        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        public void setListener(FilterSelectionListener listener) {
            this.listener = listener;
        }

        private FilterSelectionListener listener;

        /**
         * Starts at 0 until setSelectedIndex is called. A negative or out-of-range value marks no
         * row as selected, because bind compares it with each position.
         */
        private int selectedIndex;

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        protected SelectionView onCreateItemView(ViewGroup parent, int viewType) {
            // context is the field that RecyclerViewAdapter_ fills in; rows are built through the
            // generated subclass so that their child views get inflated.
            SelectionView view = FilterSelectionView_.SelectionView_.build(context);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return view;
        }

        @Override
        public void onBindViewHolder(ViewWrapper<SelectionView> holder, final int position) {
            final SelectionView view = holder.getView();

            // Clicking the row that is already selected returns before any redraw or callback.
            // Otherwise the previous and the clicked rows are redrawn first and the listener is
            // called afterwards.
            view.setOnClickListener(v -> {
                if (selectedIndex == position){
                    return;
                }
                int oldIndex = selectedIndex;
                selectedIndex = position;
                // The bounds check keeps notifyItemChanged from getting an index outside the list,
                // for example -1 when nothing was selected before.
                if (oldIndex >= 0 && oldIndex < getItemCount()){
                    notifyItemChanged(oldIndex);
                }
                notifyItemChanged(position);

                if (listener != null){
                    listener.onSelectedIndexChanged(position);
                }
            });

            // The text and the selected state are set on every bind, so a recycled row always
            // shows the state of its current position.
            view.bind(items.get(position), position == selectedIndex);

        }
    }





    /**
     * One list row. img_selected and txt_option are assigned by SelectionView_, and bind sets the
     * option text and toggles the image's selected state.
     */
    public static class SelectionView extends FrameLayout {

        ImageView img_selected;

        TextView txt_option;

        Context mContext;

        public SelectionView(Context context) {
            super(context);
            mContext = context;
        }

        public void bind(String option, boolean isSelected){
            txt_option.setText(option);
            img_selected.setSelected(isSelected);
        }
    }

}
