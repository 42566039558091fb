/*
 * Shows one shop product: header image, brand, title, summary and price. While a timed sale is
 * still running it adds a countdown and a struck-through original price. afterInject installs a
 * token header on the REST client. afterViews then hides the host action bar, wires the back and
 * cart buttons, pulls both toolbars up by the status bar height, fills the views from model and
 * requests the product detail. The countdown is a Runnable that re-posts itself on a Handler once
 * a second until onDestroyView stops it, and adding to the cart stores the product in shared
 * Preferences maps.
 */
package com.swing.icaddie.Shop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.galrifen.libs.CommonUtilities;
import com.galrifen.libs.Preferences;
import com.pelvonia.api.ApiRestClient;
import com.pelvonia.api.model.ProductDetailModel;
import com.pelvonia.api.model.ProductDetailResponse;
import com.pelvonia.api.model.ProductModel;
import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.swing.icaddie.Base.BaseFragment;
import com.swing.icaddie.MainActivity;
import com.swing.icaddie.R;

import java.util.concurrent.TimeUnit;

import org.springframework.http.HttpAuthentication;

/**
 * A {@link Fragment} subclass.
 */
public class ShopDetailFragment extends BaseFragment {

    public static final String TAG = "ShopDetailFragment";

    ApiRestClient apiRestClient;

    ProductModel model;

    FrameLayout toolbar1;

    Toolbar toolbar2;

    Button action_back;
    Button action_cart;

    TextView txt_brand;

    TextView txt_product;

    TextView txt_price;

    TextView txt_o_price;

    TextView txt_summary;

    LinearLayout layout_SalePlaceHolder;

    TextView txt_hour;

    TextView txt_min;

    TextView txt_sec;

    TextView txt_day;

    ImageView img_header;

    /**
     * Current countdown; startTimer replaces it and stopTimer clears it, so at most one runs per
     * fragment.
     */
    TimerRunnable mTimerRunnable;

    ProductDetailModel productDetailModel;

    public ShopDetailFragment() {
    }

    public static ShopDetailFragment newInstance(ProductModel model) {
        return ShopDetailFragment_.builder()
                .model(model)
                .build();
    }

    OnFragmentInteractionMainListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface leaves mListener null, and the uses of
            // mListener below check for null.
            if (context instanceof OnFragmentInteractionMainListener) {
                mListener = (OnFragmentInteractionMainListener) context;
            }
        } catch (ClassCastException e) {
            Log.e(getClass().getName(), context.toString() + " must implement OnFragmentInteractionMainListener");
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown first so its Handler stops posting updates to views that are being
        // destroyed.
        stopTimer();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if(mListener!=null) {
            mListener.enableDrawer(true);
        }
        mListener = null;
    }

    void afterInject() {
        apiRestClient.setAuthentication(new HttpAuthentication() {
            @Override
            public String getHeaderValue() {
                // The token is read whenever getHeaderValue is called rather than stored here, so
                // later changes to Preferences.Access_Token take effect.
                return Preferences.Access_Token;
            }
        });
    }

    void afterViews() {
        // Toolbar first, then margins, then the basic product fields, then the detail request that
        // uses model.PId.
        buildToolBar();
        adjustView();
        setupProduct();
        loadProductDetail();
    }

    void onMore() {
        ((MainActivity)getActivity()).changeFragment(WebViewFragment.newInstance(model.Content));
    }

    void loadProductDetail() {
        try {
            // Any exception, including a failed request, is caught and printed; on an exception or
            // a false status productDetailModel stays unset.
            ProductDetailResponse productDetailResponse = apiRestClient.getProductDetail("Detail", String.valueOf(model.PId), "0");
            if (productDetailResponse.status) {
                loadProductDetailCallback(productDetailResponse.data);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    void loadProductDetailCallback(ProductDetailModel model) {
        productDetailModel = model;
        setupProductInfo();
    }

    void on_AddToCart() {
        // Cart entries are keyed by PId; a product already present is not added again and its
        // count of 1 is left unchanged.
        if (Preferences.ShoppingCart.get(model.PId) == null) {
            Preferences.ShoppingCart.put(model.PId, model);
            Preferences.ShoppingCartCount.put(model.PId, 1);
            Toast.makeText(getActivity(), "加入購物車成功！", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), "此商品已加入至購物車中！", Toast.LENGTH_LONG).show();
        }
    }

    private void buildToolBar() {
        if (mListener != null) {
            mListener.hideActionBar();
        }
        addToolBarAction();
    }

    private void addToolBarAction() {
        action_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onBackPressed();
                }
            }
        });
        action_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)getActivity()).changeFragment(ShopCartListFragment.newInstance());
            }
        });
    }

    private void adjustView() {
        Rect rectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        // The top of the visible display frame is used as the status bar height.
        int statusBarHeight = rectangle.top;

        CollapsingToolbarLayout.LayoutParams lp = (CollapsingToolbarLayout.LayoutParams) toolbar1.getLayoutParams();
        // A negative top margin of that height shifts the toolbar up by the same amount; both
        // toolbars must carry CollapsingToolbarLayout parameters or the cast fails.
        lp.setMargins(0, -statusBarHeight, 0, 0);
        toolbar1.setLayoutParams(lp);

        lp = (CollapsingToolbarLayout.LayoutParams) toolbar2.getLayoutParams();
        lp.setMargins(0, -statusBarHeight, 0, 0);
        toolbar2.setLayoutParams(lp);
    }

    private void setupProduct() {
        try {

            // The header image loads only for a non-empty URL; otherwise img_header keeps whatever
            // the layout gave it.
            if (model.imgURL != null && model.imgURL.length() > 0) {
                Glide.with(getActivity()).load(model.imgURL).into(img_header);
            }
            txt_brand.setText(model.Level_2);
            txt_product.setText(model.Title);

            // Sale mode needs HasTimeRange equal to 1 and a positive ReciprocalDiff result; that
            // result divided by 1000 becomes the seconds passed to startTimer.
            if (model.HasTimeRange == 1 && CommonUtilities.ReciprocalDiff(model.SaleEnd) > 0) {
                layout_SalePlaceHolder.setVisibility(View.VISIBLE);
                startTimer((int) (CommonUtilities.ReciprocalDiff(model.SaleEnd) / 1000));
                txt_price.setText(String.format(getString(R.string.format_price), CommonUtilities.fmtMicrometer(model.DiscountPrice)));
                // In sale mode the discount price is the main price and the original is struck
                // through in grey; the else branch clears the flag so the view does not keep it.
                txt_o_price.setPaintFlags(txt_o_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                txt_o_price.setTextColor(Color.parseColor("#979797"));
            } else {
                layout_SalePlaceHolder.setVisibility(View.GONE);
                stopTimer();
                txt_price.setText(String.format(getString(R.string.format_price), CommonUtilities.fmtMicrometer(model.Price)));
                txt_o_price.setPaintFlags(txt_o_price.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                txt_o_price.setTextColor(Color.BLACK);
            }

            // Whichever branch ran, txt_o_price shows model.Price; only its styling differs.
            txt_o_price.setText(String.format(getString(R.string.format_price), CommonUtilities.fmtMicrometer(model.Price)));

            txt_summary.setText(model.SimpleText);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupProductInfo() {
        if (productDetailModel != null) {
            productDetailModel.product_img.size();
        }
    }

    public void startTimer(int deadLine){
        // Stopping first means a restart never leaves two runnables updating the same views.
        stopTimer();
        // The Handler binds to the calling thread's Looper, and the constructor posts the first
        // tick immediately.
        mTimerRunnable = new TimerRunnable(deadLine, new Handler());
    }

    public void stopTimer(){
        if(mTimerRunnable!=null) {
            mTimerRunnable.stopTimer();
        }
        mTimerRunnable = null;
    }

    public void setTime(int timer) {
        // Splits total seconds into parts. For example, 90061 gives 1 day, then 25 total hours
        // minus 24 for 1 hour, then 1501 minutes minus 25×60 for 1 minute, then 90061 minus
        // 1501×60 for 1 second.
        long day = TimeUnit.SECONDS.toDays(timer);
        long hour = TimeUnit.SECONDS.toHours(timer) - (day * 24);
        long minute = TimeUnit.SECONDS.toMinutes(timer) - (TimeUnit.SECONDS.toHours(timer) * 60);
        long second = TimeUnit.SECONDS.toSeconds(timer) - (TimeUnit.SECONDS.toMinutes(timer) * 60);
        // A NullPointerException from an unbound text view is caught and that update is skipped.
        try {
            txt_day.setText(String.valueOf(day));
            txt_hour.setText(String.valueOf(hour));
            txt_min.setText(String.valueOf(minute));
            txt_sec.setText(String.valueOf(second));
        } catch (NullPointerException npe) {
        }
    }

    private class TimerRunnable implements Runnable {

        private int seconds;
        private Handler handler;

        private TimerRunnable(int seconds, Handler handler){
            this.seconds = seconds;
            this.handler = handler;
            handler.post(this);
        }

        @Override
        public void run() {
            // Counts down to 0 inclusive: a start of 3 shows 3, 2, 1 and 0, and the next tick sees
            // -1 and removes pending callbacks.
            if(seconds>=0) {
                setTime(seconds);
                seconds--;
                if(handler!=null)
                    handler.postDelayed(this, 1000);
            }else{
                handler.removeCallbacksAndMessages(null);
            }
        }

        public void stopTimer(){
            if(handler!=null)
                handler.removeCallbacks(this);
        }
    }

}
