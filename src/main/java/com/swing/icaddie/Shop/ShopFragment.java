/*
 * Shows a two-column grid of shop products fetched from a REST client, with toolbar keyword
 * search, two slide-in selection panels (product class and sort order) and adding items to a
 * shared cart map. After the views are bound, the toolbar, the order choices, the two panels and
 * the grid are built in that order, and the first product load is started. Product and class
 * requests run on a background thread, and their results reach the adapter through a UI-thread
 * callback. The class and order selections are kept in the CurrentLevel1, CurrentLevel2,
 * CurrentOrder and CurrentSort fields, which every unfiltered load reads. Each grid cell owns its
 * own countdown, which is cancelled whenever the cell is rebound or recycled.
 */
package com.swing.icaddie.Shop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galrifen.libs.CommonUtilities;
import com.galrifen.libs.Preferences;
import com.pelvonia.api.ApiRestClient;
import com.pelvonia.api.model.ClassModel;
import com.pelvonia.api.model.ProductClassListResponse;
import com.pelvonia.api.model.ProductClassModel;
import com.pelvonia.api.model.ProductModel;
import com.pelvonia.api.model.ProductResponse;
import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.pelvonia.ui.ShopFilterAdapter;
import com.swing.icaddie.Base.BaseFragment;
import com.swing.icaddie.MainActivity;
import com.swing.icaddie.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.http.HttpAuthentication;

@EFragment
public class ShopFragment extends BaseFragment {
    /**
     * Set only when the host context implements the interface, and cleared on detach.
     */
    private OnFragmentInteractionMainListener mListener;

    public ShopFragment() {
        // Required empty public constructor
    }

    /**
     * Bound by view id before afterViews runs; it holds the product grid and is detached from its
     * adapter when the view is destroyed.
     */
    @ViewById(R.id.recycleView)
    RecyclerView recycleView;

    /**
     * The instanceof check means a host that lacks the interface leaves mListener null instead of
     * failing.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof OnFragmentInteractionMainListener) {
                mListener = (OnFragmentInteractionMainListener) context;
            }
        } catch (ClassCastException e) {
            Log.e(getClass().getName(), context.toString()
                    + " must implement OnFragmentInteractionMainListener");
        }
    }

    /**
     * Dropping the host reference here stops the fragment from keeping a detached activity alive.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        // Detaching the adapter recycles every bound cell, which stops its countdown.
        recycleView.setAdapter(null);
        super.onDestroyView();
    }

    /**
     * While either panel is open, both panel views are removed, the open flag is cleared and false
     * is returned; otherwise true is returned. Closing both panels works whichever of the two is
     * open, because closeFilterView only needs the view it is given.
     */
    @Override
    public boolean onBackPress() {
        if(isShowFilter) {
            closeFilterView(filterViewHolder.getView());
            closeFilterView(filterOrderViewHolder.getView());
            return false;
        } else {
            return true;
        }
    }

    /**
     * Injected before afterInject runs, so the authentication set there applies to every call this
     * fragment makes.
     */
    @RestService
    ApiRestClient apiRestClient;

    /**
     * The anonymous HttpAuthentication reads the static Preferences.Access_Token each time its
     * header value is asked for, so a token stored after this point is still sent.
     */
    @AfterInject
    void afterInject() {
        apiRestClient.setAuthentication(new HttpAuthentication() {
            @Override
            public String getHeaderValue() {
                return Preferences.Access_Token;
            }
        });
    }

    /**
     * Order matters: mView must be set before initRecycleView looks up the empty view, and
     * mAdapter must exist before loadProduct's callback hands data to it.
     */
    @AfterViews
    void afterViews() {
        mView = getView();
        buildToolBar();
        initFilterData();
        createFilterView();
        initRecycleView();
        loadProduct();
    }

