/*
 * Shows one golf ticket product: its header image, description, course contact details, the chosen
 * player/caddie/cart option with its prices, and a buy button. After injection the REST client
 * gets the stored access token as its auth header. afterViews builds the toolbar, offsets it by
 * the status bar height, fills the static fields and turns the terms text into two links. Each
 * onResume reloads the course (only while none is held) and the ticket, keeping the old data on
 * failure, and then refreshes the screen. CurrentSelectedIndex chooses among model.Detail. The
 * option dialog changes it, and the buy button passes it to the checkout fragment.
 */
package com.swing.icaddie.Shop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galrifen.icaddie.ParcelItem.GolfCourse;
import com.galrifen.libs.CommonUtilities;
import com.galrifen.libs.DBHelper;
import com.galrifen.libs.Preferences;
import com.galrifen.libs.ServerUtilities;
import com.pelvonia.api.ApiRestClient;
import com.pelvonia.api.model.TicketDetailModel;
import com.pelvonia.api.model.TicketInfoResponse;
import com.pelvonia.api.model.TicketModel;
import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.swing.icaddie.Base.BaseFragment;
import com.swing.icaddie.MainActivity;
import com.swing.icaddie.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.springframework.http.HttpAuthentication;

public class ShopTicketDetailFragment extends BaseFragment {
    public static final String TAG = "ShopDetailFragment";

    ImageView img_header;
    TextView txt_content;
    TextView txt_golfcourse;
    TextView txt_address;
    TextView txt_phone;
    TextView txt_specification;
    TextView txt_time;
    TextView txt_fee_cart;
    TextView txt_fee_caddie;
    TextView txt_fee_green;
    TextView txt_hole;
    TextView txt_food;
    TextView txt_o_price;
    TextView txt_price;
    TextView txt_total;
    TextView txt_please_read;
    Button btn_buy;

    Button action_back;
    FrameLayout toolbar1;
    Toolbar toolbar2;

    TicketModel model;

    ApiRestClient apiRestClient;

    /**
     * Set only when the host context implements the interface. Every use checks it for null.
     */
    OnFragmentInteractionMainListener mListener;

    /**
     * Course whose phone and address are shown. It is filled by the first successful load or from
     * the local database, and stays null if neither yields one.
     */
    GolfCourse golfCourse;
    /**
     * Index into model.Detail for the option shown and bought. It starts at the first option.
     */
    int CurrentSelectedIndex = 0;

    public static ShopTicketDetailFragment newInstance(TicketModel model) {
        // Goes through the builder so the model arrives as a fragment argument and survives
        // recreation.
        return ShopTicketDetailFragment_.builder()
                .model(model)
                .build();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A non-matching context just leaves mListener null. The instanceof check means the
            // cast below cannot throw.
            if (context instanceof OnFragmentInteractionMainListener) {
                mListener = (OnFragmentInteractionMainListener) context;
            }
        } catch (ClassCastException e) {
            Log.e(getClass().getName(), context.toString()
                    + " must implement OnFragmentInteractionMainListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Turns the navigation drawer back on when leaving this screen.
        if (mListener != null)
            mListener.enableDrawer(true);

        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadTicketDetail();
    }

    void afterInject() {
        // The token is read from Preferences when the header value is requested, so a token
        // refreshed later is still used.
        apiRestClient.setAuthentication(new HttpAuthentication() {
            @Override
            public String getHeaderValue() {
                return Preferences.Access_Token;
            }
        });
    }

    void afterViews() {
        buildToolBar();
        adjustView();
        setupTicket();
    }

    void loadTicketDetail() {
        // The course is fetched only while none is held, so later resumes reuse it.
        if (golfCourse == null) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put("Action", "Content");
                params.put("Item", "GolfCourse");
                params.put("ID", String.valueOf(model.GolfCourseId));

                String response = ServerUtilities.post("https://api.example//api/SYNC", Preferences.Access_Token, params);

                JSONObject obj = new JSONObject(response);
                boolean status = obj.optBoolean("status");

                // When status is false, golfCourse keeps its old value, which here is null.
                // setupTicketInfo then leaves phone and address unchanged.
                if (status) {
                    ObjectMapper mapper = new ObjectMapper();
                    golfCourse = mapper.readValue(obj.optString("data"), GolfCourse.class);
                    // Stores the fresh course info locally, which is the source the catch block
                    // falls back to.
                    DBHelper.updateGolfCourseInfo(golfCourse);
                }
            } catch (Exception e) {
                // Fall back to the locally stored course
                golfCourse = DBHelper.getSingleGolfCourse(model.GolfCourseId);
                e.printStackTrace();
            }
        }

