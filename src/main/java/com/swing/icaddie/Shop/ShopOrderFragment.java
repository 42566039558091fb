/*
 * Lists shop orders of one order type, loads them from the REST client each time the fragment
 * resumes, and opens a detail screen when a row is tapped. The generated subclass creates the
 * adapter and client, reads the type argument and binds the recycler view, then calls afterInject
 * and afterViews. It runs getOrder in the background, and getOrderCallback returns to the UI
 * thread to hand the list to the adapter. The adapter colours a status label per order status. For
 * statuses "0" and "6" it runs a one-second countdown kept in each view holder, stopped on every
 * rebind and recycle.
 */
package com.swing.icaddie.Shop;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.libs.CommonUtilities;
import com.galrifen.libs.Preferences;
import com.pelvonia.api.ApiRestClient;
import com.pelvonia.api.model.OrderListModel;
import com.pelvonia.api.model.OrderResponse;
import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.swing.icaddie.Base.BaseFragment;
import com.swing.icaddie.MainActivity;
import com.swing.icaddie.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.springframework.http.HttpAuthentication;

public class ShopOrderFragment extends BaseFragment {

    /**
     * Same string as ORDER_TYPE_ARG in the generated subclass, which is the key the builder writes
     * and onCreate reads.
     */
    public static final String orderType_key = "ShopOrderFragment.OrderType";

