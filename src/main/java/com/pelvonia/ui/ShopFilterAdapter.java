/*
 * Shows one level of a tree of Filter items in a RecyclerView, with an optional header and footer
 * around the rows. The adapter keeps a current level and an index path. updateDisplayDatas follows
 * currentIndex[0..level-1] from the root to pick the child list to display. A row click then
 * descends a level, refreshes the list, or reports a leaf choice through OnValueChangeListener. A
 * row shows as selected when currentTag is on that filter or on any filter below it.
 * FilterViewHolder ties a panel's title, back control and list to a new adapter.
 */
package com.pelvonia.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.swing.icaddie.R;

import java.util.List;

public class ShopFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_FOOTER = 1;  //说明是带有Footer的
    public static final int TYPE_NORMAL = 2;  //说明是不带有header和footer的
    /**
     * Root of the tree. mShowDatas is the list at the current level and starts out as this same
     * list.
     */
    private List<Filter> mDatas;
    private List<Filter> mShowDatas;

    private int currentLevel;
    /**
     * currentIndex[i] holds the row chosen at level i. Its length limits how deep clicks can go,
     * and the default one-slot array keeps navigation at level 0.
     */
    private int[] currentIndex;
    /**
     * Starts at -1, the same value a Filter's Tag has by default.
     */
    private int currentTag;

    public ShopFilterAdapter(List<Filter> datas) {
        mDatas = datas;
        mShowDatas = mDatas;
        this.currentLevel = 0;
        this.currentIndex = new int[]{-1};
        this.currentTag = -1;
    }


    /**
     * Replaces the whole navigation state and recomputes the visible list. indexPath is kept by
     * reference, so later clicks write into the caller's array.
     */
    public void setCurrent(int level, int[] indexPath, int tag) {
        this.currentLevel = level;
        this.currentIndex = indexPath;
        this.currentTag = tag;
        updateDisplayDatas();
    }

    public void setOnValueChangeListener(OnValueChangeListener onValueChangeListener) {
        this.onValueChangeListener = onValueChangeListener;
    }

    /**
     * Moves one level down using the index already stored for the current level, then reports the
     * new level and the tag. This method checks no depth; the click handler does that before
     * calling it.
     */
    public void goNextLevel() {
        currentLevel++;
        updateDisplayDatas();
        if (this.onValueChangeListener != null) {
            this.onValueChangeListener.onNextLevel(currentLevel, currentTag);
        }
    }

    /**
     * Steps back one level with no lower bound. If the level goes negative, updateDisplayDatas
     * runs no steps and shows the root list. The index left at the abandoned level stays in
     * currentIndex.
     */
    public void goPrevLevel() {
        currentLevel--;
        updateDisplayDatas();
        if (this.onValueChangeListener != null) {
            this.onValueChangeListener.onPrevLevel(currentLevel);
        }
    }

    /***********       header相关        ************/
    private View mHeaderView;
    private OnValueChangeListener onValueChangeListener;


    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * Once set, the header takes position 0, which moves every filter row down by one.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    /***************        footer相关      ****************/
    private View mFooterView;

    public View getFooterView() {
        return mFooterView;
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        // After the assignment, getItemCount() - 1 is the footer's own position, the last one.
        notifyItemInserted(getItemCount() - 1);
    }


    @Override
    public int getItemViewType(int position) {
        // Example: with a header, three rows and a footer, positions 0 to 4 give header, normal,
        // normal, normal, footer.
        if (mHeaderView == null && mFooterView == null) {
            return TYPE_NORMAL;
        }
        if (mHeaderView != null && position == 0) {
            //第一个item应该加载Header
            return TYPE_HEADER;
        }
        if (mFooterView != null && position == getItemCount() - 1) {
            //最后一个,应该加载Footer
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    //进行判断显示类型，来创建返回不同的View
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer holders wrap the caller's own views, and ListHolder leaves its row
        // fields unset for them.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new ListHolder(mHeaderView);
        }
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new ListHolder(mFooterView);
        }
        // Passing the parent with attachToRoot false gives the row the parent's layout params and
        // leaves attaching it to the RecyclerView.
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_filter_item, parent,
                false);
        ListHolder holder = new ListHolder(layout);
        return holder;

    }

    //只为普通项绑定数据，header和footer不处理
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_NORMAL) {
            if (holder instanceof ListHolder) {
                // Removes the header's slot so the position indexes mShowDatas; with a header,
                // position 1 is row 0.
                if (mHeaderView != null) {
                    position--;
                }

                ListHolder listHolder = (ListHolder) holder;
                listHolder.txt_value.setText(mShowDatas.get(position).Name);
                // A parent row shows as selected when the chosen tag is anywhere below it, not
                // only on the row itself.
                listHolder.view.setSelected(hasCurrentTag(mShowDatas.get(position)));
                // The arrow shows whenever ChildFilters is non-null, even if the list is empty.
                listHolder.arrow.setVisibility(mShowDatas.get(position).ChildFilters != null ? View.VISIBLE : View.GONE);
                // position is reassigned above, so the header-adjusted index is copied to a local
                // that the click listener can capture.
                int adjust_position = position;

                listHolder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Filter filter = mShowDatas.get(adjust_position);
                        // The click is recorded at the current level before branching, so both the
                        // descend path and the leaf path see it in currentIndex.
                        currentIndex[currentLevel] = adjust_position;
                        if (filter.ChildFilters != null && filter.ChildFilters.size() > 0 && currentIndex.length > currentLevel) {
                            // Descends only if the path array has a slot for the next level. For
                            // example, with a path of length 2, a parent clicked at level 0 goes
                            // to level 1, but the same click at level 1 only refreshes, so the
                            // deepest level reached is length - 1.
                            if (currentIndex.length - 1 > currentLevel) {
                                // Go Next Level
                                currentTag = filter.Tag;
                                goNextLevel();
                            } else {
                                updateDisplayDatas();
                            }
                        } else {
                            // A filter without children is a final choice. Its tag becomes
                            // current, the listener receives the level, the shared path array and
                            // the tag, and the redraw moves the selection mark.
                            currentTag = filter.Tag;
                            if (onValueChangeListener != null) {
                                onValueChangeListener.onItemSelect(currentLevel, currentIndex, currentTag);
                            }
                            updateDisplayDatas();
                        }

                    }
                });
            }
        } else if (type == TYPE_HEADER) {
            return;
        } else {
            return;
        }
    }

    /**
     * Depth-first search that returns true if this filter or any descendant carries currentTag,
     * stopping at the first match.
     */
    private boolean hasCurrentTag(Filter filter) {
        if (filter.Tag == currentTag) {
            return true;
        } else {
            boolean isSelect = false;
            if (filter.ChildFilters != null && filter.ChildFilters.size() != 0) {
                for (Filter item : filter.ChildFilters) {
                    isSelect = hasCurrentTag(item);
                    if (isSelect) {
                        break;
                    }
                }
            }
            return isSelect;
        }
    }


    /**
     * Takes currentLevel steps from the root. A null list, or an index that is negative or out of
     * range, ends the walk early and leaves the list reached so far. For example, level 2 with
     * path {1, 0} shows root[1].ChildFilters[0].ChildFilters.
     */
    private void updateDisplayDatas() {
        List<Filter> showDatas = mDatas;
        for (int i = 0; i < currentLevel; i++) {
            int index = currentIndex[i];
            if (showDatas == null || index < 0 || index >= showDatas.size()) {
                break;
            }
            showDatas = showDatas.get(index).ChildFilters;
        }

        mShowDatas = showDatas;
        // The whole row list may change, so a full refresh is sent instead of per-item
        // notifications.
        this.notifyDataSetChanged();
    }

    //        在这里面加载ListView中的每个item的布局
    class ListHolder extends RecyclerView.ViewHolder {
        View view;
        TextView txt_value;
        View arrow;

        public ListHolder(View itemView) {
            super(itemView);
            // Header and footer views have none of the row ids, so their holders keep view,
            // txt_value and arrow null; onBindViewHolder uses those fields only for normal rows.
            if (itemView == mHeaderView) {
                return;
            }
            if (itemView == mFooterView) {
                return;
            }
            view = itemView;
            txt_value = view.findViewById(R.id.txt_value);
            arrow = view.findViewById(R.id.icon_arrow);

        }
    }

    @Override
    public int getItemCount() {
        // Result is the row count plus one for a header and one for a footer, each counted only
        // when set.
        if (mHeaderView == null && mFooterView == null) {
            return mShowDatas.size();
        } else if (mHeaderView == null && mFooterView != null) {
            return mShowDatas.size() + 1;
        } else if (mHeaderView != null && mFooterView == null) {
            return mShowDatas.size() + 1;
        } else {
            return mShowDatas.size() + 2;
        }

    }

    /**
     * A node in the filter tree. Tag defaults to -1, and a non-null ChildFilters makes the row
     * show its arrow and allows descending into it.
     */
    public static class Filter {
        public int Tag = -1;
        public String Name;
        public List<Filter> ChildFilters;

        public Filter(String name) {
            Name = name;
        }

    }


    /**
     * Holds one filter panel's views and the adapter currently shown in it. titles[level] gives
     * the heading for each level.
     */
    public static class FilterViewHolder {
        private TextView txt_title;
        private TextView txt_back;
        private RecyclerView recyclerView;
        private View filterView;
        private View groupBackView;
        ShopFilterAdapter adapter;
        String[] titles;

        /**
         * isHeader only toggles the header area's visibility. The header views are looked up
         * either way, so the panel layout must contain group_back, txt_title, txt_back,
         * recycleView and header.
         */
        public FilterViewHolder(Context mContext, View view, boolean isHeader, View.OnClickListener onClickListener) {
            filterView = view;
            groupBackView = view.findViewById(R.id.group_back);
            txt_title = view.findViewById(R.id.txt_title);
            txt_back = view.findViewById(R.id.txt_back);
            recyclerView = filterView.findViewById(R.id.recycleView);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            filterView.findViewById(R.id.header).setVisibility(isHeader ? View.VISIBLE : View.GONE);
            addListener(onClickListener);
        }

        private void addListener(View.OnClickListener onClickListener) {
            // The caller's listener goes on the whole panel. The back control calls goPrevLevel on
            // the current adapter and does nothing until bindFilterView has set one.
            filterView.setOnClickListener(onClickListener);
            groupBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (adapter == null) {
                        return;
                    }
                    adapter.goPrevLevel();
                }
            });
        }

        public View getView() {
            return filterView;
        }

        /**
         * A missing titles array or an out-of-range level leaves the header as it was. With titles
         * {A, B, C} and level 2, the title reads C and the back control, shown only above level 0,
         * reads B.
         */
        public void updateHeader(int level) {
            if (titles == null) {
                return;
            }
            if (level < 0 || level >= titles.length) {
                return;
            }
            this.txt_title.setText(titles[level]);
            groupBackView.setVisibility(level > 0 ? View.VISIBLE : View.GONE);
            if (level > 0) {
                txt_back.setText(titles[level - 1]);
            }
        }

        /**
         * Each call creates a new adapter, so navigation starts from the given level, path and
         * tag, not from the previous adapter's state. setCurrent reports nothing to the listener.
         */
        public void bindFilterView(List<Filter> list, int level, int[] indexPath, int currentTag, String[] titles, OnValueChangeListener onValueChangeListener) {
            this.titles = titles;
            adapter = new ShopFilterAdapter(list);

            adapter.setCurrent(level, indexPath, currentTag);
            adapter.setOnValueChangeListener(onValueChangeListener);
            recyclerView.setAdapter(adapter);
            updateHeader(level);
        }
    }

    /**
     * onNextLevel and onPrevLevel receive the level after the move. onItemSelect receives the
     * adapter's own path array, which later clicks keep changing.
     */
    public interface OnValueChangeListener {
        void onNextLevel(int level, int currentTag);
        void onPrevLevel(int level);
        void onItemSelect(int level, int[] indexPath, int currentTag);
    }
}