        try {
            TicketInfoResponse res = apiRestClient.getTicketDetail("Detail", String.valueOf(model.Id), "1");

            // The model is replaced only by a successful response that has at least one option, so
            // a failed or empty reply keeps the current ticket on screen.
            if (res.status && res.data.Detail != null && res.data.Detail.size() > 0) {
                model = res.data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even when both requests failed, so the screen is refreshed from whatever data is
        // held.
        loadTicketDetailCallback();
    }

    void loadTicketDetailCallback() {
        setupTicketInfo();
        // Keeps the index valid after a refresh. For example, with index 2 and a reply that now
        // has 2 options, the index becomes 0.
        if (model.Detail != null && CurrentSelectedIndex >= model.Detail.size()) {
            CurrentSelectedIndex = 0;
        }
        reloadDetail();
        updateQuantity();
    }

    void onBuyClick() {
        // Rechecks stock on tap. When none is left, the button is updated to out-of-stock and a
        // toast explains why.
        if (model.Quantity > 0) {
            MainActivity ma = (MainActivity) getActivity();
            // The host activity is expected to be MainActivity. The selected option index travels
            // with the model.
            ma.changeFragment(ShopTicketCheckOutFragment.newInstance(model, CurrentSelectedIndex));
        } else {
            updateQuantity();
            Toast.makeText(getActivity(), R.string.product_out_of_stock, Toast.LENGTH_SHORT).show();
        }
    }

    private void buildToolBar() {
        if (mListener != null)
            mListener.hideActionBar();

        addToolBarAction();
    }

    private void addToolBarAction() {
        action_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onBackPressed();
            }
        });
    }


    // Shift both toolbars up by the status bar height
    private void adjustView()
    {
        // The top of the window's visible frame is taken as the status bar height.
        Rect rectgle = new Rect();

        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rectgle);
        int statusBarHeight =  rectgle.top;


        CollapsingToolbarLayout.LayoutParams p = (CollapsingToolbarLayout.LayoutParams) toolbar1.getLayoutParams();
        // A negative top margin pulls each toolbar up by that height. For a 72-pixel bar, the
        // margin is -72.
        p.setMargins( 0 , -statusBarHeight , 0 , 0);

        toolbar1.setLayoutParams(p);


        CollapsingToolbarLayout.LayoutParams pp = (CollapsingToolbarLayout.LayoutParams) toolbar2.getLayoutParams();
        pp.setMargins( 0 , -statusBarHeight , 0 , 0);

        toolbar2.setLayoutParams(pp);
    }
    private void setupTicket() {
        try {
            // The image is loaded only for a non-empty URL. The placeholder shows until it
            // arrives.
            if (model.imgURL != null && model.imgURL.length() > 0) {
                Glide.with(getActivity())
                        .load(model.imgURL)
                        .placeholder(R.mipmap.bg_about_small)
                        .into(img_header);
            }

            txt_content.setText(model.Content);
            txt_golfcourse.setText(model.Title);

            reloadDetail();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These strings must appear inside txt_please_read's text, because makeLinks searches for
        // them there.
        String sTerms_of_service = getString(R.string.terms_of_service);
        String sPurchase_refund_policy = getString(R.string.purchase_refund_policy);

        // Both spans draw their text red. Each invalidates the view after opening its dialog so
        // that the span state is redrawn.
        ClickableSpan clickableSpan_1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onTerms_of_service();

                widget.invalidate();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.RED);
            }
        };

        ClickableSpan clickableSpan_2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onPurchase_refund_policy();

                widget.invalidate();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // This link is drawn without an underline.
                ds.setUnderlineText(false);
                ds.setColor(Color.RED);
            }
        };

        makeLinks(txt_please_read, new String[] { sTerms_of_service, sPurchase_refund_policy }, new ClickableSpan[] { clickableSpan_1, clickableSpan_2 });

        updateQuantity();
    }

    void onSpecification() {
        try {
            List<String> items = new ArrayList<>();
            // One line per option, in the same format as txt_specification, so the list order
            // matches model.Detail indexes.
            for (TicketDetailModel m : model.Detail) {
                items.add(String.format("%d 客 / %d 桿弟 / %d 球車", m.PlayerNum, m.CaddieNum, m.CartsNum));
            }

            new MaterialDialog.Builder(getContext())
                    .title(R.string.product_info_ticket_specification)
                    .items(items)
                    .itemsCallbackSingleChoice(CurrentSelectedIndex, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                            CurrentSelectedIndex = which;
                            reloadDetail();
                            return true;
                        }
                    })
                    .positiveText(R.string.action_ok)
                    .cancelable(false)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void onContent() {
        new MaterialDialog.Builder(getContext())
                .title(R.string.product_info_ticket_content)
                .content(model.Content)
                .positiveText(R.string.action_ok)
                .show();
    }

    void onTerms_of_service() {
        try {
            String sMessage = ReadAssets("terms_of_service.txt");

            new MaterialDialog.Builder(getActivity())
                    .title(R.string.terms_of_service)
                    .content(sMessage)
                    .positiveText(R.string.action_ok)
                    .cancelable(false)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void onPurchase_refund_policy() {
        try {
            String sMessage = ReadAssets("purchase_refund_policy.txt");

            new MaterialDialog.Builder(getActivity())
                    .title(R.string.purchase_refund_policy)
                    .content(sMessage)
                    .positiveText(R.string.action_ok)
                    .cancelable(false)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reloadDetail() {
        try {
            // Throws when Detail is null or the index is out of range. The catch then leaves all
            // fields showing their previous text.
            TicketDetailModel m = model.Detail.get(CurrentSelectedIndex);
            txt_specification.setText(String.format("%d 客 / %d 桿弟 / %d 球車", m.PlayerNum, m.CaddieNum, m.CartsNum));

            txt_time.setText(CommonUtilities.FormatDateString(model.ReserveDatetime));
            txt_fee_cart.setText(String.format("%d/人", m.CartsPrice));
            txt_fee_caddie.setText(String.format("%d/人", m.CaddiePrice));
            txt_fee_green.setText(String.valueOf(m.GreensPrice));
            txt_hole.setText(String.valueOf(m.HoleNum));
            if (m.HaveFood == 1) {
                txt_food.setText(R.string.product_info_ticket_food_1);
            } else {
                txt_food.setText(R.string.product_info_ticket_food_0);
            }
            // Per-person prices divide the option's price by its player count. For example, a
            // Price of 8000 with PlayerNum 4 shows 2000 per person, and the total line shows 8000.
            txt_o_price.setText(String.format("$ %s/人", CommonUtilities.fmtMicrometer(String.valueOf(m.OriginalPrice / m.PlayerNum))));
            txt_price.setText(String.format("$ %s/人", CommonUtilities.fmtMicrometer(String.valueOf(m.Price / m.PlayerNum))));
            txt_total.setText(String.format("$ %s", CommonUtilities.fmtMicrometer(String.valueOf(m.Price))));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupTicketInfo() {
        try {
            // A null golfCourse throws here and is caught, leaving both fields as they were.
            txt_phone.setText(golfCourse.Tel);
            txt_address.setText(golfCourse.Address);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateQuantity()
    {
        try {
            // Only a quantity of exactly zero disables the button and shows the out-of-stock
            // label.
            if (model.Quantity == 0) {
                btn_buy.setEnabled(false);
                btn_buy.setText(R.string.action_out_of_stock);
            } else {
                btn_buy.setEnabled(true);
                btn_buy.setText(R.string.action_ensure_buy);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * links and clickableSpans are matched by position, and spans is read at each index of links.
     * Each link marks only its first occurrence in the text. Each link must appear in the text: a
     * missing one gives index -1, and setSpan then throws.
     */
    public void makeLinks(TextView textView, String[] links, ClickableSpan[] clickableSpans) {
        SpannableString spannableString = new SpannableString(textView.getText());
        for (int i = 0; i < links.length; i++) {
            ClickableSpan clickableSpan = clickableSpans[i];
            String link = links[i];

            int startIndexOfLink = textView.getText().toString().indexOf(link);
            spannableString.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The transparent highlight avoids a coloured block when a link is tapped.
        // LinkMovementMethod is what lets the spans receive the clicks.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString, TextView.BufferType.SPANNABLE);
    }
}