    /**
     * Built through the generated subclass so the type goes into the argument bundle and is copied
     * into OrderType during onCreate.
     */
    public static ShopOrderFragment newInstance(String orderType) {
        return ShopOrderFragment_.builder()
                .OrderType(orderType)
                .build();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Only a host implementing the listener is kept; any other host leaves mListener
            // unset.
            if (context instanceof OnFragmentInteractionMainListener)
                mListener = (OnFragmentInteractionMainListener) context;
        } catch (ClassCastException e) {
            Log.e(getClass().getName(), context.toString()
                    + " must implement OnFragmentInteractionMainListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the host after detaching.
        mListener = null;
    }

    private OnFragmentInteractionMainListener mListener;

    /**
     * Filled from the fragment arguments; getOrder prefixes it with "LIST_", so a type of "X"
     * requests "LIST_X".
     */
    protected String OrderType;

    RecyclerView recycleView;

    ShopOrderAdapter mAdapter;
    /**
     * Starts empty so the adapter has a non-null list before the first response. getOrderCallback
     * replaces it rather than filling it, and the row click handler reads this field, so tapped
     * positions index the latest list.
     */
    List<OrderListModel> mDataList  = new ArrayList<>();

    ApiRestClient apiRestClient;

    /**
     * Called by the generated init_ right after apiRestClient is created. The header value is read
     * from Preferences.Access_Token when the client asks for it, not copied here.
     */
    void afterInject(){
        apiRestClient.setAuthentication(new HttpAuthentication() {
            @Override
            public String getHeaderValue() {
                return Preferences.Access_Token;
            }
        });
    }

    View toolbarView;
    MainActivity activity;

    /**
     * Runs from onViewChanged once recycleView is bound. mView must be set first because
     * initRecycleView looks up the empty view in it.
     */
    void afterViews() {
        mView  =getView();
        buildToolBar();
        initRecycleView();
    }

    @Override
    public void onResume() {
        // Reloads on every resume, so returning from a detail screen refreshes the list.
        super.onResume();
        getOrder();
    }

    @Override
    public void onDestroyView() {
        // Detaches the adapter before the generated override nulls recycleView. The adapter,
        // created in onCreate, outlives the view.
        recycleView.setAdapter(null);
        super.onDestroyView();
    }

    /**
     * The generated override runs this body on a background thread. An exception from the request
     * is printed and the current list is kept.
     */
    void getOrder(){
        try {
            getOrderCallback(apiRestClient.getOrder("LIST_"+OrderType));
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
            OrderResponse response = new OrderResponse();
            response.status = false;
            response.error = e.getMessage();
        }
    }

    /**
     * Reached on the UI thread through the generated override. A false status leaves the shown
     * list unchanged; the cast assumes response.data holds OrderListModel items.
     */
    void getOrderCallback(OrderResponse response){
        if (response.status){
            mDataList = (List<OrderListModel>) response.data;
            mAdapter.setData(mDataList);
        }
    }

    private void buildToolBar() {
        toolbarView = getLayoutInflater().inflate(R.layout.tool_about, null);
        // Assumes the host is MainActivity; the same reference is reused by the menu click
        // handler.
        activity = (MainActivity) getActivity();
        activity.buildToolBar(toolbarView, getString(R.string.actionbar_title_order));
        addToolBarAction();

    }

    private void addToolBarAction() {
        toolbarView.findViewById(R.id.action_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ( activity != null) {
                    activity.toggleDrawerMenu();
                }
            }
        });
    }

    private void initRecycleView(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recycleView.setLayoutManager(linearLayoutManager);
        // Set before the data so setEmptyView's own refresh already shows or hides the empty view
        // for the current list.
        mAdapter.setEmptyView(mView.findViewById(R.id.empty));
        mAdapter.setData(mDataList);
        mAdapter.setOnItemSelectListener(new ShopOrderAdapter.OnItemSelectListener(){
            @Override
            public void onItemSelected(int position) {
                // An order type of "0" opens ShopOrderInfoFragment with 1 as its first argument,
                // and "1" opens the ticket order screen. Any other type does nothing on tap.
                OrderListModel data = mDataList.get(position);
                if (data.order.OrderType.equalsIgnoreCase("0"))
                    ((MainActivity)getActivity()).changeFragment(
                            ShopOrderInfoFragment.newInstance(1, data));
                else if (data.order.OrderType.equalsIgnoreCase("1"))
                    ((MainActivity)getActivity()).changeFragment(
                            ShopTicketOrderInfoFragment.newInstance(data));
            }
        });

        recycleView.setAdapter(mAdapter);
        // Adds the divider spacing between rows.
        recycleView.addItemDecoration(new SpacesItemDecoration(getContext(), R.drawable.bg_list_devider));
    }

    /**
     * Reserves the drawable's height above every row except adapter position 0, and draws the
     * drawable below each visible child except the last, filling that gap.
     */
    private static class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private Drawable mDivider;

        public SpacesItemDecoration(Context context, int res) {
            mDivider = ContextCompat.getDrawable(context, res);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the first adapter position gets no top gap; a view whose position is
            // NO_POSITION (-1) still gets one.
            if(parent.getChildAdapterPosition(view) == 0) {
                return;
            }

            outRect.top = mDivider.getIntrinsicHeight();
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

            int dividerLeft = parent.getPaddingLeft();
            int dividerRight = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            // Stops one short of childCount so nothing is drawn below the last visible child; with
            // zero or one child no divider is drawn.
            for (int i = 0; i < childCount-1; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // Starts at the child's bottom plus its bottom margin, which is where the next
                // row's reserved top offset begins.
                int dividerTop = child.getBottom() + params.bottomMargin;
                int dividerBottom = dividerTop + mDivider.getIntrinsicHeight();

                mDivider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
                mDivider.draw(c);
            }
        }

        /**
         * Scales by screen density, e.g. 8 dp at density 2.0 gives 16 px.
         */
        public static float convertDpToPixel(int dp, Context context) {
            return dp * getDensity(context);
        }

        public static float getDensity(Context context) {
            Resources resources = context.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            return metrics.density;
        }
    }

    /**
     * Binds each order to a cell_order_list row and toggles an optional empty view whenever data
     * is set.
     */
    public static class ShopOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        private List<OrderListModel> mData;
        private View mEmptyView;

        /**
         * Assigned by the generated ShopOrderAdapter_; binding and the countdown text use it for
         * string resources.
         */
        Context context;
        public ShopOrderAdapter(){
        }

        /**
         * Keeps the caller's list reference and refreshes all rows. The empty view becomes GONE
         * when there are items, and VISIBLE for an empty or null list.
         */
        public void setData(List<OrderListModel> data) {
            mData = data;
            notifyDataSetChanged();
            if (mEmptyView != null)
                mEmptyView.setVisibility(getItemCount() > 0 ? View.GONE
                        : View.VISIBLE);
        }

        public void setEmptyView(View emptyView) {
            mEmptyView = emptyView;
            // Reapplies the current data so the new empty view's visibility is correct at once.
            setData(mData);
        }

        private OnItemSelectListener onSelectListener;

        public void setOnItemSelectListener(OnItemSelectListener listener) {
            onSelectListener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ListHolder holder;
            int layout;
            // Every view type uses the same row layout.
            switch (viewType) {
                default:
                    layout = R.layout.cell_order_list;
                    break;
            }
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(layout, parent, false);
            holder = new ListHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            final OrderListModel data = mData.get(position);
            if (holder instanceof ListHolder ){
                // Any exception while binding, such as a null field, is printed and the row is
                // left partly bound.
                try{
                    // With no detail entries the title is cleared.
                    if (data.detail.size() > 0)
                        ((ListHolder) holder).txt_title.setText(data.detail.get(0).Title);
                    else
                        ((ListHolder) holder).txt_title.setText("");
                    ((ListHolder) holder).txt_info.setText(String.format(context.getString(R.string.order_no), data.order.OrderNo));
                    ((ListHolder) holder).txt_datetime.setText(data.order.CreateDate.split(" ")[0]);
                    ((ListHolder) holder).stopTimer();
                    // An unlisted status leaves Status empty and does not set a colour, so the
                    // recycled holder keeps its previous text colour.
                    String Status = "";
                    String stateColor = "#505050";
                    boolean updateState = true;
                    switch (data.order.Status){
                        case "6":
                        case "0":
                            // The result is divided by 1000 to get whole seconds, e.g. 90500 gives
                            // 90: status_0 with a 90-second countdown. Zero or less shows
                            // order_timeout; the timer's first posted run then calls timeout(),
                            // which replaces the text set below with order_timeout alone.
                            long ReciprocalDiff = CommonUtilities.ReciprocalDiff(data.order.CreateDate, 30 * 60);
                            Status = ReciprocalDiff / 1000 > 0 ? context.getString(R.string.status_0) : context.getString(R.string.order_timeout);
                            // while the countdown runs, the timer writes the state text itself
                            updateState = !(ReciprocalDiff / 1000 > 0);
                            ((ListHolder) holder).startTimer((int) (ReciprocalDiff / 1000));
                            stateColor = "#D35353";
                            ((ListHolder) holder).txt_state.setTextColor(Color.parseColor(stateColor));
                            break;
                        case "1":
                            Status = context.getString(R.string.status_1);
                            stateColor = "#2E7D32";
                            ((ListHolder) holder).txt_state.setTextColor(Color.parseColor(stateColor));
                            break;
                        case "2":
                            Status = context.getString(R.string.status_2);
                            stateColor = "#2E7D32";
                            ((ListHolder) holder).txt_state.setTextColor(Color.parseColor(stateColor));
                            break;
                        case "3":
                            Status = context.getString(R.string.status_3);
                            stateColor = "#D35353";
                            ((ListHolder) holder).txt_state.setTextColor(Color.parseColor(stateColor));
                            break;
                        case "4":
                            Status = context.getString(R.string.status_4);
                            stateColor = "#D35353";
                            ((ListHolder) holder).txt_state.setTextColor(Color.parseColor(stateColor));
                            break;
                        case "5":
                            Status = context.getString(R.string.status_5);
                            stateColor = "#D35353";
                            ((ListHolder) holder).txt_state.setTextColor(Color.parseColor(stateColor));
                            break;
                    }
                    // Only when no countdown is running: shows "status | date" using the text of
                    // ModifiedDate before its first space.
                    if (updateState)
                        ((ListHolder) holder).txt_state.setText(String.format("%s | %s", Status, data.order.ModifiedDate.split(" ")[0]));

                    ((ListHolder)holder).view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The position is captured at bind time; the fragment looks it up in
                            // its current list.
                            if (onSelectListener != null)
                                onSelectListener.onItemSelected(position);
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
            // Stops the countdown so its posted callbacks stop writing to a holder that will show
            // another order.
            if (holder instanceof ListHolder)
                ((ListHolder) holder).stopTimer();
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, which also drives the empty view.
            if (mData == null)
                return 0;
            return mData.size();
        }

        class ListHolder extends  RecyclerView.ViewHolder{
            TextView txt_title;
            TextView txt_info;
            TextView txt_datetime;
            TextView txt_state;
            View view;
            public ListHolder(View view){
                super(view);
                this.view = view;
                txt_title = itemView.findViewById(R.id.txt_title);
                txt_info = itemView.findViewById(R.id.txt_info);
                txt_datetime = itemView.findViewById(R.id.txt_datetime);
                txt_state = itemView.findViewById(R.id.txt_state);
            }

            /**
             * At most one countdown per holder; startTimer and stopTimer replace or drop it.
             */
            TimerRunnable mTimerRunnable = null;

            /**
             * Stops any running countdown first. new Handler() uses the calling thread's looper,
             * which is the UI thread during binding.
             */
            public void startTimer(int seconds){
                stopTimer();
                mTimerRunnable = new TimerRunnable(seconds, new Handler());
            }

            public void stopTimer(){
                if (mTimerRunnable != null)
                    mTimerRunnable.stopTimer();
                mTimerRunnable = null;
            }

            /**
             * Whole hours are dropped: min is the minutes minus hours times 60 and sec is the
             * seconds minus minutes times 60, e.g. 125 gives 02:05 and 3725 also gives 02:05.
             */
            void setTime(int value){
                long min = TimeUnit.SECONDS.toMinutes(value) - (TimeUnit.SECONDS
                        .toHours(value) * 60);
                long sec = TimeUnit.SECONDS.toSeconds(value) - (TimeUnit.SECONDS
                        .toMinutes(value) * 60);
                try {
                    txt_state.setText(String.format("%s | %02d:%02d", context.getString(R.string.status_0), min, sec));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            void timeout(){
                try {
                    txt_state.setText(context.getString(R.string.order_timeout));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            /**
             * Posts itself when constructed, shows the remaining time and decrements once per
             * second, then at zero shows the timeout text and clears its handler's queue.
             */
            private class TimerRunnable implements Runnable{
                private int seconds;
                private Handler handler;
                private TimerRunnable(int seconds, Handler handler){
                    this.seconds = seconds;
                    this.handler = handler;
                    this.handler.post(this);
                }
                @Override
                public void run() {
                    try {
                        // Starting at 3 it shows 00:03, 00:02 and 00:01, then the timeout text
                        // about three seconds after the first run.
                        if (seconds > 0) {
                            setTime(seconds);
                            seconds--;
                            if (handler != null)
                                handler.postDelayed(this, 1000);
                        } else {
                            timeout();
                            // Each countdown has its own Handler, so clearing all of its callbacks
                            // affects only this timer.
                            handler.removeCallbacksAndMessages(null);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                public void stopTimer(){
                    // With seconds at zero, a run that still executes goes to the timeout branch
                    // and does not repost itself.
                    seconds = 0;
                    if (handler != null)
                        handler.removeCallbacks(this);
                }
            }
        }

        public interface OnItemSelectListener {
            void onItemSelected(int position);
        }
    }
}
