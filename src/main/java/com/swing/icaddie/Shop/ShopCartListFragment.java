/*
 * Shows the shopping cart held in Preferences as a list of rows, each with quantity steppers, a
 * remove button and an optional sale countdown, and leads to checkout. afterViews runs once the
 * views are bound: it builds the toolbar through the host listener, copies the cart into
 * mDataList, and wires the adapter. The adapter's listener writes quantity changes back to
 * Preferences.ShoppingCartCount, and after a confirmed removal it deletes the product from both
 * cart maps and rebuilds the list. recycleView and mAdapter must be assigned by the subclass
 * before afterViews runs. Each row holder owns a Handler-driven countdown, which is stopped on
 * rebind without a sale, on recycle, and when the adapter is detached.
 */
package com.swing.icaddie.Shop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.galrifen.libs.CommonUtilities;
import com.galrifen.libs.Preferences;
import com.pelvonia.api.model.ProductModel;
import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.swing.icaddie.Base.BaseFragment;
import com.swing.icaddie.MainActivity;
import com.swing.icaddie.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ShopCartListFragment extends BaseFragment {
    RecyclerView recycleView;

    ShopCartAdapter mAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Only a host implementing the listener is kept; otherwise mListener stays null, and
            // the toolbar and back actions are skipped by their null checks.
            if (context instanceof OnFragmentInteractionMainListener) {
                this.mListener = (OnFragmentInteractionMainListener) context;
            }
        } catch (ClassCastException e) {
            Log.e(getClass().getName(), context.toString()
                    + " must implement OnFragmentInteractionMainListener");
        }
    }

    View toolbarView;

    @Override
    public void onDetach() {
        super.onDetach();
        // The drawer is re-enabled before mListener is cleared, because the call needs the
        // listener.
        if (mListener != null)
            mListener.enableDrawer(true);
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        // Detaching the adapter recycles every row, which stops their countdowns.
        if (recycleView != null)
            recycleView.setAdapter(null);
        super.onDestroyView();
    }

    private OnFragmentInteractionMainListener mListener;

    /**
     * Returns the subclass, because only it inflates the layout, assigns recycleView and mAdapter,
     * and triggers afterViews; a plain instance of this class would have neither field set.
     */
    public static ShopCartListFragment newInstance() {

        ShopCartListFragment fragment = new ShopCartListFragment_();

        return fragment;
    }

    public ShopCartListFragment() {
        // Required empty public constructor
    }

    /**
     * A list snapshot of Preferences.ShoppingCart; adapter positions index into it, so it is
     * replaced as a whole whenever the cart changes rather than edited in place.
     */
    List<ProductModel> mDataList = new ArrayList<>();

    /**
     * Called by the subclass after the views are found; initCartData must come before
     * initRecycleView, which hands mDataList to the adapter.
     */
    void afterViews() {
        mView = getView();
        buildToolBar();
        initCartData();
        initRecycleView();
    }

    void onPayClick() {
        // Checks the Preferences cart itself rather than mDataList, so removals made through the
        // dialog are reflected; the host must be a MainActivity for the cast below.
        if (Preferences.ShoppingCart.size() == 0) {
            Toast.makeText(getActivity(), R.string.check_empty, Toast.LENGTH_LONG).show();
            return;
        }
        ((MainActivity) getActivity()).changeFragment(ShopCheckOutFragment.newInstance());
    }

    private void buildToolBar() {
        // Inflated without a parent because the host places it; with no listener the toolbar is
        // never shown.
        toolbarView = getLayoutInflater().inflate(R.layout.tool_normal, null);
        toolbarView.findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onBackPressed();
                }
            }
        });
        if (mListener != null) {
            mListener.buildToolBar(toolbarView, getString(R.string.actionbar_title_cart));
        }
    }

    private void initRecycleView() {
        final RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recycleView.setLayoutManager(mLayoutManager);


        // setEmptyView already applies visibility for the adapter's current data, and setData then
        // recomputes it for mDataList, showing the empty view when the cart has no items.
        mAdapter.setEmptyView(mView.findViewById(R.id.empty));
        mAdapter.setData(mDataList);

        mAdapter.setOnCartSelectListener(new ShopCartAdapter.OnCartSelectListener() {
            @Override
            public void onQuantityChange(int position, int quantity) {
                // position is the one captured when the row was bound; the row's text was already
                // updated by the adapter, so only the stored count keyed by product id changes
                // here.
                ProductModel pm = mDataList.get(position);
                Preferences.ShoppingCartCount.put(pm.PId, quantity);
            }

            @Override
            public void onItemRemove(int position) {
                // The product id is read before the dialog opens, so the removal targets this
                // product even if the list is replaced while the dialog is showing.
                final int PId = mDataList.get(position).PId;
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.app_name)
                        .content(R.string.hint_delete_cart)
                        .positiveText(R.string.action_ok)
                        .negativeText(R.string.action_cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                Preferences.ShoppingCart.remove(PId);
                                Preferences.ShoppingCartCount.remove(PId);
                                // Rebuilding from the cart map keeps the list in step with it, and
                                // setData rebinds every row so the positions captured in click
                                // listeners match the new list.
                                mDataList = CommonUtilities.asList(Preferences.ShoppingCart);
                                mAdapter.setData(mDataList);

                            }
                        })
                        .show();

            }
        });

        recycleView.setAdapter(mAdapter);
        // Spacing is 32 dp, converted to pixels by the decoration.
        recycleView.addItemDecoration(new ShopCartListFragment.SpacesItemDecoration(32, getContext()));
    }

    /**
     * Gives the first row space above it and every row space below it, so gaps between rows equal
     * one space, not two. At density 2.0, 32 dp becomes 64 px above the first row and 64 px under
     * each row.
     */
    private static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        /**
         * @param space 单位为dp
         */
        public SpacesItemDecoration(int space, Context context) {
            this.space = (int) convertDpToPixel(space, context);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = space;
            } else {
                outRect.top = 0;
            }
            outRect.bottom = space;

        }

        public static float getDensity(Context context) {
            return context.getResources().getDisplayMetrics().density;
        }

        public static float convertDpToPixel(int dp, Context context) {
            return dp * getDensity(context);
        }
    }

    /**
     * context is not set in this class; it must be assigned before binding, since Glide and the
     * price strings in onBindViewHolder use it.
     */
    public static class ShopCartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<ProductModel> mData;
        private View mEmptyView;
        private OnCartSelectListener onCartSelectListener;

        Context context;

        /**
         * notifyDataSetChanged rebinds every row; the empty view is shown when the count is zero,
         * which includes a null list.
         */
        public void setData(List<ProductModel> data) {
            mData = data;
            notifyDataSetChanged();
            if (mEmptyView != null)
                mEmptyView.setVisibility(getItemCount() > 0 ? View.GONE : View.VISIBLE);
        }

        /**
         * Re-applying the current data updates the new view's visibility at once.
         */
        public void setEmptyView(View emptyView) {
            mEmptyView = emptyView;
            setData(mData);
        }

        public void setOnCartSelectListener(
                OnCartSelectListener onCartSelectListener) {
            this.onCartSelectListener = onCartSelectListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            // create a new view
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.cell_product_cart, viewGroup, false);
            RecyclerView.ViewHolder vh = new ListHolder(v);
            return vh;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (!(holder instanceof ListHolder)) return;
            ProductModel model = mData.get(position);
            ListHolder listHolder = (ListHolder) holder;

            listHolder.txt_brand.setText(model.Level_2);
            // With no URL, any earlier Glide request on this reused image view is cleared, so a
            // previous product's picture does not remain.
            if (model.imgURL != null && model.imgURL.length() > 0) {
                Glide.with(context)
                        .load(model.imgURL)
                        .into(listHolder.img_product);
            } else {
                Glide.with(context).clear(listHolder.img_product);
                listHolder.img_product.setImageDrawable(null);
            }
            listHolder.txt_product.setText(model.Title);

            //時間
            if (model.HasTimeRange == 1 && CommonUtilities.ReciprocalDiff(model.SaleEnd) > 0) {
                listHolder.layout_SalePlaceHolder.setVisibility(View.VISIBLE);

                listHolder.startTimer((int) (CommonUtilities.ReciprocalDiff(model.SaleEnd) / 1000));

                listHolder.txt_price.setVisibility(View.VISIBLE);
                listHolder.txt_price.setText(String.format(context.getString(R.string.format_special_price), CommonUtilities.fmtMicrometer(model.DiscountPrice)));
                // Every property set in this branch is reset in the else branch, because holders
                // are reused between sale and non-sale products.
                listHolder.txt_o_price.setPaintFlags(listHolder.txt_o_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                listHolder.txt_o_price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
                listHolder.txt_o_price.setTextColor(Color.parseColor("#979797"));
            } else {
                listHolder.layout_SalePlaceHolder.setVisibility(View.INVISIBLE);
                // Stops any countdown left over from the product previously bound to this holder.
                listHolder.stopTimer();
                listHolder.txt_price.setVisibility(View.GONE);
                listHolder.txt_o_price.setPaintFlags(listHolder.txt_o_price.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                listHolder.txt_o_price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                listHolder.txt_o_price.setTextColor(Color.BLACK);
            }

            listHolder.txt_o_price.setText(String.format(context.getString(R.string.format_price), CommonUtilities.fmtMicrometer(model.Price)));

            // The shown count comes from ShoppingCartCount, while the tag holds model.Quantity as
            // the upper limit read by the plus button.
            int quantity = Preferences.ShoppingCartCount.get(model.PId);
            listHolder.txt_quantity.setText(String.valueOf(quantity));
            listHolder.txt_quantity.setTag(String.valueOf(model.Quantity));
            listHolder.updateStatus(quantity);

            // Each bind replaces the listeners, so each one carries the position of the current
            // binding.
            listHolder.btn_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onCartSelectListener != null)
                        onCartSelectListener.onItemRemove(position);
                }
            });

            listHolder.btn_quantity_plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row's TextView text is its working quantity and the tag its maximum;
                    // with tag 3 and text 3 the new value 4 exceeds 3, so the click is ignored.
                    int maxQty = Integer.parseInt(((ListHolder) holder).txt_quantity.getTag().toString());
                    int quantity = Integer.parseInt(((ListHolder) holder).txt_quantity.getText().toString()) + 1;

                    if (maxQty < quantity) {
                        return;
                    }
                    ((ListHolder) holder).updateStatus(quantity);
                    ((ListHolder) holder).txt_quantity.setText(String.valueOf(quantity));

                    if (onCartSelectListener != null)
                        onCartSelectListener.onQuantityChange(position, quantity);

                }
            });

            listHolder.btn_quantity_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int quantity = Integer.parseInt(((ListHolder) holder).txt_quantity.getText().toString());
                    // The quantity never drops below 1; removing a product goes through btn_remove
                    // instead.
                    if (quantity <= 1) {
                        return;
                    }
                    quantity--;
                    ((ListHolder) holder).txt_quantity.setText(String.valueOf(quantity));
                    ((ListHolder) holder).updateStatus(quantity);

                    if (onCartSelectListener != null)
                        onCartSelectListener.onQuantityChange(position, quantity);

                }
            });

        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
            // Stops the countdown when a row leaves the screen or the adapter is detached, so no
            // tick keeps posting for an unused holder.
            if (holder instanceof ListHolder)
                ((ListHolder) holder).stopTimer();
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // mData is null until setData is first called.
            if (mData == null) {
                return 0;
            }
            return mData.size();
        }

        /**
         * The child views are looked up once per inflated row and reused on every bind.
         */
        class ListHolder extends RecyclerView.ViewHolder {
            LinearLayout layout_SalePlaceHolder = itemView.findViewById(R.id.layout_SalePlaceHolder);
            TextView txt_brand = itemView.findViewById(R.id.txt_brand);
            TextView txt_product = itemView.findViewById(R.id.txt_product);
            TextView txt_day = itemView.findViewById(R.id.txt_day);
            TextView txt_hour = itemView.findViewById(R.id.txt_hour);
            TextView txt_min = itemView.findViewById(R.id.txt_min);
            TextView txt_sec = itemView.findViewById(R.id.txt_sec);
            TextView txt_price = itemView.findViewById(R.id.txt_price);
            TextView txt_o_price = itemView.findViewById(R.id.txt_o_price);
            TextView txt_quantity = itemView.findViewById(R.id.txt_quantity);
            ImageButton btn_remove = itemView.findViewById(R.id.btn_remove);
            ImageButton btn_quantity_plus = itemView.findViewById(R.id.btn_quantity_plus);
            ImageButton btn_quantity_minus = itemView.findViewById(R.id.btn_quantity_minus);
            ImageView img_product = itemView.findViewById(R.id.img_product);


            TimerRunnable mTimerRunnable;

            public void updateStatus(int quantity) {
                // Minus is enabled only above 1, matching the guard in its click listener.
                btn_quantity_minus.setEnabled(quantity > 1);
            }

            public ListHolder(View itemView) {
                super(itemView);
            }

            public void startTimer(int second) {
                // Cancels any running countdown first, so a rebound holder runs only one. new
                // Handler() binds to the calling thread's looper, which is the main thread during
                // binding.
                stopTimer();
                mTimerRunnable = new TimerRunnable(second, new Handler());
            }

            public void stopTimer() {
                if (mTimerRunnable != null)
                    mTimerRunnable.stopTimer();
                // Clearing the reference makes repeated calls harmless.
                mTimerRunnable = null;
            }

            /**
             * Splits a number of seconds into days, hours, minutes and seconds; 90061 gives 1 day,
             * 25−24 = 1 hour, 1501−1500 = 1 minute and 90061−90060 = 1 second.
             */
            public void setTime(int timeInSecond) {
                long day = TimeUnit.SECONDS.toDays(timeInSecond);
                long hour = TimeUnit.SECONDS.toHours(timeInSecond) - (day * 24);
                long min = TimeUnit.SECONDS.toMinutes(timeInSecond) - (TimeUnit.SECONDS.toHours(timeInSecond) * 60);
                long sec = TimeUnit.SECONDS.toSeconds(timeInSecond) - (TimeUnit.SECONDS.toMinutes(timeInSecond) * 60);

                try {
                    txt_day.setText(String.valueOf(day));
                    txt_hour.setText(String.valueOf(hour));
                    txt_min.setText(String.valueOf(min));
                    txt_sec.setText(String.valueOf(sec));
                } catch (NullPointerException e) {
                }
            }

            // Counts down once per second, updating the holder's time fields
            private class TimerRunnable implements Runnable {
                /**
                 * Remaining seconds, shown down to 0 inclusive.
                 */
                private int seconds;
                private Handler handler;

                private TimerRunnable(int seconds, Handler handler) {
                    this.seconds = seconds;
                    this.handler = handler;
                    // Posting from the constructor starts the countdown at once, so the first tick
                    // shows the full value.
                    handler.post(this);
                }

                @Override
                public void run() {
                    // At 0 the value is shown and then decremented to −1, so the next tick clears
                    // every pending message on this holder's own Handler, ending the countdown.
                    if (this.seconds >= 0) {
                        setTime(this.seconds);
                        seconds--;

                        if (handler != null)
                            handler.postDelayed(this, 1000);
                    } else {
                        handler.removeCallbacksAndMessages(null);
                    }
                }

                public void stopTimer() {
                    if (handler != null) {
                        // Removes only this runnable's pending tick.
                        handler.removeCallbacks(this);
                    }
                }
            }
        }

        /**
         * Positions passed here are the ones captured when the row was last bound.
         */
        public interface OnCartSelectListener {
            public void onQuantityChange(int position, int quantity);

            public void onItemRemove(int position);
        }
    }

    private void initCartData() {
        // The pay group's visibility is set only here, when the view is built.
        mDataList = CommonUtilities.asList(Preferences.ShoppingCart);
        View btn_pay = mView.findViewById(R.id.group_pay);
        btn_pay.setVisibility(mDataList != null && mDataList.size() > 0 ? View.VISIBLE : View.GONE);
    }
}