    /**
     * Sends the "LIST_2" list request with the current class and order fields. When the response
     * status is false, or the call throws, the previous list stays on screen and the error is only
     * printed.
     */
    @Background
    void loadProduct() {
        try {
            ProductResponse productResponse = apiRestClient.getProduct("LIST_2", CurrentLevel1, CurrentLevel2, CurrentOrder, CurrentSort);
            if (productResponse.status) {
                loadProductCallback(productResponse.data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keyword search passes "0" as the first argument and ignores the class and order selections.
     * The same failure handling applies as in the unfiltered load.
     */
    @Background
    void loadProduct(String keyword) {
        try {
            ProductResponse productResponse = apiRestClient.getProductByKeyword("0", keyword);
            if (productResponse.status) {
                loadProductCallback(productResponse.data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread. The returned list replaces mDataList, so the click handlers resolve
     * positions against the same list the adapter shows.
     */
    @UiThread
    void loadProductCallback(final List<ProductModel> list) {
        mDataList = list;
        mAdapter.setData(mDataList);
    }

    /**
     * Inflated once per buildToolBar call, and then searched by id for every toolbar control.
     */
    View toobarView;
    /**
     * Also used by the panel and cell handlers, so those need an attached MainActivity host.
     */
    MainActivity activity = null;

    /**
     * The custom toolbar view is handed to the host activity together with the shop title. Click
     * handlers are wired before the first visibility update, so the bar starts in the non-search
     * layout.
     */
    private void buildToolBar() {
        toobarView = getLayoutInflater().inflate(R.layout.tool_swing_shop, null);
        activity = (MainActivity) getActivity();
        activity.buildToolBar(toobarView, getString(R.string.actionbar_title_swing_shop));
        addToolBarAction();
        updateToolBarUI();
    }

    /**
     * Selects which toolbar layout updateToolBarUI shows: search field and cancel in search mode,
     * title, search and cart buttons otherwise.
     */
    boolean isSearch = false;

    /**
     * The two branches show complementary sets of views. setIconifiedByDefault(false) makes the
     * search field appear expanded rather than as a lone icon.
     */
    private void updateToolBarUI() {
        if (isSearch) {
            toobarView.findViewById(R.id.actionbar_title).setVisibility(View.GONE);
            toobarView.findViewById(R.id.action_search).setVisibility(View.GONE);
            toobarView.findViewById(R.id.action_cart).setVisibility(View.GONE);
            SearchView searchView = (SearchView)toobarView.findViewById(R.id.searchView);
            searchView.setVisibility(View.VISIBLE);
            searchView.setIconifiedByDefault(false);
            toobarView.findViewById(R.id.action_search_cancel).setVisibility(View.VISIBLE);
        } else {
            toobarView.findViewById(R.id.actionbar_title).setVisibility(View.VISIBLE);
            toobarView.findViewById(R.id.action_search).setVisibility(View.VISIBLE);
            toobarView.findViewById(R.id.action_cart).setVisibility(View.VISIBLE);
            toobarView.findViewById(R.id.searchView).setVisibility(View.GONE);
            toobarView.findViewById(R.id.action_search_cancel).setVisibility(View.GONE);
        }
    }
    /**
     * Written on search start, cancel and submit, but read nowhere in this class.
     */
    String searchText;
    /**
     * Reset to 0 on search start, cancel and submit, but read nowhere in this class.
     */
    int currentPage;

    /**
     * Wires the menu, search, cancel and cart buttons and the search field. Starting a search
     * empties the grid until a query is submitted. Cancelling leaves search mode and reloads with
     * the stored class and order choices.
     */
    private void addToolBarAction() {
        toobarView.findViewById(R.id.action_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    activity.toggleDrawerMenu();
                }
            }
        });
        toobarView.findViewById(R.id.action_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSearch = true;
                searchText = "";
                updateToolBarUI();
                currentPage = 0;
                // Assigning a fresh empty list to both mDataList and the adapter keeps click
                // positions consistent and makes setData show the empty view.
                mAdapter.setData(mDataList = new ArrayList<>());
            }
        });
        toobarView.findViewById(R.id.action_search_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSearch = false;
                searchText = "";
                updateToolBarUI();
                currentPage = 0;
                // Reloads with the class and order selections chosen before the search, because
                // searching never changed those fields.
                loadProduct();
            }
        });
        // Opens the cart list screen through the host activity's fragment switch.
        toobarView.findViewById(R.id.action_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).changeFragment(ShopCartListFragment.newInstance());
            }
        });
        // Only a submit triggers a request; text changes while typing are ignored.
        SearchView view = (SearchView)toobarView.findViewById(R.id.searchView);
        view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchText = query;
                currentPage = 0;
                loadProduct(query);
                // Returning false leaves the SearchView's default submit behaviour in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    /**
     * Starts empty, so the grid shows its empty view until the first load returns. It is replaced
     * (never mutated here) by each load and by the start of a search.
     */
    List<ProductModel> mDataList = new ArrayList<>();

    /**
     * Created in initRecycleView; the toolbar search handler and loadProductCallback both use it,
     * so neither may run before that.
     */
    ShopProductAdapter mAdapter;
    /**
     * Items are laid out in a two-span grid. Setting the empty view before the data lets setData
     * toggle it on the first call.
     */
    private void initRecycleView() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recycleView.setLayoutManager(layoutManager);
        mAdapter = new ShopProductAdapter(getContext());
        mAdapter.setEmptyView(mView.findViewById(R.id.empty));
        mAdapter.setData(mDataList);
        mAdapter.setOnItemSelectListener(new ShopProductAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                // Positions reported by the adapter are already corrected for a header, so they
                // index mDataList directly.
                ProductModel mProductModel = mDataList.get(position);
                activity.changeFragment(ShopDetailFragment.newInstance(mProductModel));
            }

            @Override
            public void onItemAddCart(int position) {
                ProductModel mProductModel = mDataList.get(position);
                // The cart is keyed by product PId, and only the first add stores the product with
                // a count of 1. Adding the same PId again shows a longer notice and leaves the
                // stored count unchanged.
                if (Preferences.ShoppingCart.get(mProductModel.PId)==null) {
                    Preferences.ShoppingCart.put(mProductModel.PId, mProductModel);
                    Preferences.ShoppingCartCount.put(mProductModel.PId,1);
                    Toast.makeText(getActivity(), "加入購物車成功！", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(getActivity(), "此商品已加入至購物車中！", Toast.LENGTH_LONG).show();

                }
            }
        } );
        recycleView.setAdapter(mAdapter);
        // A 16 dp gap is used, split between the two columns as SpacesItemDecoration explains.
        recycleView.addItemDecoration(new ShopProductAdapter.SpacesItemDecoration(16, getContext()));
    }

    /**
     * Replaced by loadClass when its request completes. Until then it is the initial empty list,
     * so a class panel opened earlier shows nothing.
     */
    List<ShopFilterAdapter.Filter> mFilterList = new ArrayList<>();
    /**
     * Rebuilt by initFilterData with three entries whose Tags 0, 1 and 2 map to the sort choices
     * in On_FilterOrderClick.
     */
    List<ShopFilterAdapter.Filter> mOrderList = new ArrayList<>();

    /**
     * Guards against opening a second panel while one is showing. It is set when a panel is added
     * and cleared only by closeFilterView.
     */
    boolean isShowFilter = false;
    /**
     * The class panel level, the per-level selection indices and the chosen Tag are saved from
     * each selection, so reopening the panel restores the previous choice.
     */
    private int currentFilterLevel = 0;
    private int currentFilterTag = -1;
    private int[] currentFilterIndex = {-1, -1};

    /**
     * The same saved state for the single-level order panel.
     */
    private int currentOrderTag = -1;
    private int[] currentOrderIndex = {-1};
    /**
     * Request parameters read by loadProduct. "0" matches the Tag of the leading class entry, and
     * the starting order is CreateDate descending, the same as order Tag 0.
     */
    String CurrentLevel1 = "0";
    String CurrentLevel2 = "0";
    String CurrentOrder = "CreateDate";
    String CurrentSort = "DESC";
    /**
     * loadClass only starts here and finishes later on a background thread, while the order list
     * is filled at once.
     */
    private void initFilterData() {
        //classData
        loadClass();

        // A fresh list means a repeated call replaces the three order entries instead of appending
        // duplicates.
        mOrderList = new ArrayList<>();

        //orderBy
        ShopFilterAdapter.Filter filter1 = new ShopFilterAdapter.Filter(getString(R.string.shop_filter_order1));
        filter1.Tag = 0;
        mOrderList.add(filter1);
        ShopFilterAdapter.Filter filter2 = new ShopFilterAdapter.Filter(getString(R.string.shop_filter_order2));
        filter2.Tag = 1;
        mOrderList.add(filter2);
        ShopFilterAdapter.Filter filter3 = new ShopFilterAdapter.Filter(getString(R.string.shop_filter_order3));
        filter3.Tag = 2;
        mOrderList.add(filter3);

    }
    /**
     * Runs off the UI thread. A new list holding the leading entry is filled with the classes as
     * they are parsed, and mFilterList is replaced by it once the request has finished.
     */
    @Background
    void loadClass(){
        // Whatever the request's outcome, the list begins with the catch-all entry with Tag 0. On
        // a false status or an exception, that entry is all the panel will offer.
        List<ShopFilterAdapter.Filter> filterList = new ArrayList<>();
        ShopFilterAdapter.Filter filter = new ShopFilterAdapter.Filter("全部");
        filter.Tag = 0;
        filterList.add(filter);
        try {
            ProductClassListResponse productClassListResponse = apiRestClient.getProductClass();
            if (productClassListResponse.status) {
                // Each top-level class becomes a filter whose Tag is its PCId, and its child
                // classes become its ChildFilters with their own PCIds. This two-level shape is
                // what the class panel walks through.
                for(ProductClassModel mpd:productClassListResponse.data.product_class){
                    ShopFilterAdapter.Filter filter1 = new ShopFilterAdapter.Filter(mpd.Name);
                    filter1.Tag = mpd.PCId;
                    filter1.ChildFilters = new ArrayList<>();
                    for(ClassModel cm:mpd.child){
                        ShopFilterAdapter.Filter childfilter = new ShopFilterAdapter.Filter(cm.Name);
                        childfilter.Tag = cm.PCId;
                        filter1.ChildFilters.add(childfilter);
                    }
                    filterList.add(filter1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The whole list is swapped in with one assignment, so mFilterList never holds a partly
        // filled list.
        mFilterList = filterList;
    }
    /**
     * Built once by createFilterView. The class holder uses the left-arrow layout and the order
     * holder the right-arrow one.
     */
    ShopFilterAdapter.FilterViewHolder filterViewHolder;
    ShopFilterAdapter.FilterViewHolder filterOrderViewHolder;

    /**
     * The null checks let repeated calls reuse the existing holders. Each holder's shade click
     * closes the view it was clicked on.
     */
    private void createFilterView() {
        if(filterViewHolder == null) {
            filterViewHolder = new ShopFilterAdapter.FilterViewHolder(getContext(), getFilterView(true), true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeFilterView(v);
                }
            });
        }

        if(filterOrderViewHolder == null) {
            filterOrderViewHolder = new ShopFilterAdapter.FilterViewHolder(getContext(), getFilterView(false), false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeFilterView(v);
                }
            });
        }
    }

    /**
     * Both panels share one layout; only the arrow image shown differs, left for the class panel
     * and right for the order panel.
     */
    private View getFilterView(boolean isLeft) {
        LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mapView = vi.inflate(R.layout.tmp_shop_fliter_list, null);

        mapView.findViewById(R.id.img_arrow_l).setVisibility(isLeft ? View.VISIBLE : View.GONE);
        mapView.findViewById(R.id.img_arrow_r).setVisibility(!isLeft ? View.VISIBLE : View.GONE);
        return mapView;
    }

    /**
     * Clears the open flag and asks the host activity to remove the given view. It needs an
     * attached MainActivity.
     */
    private void closeFilterView(View window_shade) {
        isShowFilter = false;
        activity.removeViewFromFragment(window_shade);
    }
    /**
     * Opens the class panel with the saved level, indices and Tag, and with a title for each of
     * the two levels.
     */
    @Click(R.id.btn_fliter_left)
    void On_FilterClick() {
        if(isShowFilter) {
            return;
        }
        if(filterViewHolder == null) {
            return;
        }

        isShowFilter = true;
        filterViewHolder.bindFilterView(mFilterList, currentFilterLevel, currentFilterIndex, currentFilterTag, new String[]{getString(R.string.shop_filter_level1_title), getString(R.string.shop_filter_level2_title)}, new ShopFilterAdapter.OnValueChangeListener() {
            @Override
            public void onItemSelect(int level, int[] previousLevelsSelectedItems, int Tag) {
                // A leaf selection saves the panel state and uses its Tag as CurrentLevel2. It
                // then reloads and closes the panel, while CurrentLevel1 keeps the parent Tag set
                // by onNextLevel.
                currentFilterLevel = level;
                currentFilterIndex = previousLevelsSelectedItems;
                currentFilterTag = Tag;
                CurrentLevel2 = String.valueOf(Tag);
                loadProduct();
                closeFilterView(filterViewHolder.getView());
            }

            @Override
            public void onNextLevel(int level, int Tag) {
                filterViewHolder.updateHeader(level);
                CurrentLevel1 = String.valueOf(Tag);
            }

            @Override
            public void onPrevLevel(int level) {
                filterViewHolder.updateHeader(level);
                CurrentLevel1 = "0";
            }
        });
        activity.addViewFromFragment(filterViewHolder.getView());
    }

    /**
     * Opens the single-level order panel with no level titles, using the saved order index and
     * Tag.
     */
    @Click(R.id.btn_fliter_right)
    void On_FilterOrderClick() {
        if(isShowFilter) {
            return;
        }
        if(filterOrderViewHolder ==  null) {
            return;
        }

        isShowFilter = true;
        filterOrderViewHolder.bindFilterView(mOrderList, 0, currentOrderIndex, currentOrderTag, null, new ShopFilterAdapter.OnValueChangeListener() {
            @Override
            public void onItemSelect(int level, int[] previousLevelsSelectedItems, int Tag) {
                currentOrderIndex = previousLevelsSelectedItems;
                currentOrderTag = Tag;
                // Tag 0 sorts by CreateDate descending, Tag 1 by Price descending and Tag 2 by
                // Price ascending. Any other Tag reloads with the order left as it was.
                switch (Tag) {
                    case 0:
                        CurrentOrder = "CreateDate";
                        CurrentSort = "DESC";
                        loadProduct();
                        break;
                    case 1:
                        CurrentOrder = "Price";
                        CurrentSort = "DESC";
                        loadProduct();
                        break;
                    case 2:
                        CurrentOrder = "Price";
                        CurrentSort = "ASC";
                        loadProduct();
                        break;
                    default:
                        loadProduct();
                        break;
                }
                closeFilterView(filterOrderViewHolder.getView());
            }

            // The order list has a single level, so the level-change callbacks have nothing to do.
            @Override
            public void onNextLevel(int level, int Tag) {
            }

            @Override
            public void onPrevLevel(int level) {
            }
        });
        activity.addViewFromFragment(filterOrderViewHolder.getView());
    }
    /**
     * Returns the ShopFragment_ subclass rather than this class, so the annotated wiring is
     * present.
     */
    public static ShopFragment newInstance() {
        ShopFragment fragment = new ShopFragment_();
        return fragment;
    }

    /**
     * Adapter for the product grid. It supports an optional header and footer around the data
     * items, toggles an empty view from the item count and forwards image and add-button clicks to
     * a listener. Each data cell can run a countdown timer.
     */
    public static class ShopProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final static int TYPE_HEADER = 0;  // Header
        public final static int TYPE_FOOTER = 1;  // Footer
        public final static int TYPE_NORMAL = 2;  // Item

        /**
         * May be null until setData is called; getItemCount then reports 0.
         */
        private List<ProductModel> mData;
        private View mEmptyView;
        private View mHeaderView;
        private View mFooterView;
        Context context;

        private OnItemSelectListener onItemSelectListener;

        public ShopProductAdapter(Context context) {
            this.context = context;
        }

        /**
         * The empty view follows getItemCount, which includes any header and footer. With a header
         * set and no products, the count is 1 and the empty view stays hidden.
         */
        public void setData(List<ProductModel> mData) {
            this.mData = mData;
            notifyDataSetChanged();
            if(mEmptyView != null) {
                mEmptyView.setVisibility(getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        }

        public View getHeaderView() {
            return mHeaderView;
        }

        /**
         * Reports an insertion at position 0, matching how getItemViewType places the header.
         */
        public void setHeaderView(View headerView) {
            mHeaderView = headerView;
            notifyItemInserted(0);
        }

        public View getFooterView() {
            return mFooterView;
        }

        /**
         * Reports the insertion at the last position, which getItemCount already includes once the
         * footer is set.
         */
        public void setFooterView(View footerView) {
            mFooterView = footerView;
            notifyItemInserted(getItemCount()-1);
        }

        /**
         * Calling setData with the current data applies the empty view's visibility at once. With
         * mData still null the count is 0, so the view is shown.
         */
        public void setEmptyView(View emptyView) {
            mEmptyView = emptyView;
            setData(mData);
        }

        public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
            this.onItemSelectListener = onItemSelectListener;
        }

        /**
         * With neither header nor footer, every position is a data item. Otherwise the header
         * takes position 0 and the footer the last position; for example, 5 products plus both
         * give 7 positions, header at 0 and footer at 6.
         */
        @Override
        public int getItemViewType(int position) {
            if (mHeaderView == null && mFooterView == null) {
                return TYPE_NORMAL;
            }
            if (mHeaderView != null && position == 0) {
                return TYPE_HEADER;
            } else if (mFooterView != null && position == getItemCount() - 1){
                return TYPE_FOOTER;
            }
            return TYPE_NORMAL;
        }

        /**
         * The header and footer reuse the single views given to their setters. Every data position
         * gets a freshly inflated product cell.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (mHeaderView != null && viewType == TYPE_HEADER) {
                return new ListHolder(mHeaderView);
            }
            if(mFooterView != null && viewType == TYPE_FOOTER){
                return new ListHolder(mFooterView);
            }
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_store_product, parent, false);
            ListHolder vh = new ListHolder(layout);
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only data items are bound; the header and footer views are shown as given.
            if (getItemViewType(position) == TYPE_NORMAL) {
                if (holder instanceof ListHolder) {

                    // Subtracts one for the header so the position indexes mData; with a header,
                    // grid position 3 shows product index 2. Click handlers report this corrected
                    // index.
                    final int adjust_position = mHeaderView != null ? position - 1 : position;
                    ProductModel mProductModel = mData.get(adjust_position);
                    ListHolder listHolder = (ListHolder)holder;
                    listHolder.txt_brand.setText(mProductModel.Level_2);
                    // Cells are reused, so a product without an image clears any pending Glide
                    // load and the old drawable. Otherwise a recycled cell could keep showing
                    // another product's picture.
                    if (mProductModel.imgURL != null && mProductModel.imgURL.length() > 0) {
                        Glide.with(context).load(mProductModel.imgURL).into(listHolder.img);
                    } else {
                        Glide.with(context).clear(listHolder.img);
                        listHolder.img.setImageDrawable(null);
                    }
                    listHolder.txt_product.setText(mProductModel.Title);
                    // The sale layout is used only when HasTimeRange is 1 and the value from
                    // ReciprocalDiff for SaleEnd is positive. That value, divided by 1000 and
                    // truncated, starts the countdown in seconds.
                    if(mProductModel.HasTimeRange == 1 && CommonUtilities.ReciprocalDiff(mProductModel.SaleEnd) > 0) {
                        listHolder.layout_SalePlaceHolder.setVisibility(View.VISIBLE);
                        listHolder.startTimer((int) (CommonUtilities.ReciprocalDiff(mProductModel.SaleEnd)/1000));
                        listHolder.txt_price.setVisibility(View.VISIBLE);
                        listHolder.txt_price.setText(String.format(context.getString(R.string.format_special_price), CommonUtilities.fmtMicrometer(mProductModel.DiscountPrice)));
                        // Both branches set the strike-through flag, text size and colour
                        // explicitly, since a reused cell keeps whatever the previous product left
                        // there. A sale shows the special price and a struck, smaller, grey
                        // original price; otherwise only the plain black price shows.
                        listHolder.txt_o_price.setPaintFlags(listHolder.txt_o_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        listHolder.txt_o_price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
                        listHolder.txt_o_price.setTextColor(Color.parseColor("#979797"));
                    } else {
                        listHolder.layout_SalePlaceHolder.setVisibility(View.INVISIBLE);
                        listHolder.stopTimer();
                        listHolder.txt_price.setVisibility(View.GONE);
                        listHolder.txt_o_price.setPaintFlags(listHolder.txt_o_price.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
                        listHolder.txt_o_price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                        listHolder.txt_o_price.setTextColor(Color.BLACK);
                    }
                    listHolder.txt_o_price.setText(String.format(context.getString(R.string.format_price), CommonUtilities.fmtMicrometer(mProductModel.Price)));

                    // The listeners are replaced on every bind and capture this bind's index, so a
                    // reused cell never reports a previous product's position.
                    listHolder.img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(onItemSelectListener != null) {
                                onItemSelectListener.onItemSelect(adjust_position);
                            }
                        }
                    });

                    listHolder.btn_add.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(onItemSelectListener != null) {
                                    onItemSelectListener.onItemAddCart(adjust_position);
                                }
                            }
                        });
                }
            } else if (getItemViewType(position) == TYPE_HEADER){

            } else {

            }
        }

        /**
         * Stopping the countdown when a cell is recycled keeps its handler from updating a cell
         * that now shows a different product.
         */
        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
            // The header and footer holders never start a timer, so their stopTimer call does
            // nothing.
            if (holder instanceof ListHolder) {
                ((ListHolder) holder).stopTimer();
            }
        }

        /**
         * Adds one position for each of the header and footer that are set. For example, 4
         * products with only a footer give 5.
         */
        @Override
        public int getItemCount() {
            if(mData == null) { return 0; }
            if (mHeaderView == null && mFooterView == null) {
                return mData.size();
            } else if (mHeaderView == null && mFooterView != null) {
                return mData.size() + 1;
            } else if (mHeaderView != null && mFooterView == null) {
                return mData.size() + 1;
            } else {
                return mData.size() + 2;
            }
        }

        /**
         * Holds the cell's views and its running countdown. Holders built for the header or footer
         * view skip the lookups, so all their view fields stay null.
         */
        class ListHolder extends RecyclerView.ViewHolder {
            View view;
            LinearLayout layout_SalePlaceHolder;
            TextView txt_brand;
            TextView txt_product;
            TextView txt_day;
            TextView txt_hour;
            TextView txt_min;
            TextView txt_sec;
            TextView txt_price;
            TextView txt_o_price;
            ImageButton btn_add;
            TimerRunnable mTimerRunnable;
            ImageView img;
            public ListHolder(View itemView) {
                super(itemView);

                if(itemView == mHeaderView) {
                    return;
                }
                if(itemView == mFooterView) {
                    return;
                }
                view = itemView;
                layout_SalePlaceHolder = view.findViewById(R.id.layout_SalePlaceHolder);
                txt_brand = view.findViewById(R.id.txt_brand);
                txt_product = view.findViewById(R.id.txt_product);
                txt_day = view.findViewById(R.id.txt_day);
                txt_hour = view.findViewById(R.id.txt_hour);
                txt_min = view.findViewById(R.id.txt_min);
                txt_sec = view.findViewById(R.id.txt_sec);
                txt_price = view.findViewById(R.id.txt_price);
                txt_o_price = view.findViewById(R.id.txt_o_price);
                btn_add = view.findViewById(R.id.btn_cart_add);
                img = view.findViewById(R.id.img);
            }
            /**
             * Any running countdown is cancelled first, so a rebound cell runs only one timer. The
             * new runnable schedules itself on a Handler created on the calling thread.
             */
            public void startTimer(int seconds) {
                stopTimer();
                mTimerRunnable = new TimerRunnable(seconds, new Handler());
            }
            /**
             * Also clears the reference, so calling it again or on a holder with no timer is
             * harmless.
             */
            public void stopTimer() {
                if(mTimerRunnable != null) {
                    mTimerRunnable.stopTimer();
                }
                mTimerRunnable = null;
            }
            /**
             * Splits a total in seconds into days, the hours left after whole days, and the
             * minutes and seconds left after whole hours and minutes. For example, 90061 seconds
             * shows 1 day, 1 hour, 1 minute and 1 second. A NullPointerException from a missing
             * text view is caught and ignored.
             */
            public void setTime(int seconds) {
                long min = 0, hour = 0, day = 0;
                day = TimeUnit.SECONDS.toDays((long) seconds);
                hour = TimeUnit.SECONDS.toHours((long) seconds) - day * 24;
                min = TimeUnit.SECONDS.toMinutes((long) seconds) - TimeUnit.SECONDS.toHours((long) seconds) *60;
                seconds = (int) (TimeUnit.SECONDS.toSeconds((long) seconds) - TimeUnit.SECONDS.toMinutes((long) seconds) *60);
                try {
                    txt_day.setText(String.valueOf(day));
                    txt_hour.setText(String.valueOf(hour));
                    txt_min.setText(String.valueOf(min));
                    txt_sec.setText(String.valueOf(seconds));
                } catch (NullPointerException e) {}
            }

            /**
             * Posts itself as soon as it is built, then again every 1000 ms. Each run shows the
             * remaining seconds and counts down by one.
             */
            private class TimerRunnable implements Runnable {
                private Handler handler;
                private int seconds;
                private TimerRunnable(int seconds, Handler handler) {
                    this.seconds = seconds;
                    this.handler = handler;
                    handler.post(this);
                }

                @Override
                public void run() {
                    // The final display is 0 seconds. On the next run the count is negative, so
                    // pending work on this handler is removed and the countdown stops.
                    if (seconds >= 0) {
                        setTime(seconds);
                        seconds--;
                        if(this.handler != null) {
                            handler.postDelayed(this, 1000);
                        }
                    } else {
                        handler.removeCallbacksAndMessages(null);
                    }
                }
                /**
                 * Removes only this runnable's pending posts, which ends the countdown without
                 * waiting for it to reach zero.
                 */
                public void stopTimer() {
                    if(handler != null) {
                        handler.removeCallbacks(this);
                    }
                }
            }
        }
        /**
         * Spaces the two grid columns apart. Items at even layout positions get half the gap on
         * their right and odd ones half on their left, so the full gap sits between the columns
         * and none at the outer edges.
         */
        private static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
            private int space;

            /**
             * The dp gap is converted to whole pixels; for example, 16 dp at density 2.0 gives 32
             * px.
             */
            public SpacesItemDecoration(int dpSpace, Context context) {
                this.space = (int)convertDpToPixel(dpSpace, context);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {
                // With 32 px, an even-position item gets a right offset of 16 and an odd one a
                // left offset of 16. Every item gets 32 below it.
                if (parent.getChildLayoutPosition(view) % 2 == 0) {
                    outRect.left = 0;
                    outRect.right = space/2;
                } else {
                    outRect.left = space/2;
                    outRect.right = 0;
                }
                outRect.bottom = space;
            }
            /**
             * Multiplies dp by the display density and leaves rounding to the caller.
             */
            public static float convertDpToPixel(int dp, Context context) {
                float px = dp * getDensity(context);
                return px;
            }
            public static float getDensity(Context context) {
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                float dp = metrics.density;
                return dp;
            }
        }
        /**
         * Both callbacks receive a position that is already corrected for a header.
         */
        public interface OnItemSelectListener {public void onItemSelect(int position); public void onItemAddCart(int position);}
    }
}
