/*
 * Drives checkout for one tee-time ticket option: it shows the chosen ticket detail, gathers
 * payer, invoice, player and remark input into an OrderRequestModel, and submits the order through
 * the REST client. The generated subclass injects the client first (afterInject adds the auth
 * header) and binds views before afterViews. afterViews then builds the toolbar, fills defaults
 * and builds the ticket cell, in that order. Click handlers edit requestModel, the Player fields
 * and InvoiceType. The Next button validates them, asks for confirmation, serializes players and
 * the product into JSON strings, and calls checkout on a background thread. The UI-thread callback
 * saves payer defaults and opens the order screen, or shows a toast with the error.
 */
package com.swing.icaddie.Shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galrifen.libs.CommonUtilities;
import com.galrifen.libs.Preferences;
import com.pelvonia.api.ApiRestClient;
import com.pelvonia.api.model.CheckoutModel;
import com.pelvonia.api.model.CheckoutResponse;
import com.pelvonia.api.model.OrderRequestModel;
import com.pelvonia.api.model.PlayerInfoRequestModel;
import com.pelvonia.api.model.ProductInfoRequestModel;
import com.pelvonia.api.model.TicketDetailModel;
import com.pelvonia.api.model.TicketModel;
import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.swing.icaddie.Base.BaseFragment;
import com.swing.icaddie.MainActivity;
import com.swing.icaddie.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.http.HttpAuthentication;

@SuppressLint("ValidFragment")
@EFragment(R.layout.fragment_shop_ticket_check_out)
public class ShopTicketCheckOutFragment extends BaseFragment {

    /**
     * Cast from getActivity in afterViews; onPayCallback uses it to send the broadcast and swap
     * fragments, so the host must be a MainActivity.
     */
    MainActivity activity;

    /**
     * The ticket being bought; its Detail list is indexed by detailIndex, and its Title, image,
     * date and course id feed the screen and the request.
     */
    @FragmentArg
    TicketModel model;

    /**
     * When a caller passes a model here, initDefault keeps it and only copies its values into the
     * labels; newInstance never sets it, so that path starts from a fresh model built from
     * Preferences.
     */
    @FragmentArg
    public OrderRequestModel requestModel;

    /**
     * Must be a valid index into model.Detail; initCheckOutView and redirectToPayment call get
     * with it and would throw otherwise.
     */
    @FragmentArg
    int detailIndex;

    /**
     * Terms acceptance flag; onNextClick refuses to continue while it is false, and onResume
     * redraws the checkmark from it.
     */
    boolean accept = false;

    @RestService
    ApiRestClient apiRestClient;

    @AfterInject
    void afterInject() {
        // getHeaderValue reads Preferences.Access_Token each time the header is built, not once
        // here, so a token stored later is still sent.
        apiRestClient.setAuthentication(new HttpAuthentication() {
            @Override
            public String getHeaderValue() {
                return Preferences.Access_Token;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the checkmark image in step with accept whenever the fragment comes back to the
        // foreground.
        if (accept) {
            img_check.setVisibility(View.VISIBLE);
        } else {
            img_check.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets only model and detailIndex, so requestModel is null and initDefault builds the default
     * order.
     */
    public static ShopTicketCheckOutFragment newInstance(TicketModel model, int detailIndex) {
        return ShopTicketCheckOutFragment_.builder()
                .model(model)
                .detailIndex(detailIndex)
                .build();
    }

    /**
     * This field and the view fields below are bound by the generated subclass and stay null until
     * the layout is inflated.
     */
    @ViewById
    TextView txt_remark;

    @ViewById
    ImageView img_check;

    @ViewById
    FrameLayout container_check_out;

    @ViewById
    TextView txt_name;

    @ViewById
    TextView txt_phone;

    @ViewById
    TextView txt_email;

    @ViewById
    TextView txt_address;

    @ViewById
    TextView txt_receipt;
    @ViewById
    TextView txt_receipt_title;
    @ViewById
    TextView txt_please_read;

    @ViewById
    TextView txt_player_1;

    @ViewById
    TextView txt_player_2;

    @ViewById
    TextView txt_player_3;

    @ViewById
    TextView txt_player_4;

    @ViewById
    LinearLayout layout_player_1;

    @ViewById
    LinearLayout layout_player_2;

    @ViewById
    LinearLayout layout_player_3;

    @ViewById
    LinearLayout layout_player_4;

    @ViewById
    LinearLayout layout_receipt_title;

    @AfterViews
    void afterViews() {
        // The order matters: buildToolBar needs mListener from onAttach, initDefault creates
        // requestModel, and initCheckOutView then hides unused player rows and blanks their Player
        // fields.
        activity = (MainActivity) getActivity();
        // Stores the root view in the inherited mView field.
        mView = getView();

        buildToolBar();

        initDefault();

        initCheckOutView();
    }

    void initDefault() {
        // Defaults for a new order: OrderType "1", the ticket's course id as a string, and payer
        // details last saved by onPayCallback. Email comes from Preferences.UserEmail.
        if (requestModel == null) {
            requestModel = new OrderRequestModel();
            requestModel.OrderType = "1";
            requestModel.GolfCourseId = String.valueOf(model.GolfCourseId);

            requestModel.PayName = Preferences.buyer_name;
            requestModel.PayPhone = Preferences.buyer_phone;
            requestModel.PayEmail = Preferences.UserEmail;
            requestModel.PayAddress = Preferences.buyer_address;
        }


        txt_name.setText(requestModel.PayName);
        txt_phone.setText(requestModel.PayPhone);
        txt_email.setText(requestModel.PayEmail);
        txt_address.setText(requestModel.PayAddress);

        // InvoiceType starts at -1 for a new fragment, so the first pass takes the last branch and
        // only hides the title row. Type 1 shows the label, the 8-character UniformNum and
        // InvoiceWho; type 1 with a number of any other length also falls to the last branch.
        if (InvoiceType == 0) {
            txt_receipt.setText("二聯式發票");
            layout_receipt_title.setVisibility(View.GONE);
        } else if (InvoiceType == 1 && requestModel.UniformNum.length() == 8) {
            txt_receipt.setText(String.format("三聯式發票 %s", requestModel.UniformNum));
            txt_receipt_title.setText(requestModel.InvoiceWho);
            layout_receipt_title.setVisibility(View.VISIBLE);
        } else {
            layout_receipt_title.setVisibility(View.GONE);
        }

        // Each row shows "name phone"; with both strings empty the text is a single space.
        txt_player_1.setText(String.format("%s %s", Player1, Player1_Phone));
        txt_player_2.setText(String.format("%s %s", Player2, Player2_Phone));
        txt_player_3.setText(String.format("%s %s", Player3, Player3_Phone));
        txt_player_4.setText(String.format("%s %s", Player4, Player4_Phone));

        txt_remark.setText(requestModel.Remark);

    }

    @Click(R.id.img_check)
    void onCheckClick() {
        if (isFastClick())
            return;

        // The checkmark's visibility decides the new state, and accept is set to match it, so the
        // two always flip together.
        if (img_check.getVisibility() == View.VISIBLE) {
            img_check.setVisibility(View.INVISIBLE);
            accept = false;
        } else {
            img_check.setVisibility(View.VISIBLE);
            accept = true;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The listener is stored only when the host implements the interface; otherwise
            // mListener stays null and the toolbar and back actions skip it.
            if (context instanceof OnFragmentInteractionMainListener) {
                mListener = (OnFragmentInteractionMainListener) context;
            }
        } catch (ClassCastException e) {
            Log.e(getClass().getName(), context.toString() + " must implement OnFragmentInteractionMainListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Re-enables the host's drawer before the reference is dropped, so the drawer is not left
        // off once this screen goes away.
        if (mListener != null)
            mListener.enableDrawer(true);
        mListener = null;
    }

    /**
     * Host callbacks for the toolbar, back navigation and drawer; null when the host does not
     * implement the interface or after onDetach.
     */
    private OnFragmentInteractionMainListener mListener;

    /**
     * Inflated without a parent and handed to the host, which places it; the back button in it
     * forwards to the host's onBackPressed.
     */
    View toolbarView;

    /**
     * Set by redirectToPayment and cleared by onPayCallback; non-null only while a checkout
     * request is running.
     */
    MaterialDialog progressDialog = null;

    private void buildToolBar() {
        toolbarView = getLayoutInflater().inflate(R.layout.tool_normal, null);
        toolbarView.findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick())
                    return;

                if (mListener != null) {
                    mListener.onBackPressed();
                }
            }
        });

        // Without a listener the toolbar is inflated but never shown.
        if (mListener != null)
            mListener.buildToolBar(toolbarView, getString(R.string.actionbar_title_check_out));
    }

    /**
     * The ticket summary cell placed in container_check_out; its public views are filled directly
     * by initCheckOutView.
     */
    CheckOutInfoView mCheckOutInfoView;

    private void initCheckOutView() {
        // Clearing first means a repeated call replaces the cell rather than stacking a second
        // one.
        container_check_out.removeAllViews();

        mCheckOutInfoView =
                ShopTicketCheckOutFragment_.CheckOutInfoView_.build(getContext());

        // The image is loaded only for a non-empty URL; otherwise the cell keeps its layout's
        // default image.
        if (model.imgURL != null && model.imgURL.length() > 0)
            Glide.with(getActivity())
                    .load(model.imgURL)
                    .placeholder(R.mipmap.bg_about_small)
                    .into(mCheckOutInfoView.img_product);

        // The selected price option; its PlayerNum decides how many player rows appear.
        TicketDetailModel detail = model.Detail.get(detailIndex);

        mCheckOutInfoView.txt_price.setText(String.format(getString(R.string.format_money), CommonUtilities.fmtMicrometer(detail.Price)));
        mCheckOutInfoView.txt_golfcourse.setText(model.Title);
        mCheckOutInfoView.txt_info.setText(String.format(getString(R.string.format_detail), detail.PlayerNum, detail.CaddieNum, detail.CartsNum));
        mCheckOutInfoView.txt_datetime.setText(CommonUtilities.FormatDateString(model.ReserveDatetime));

        // Example: PlayerNum 2 shows rows 1 and 2 and hides rows 3 and 4. It also blanks
        // Player3/Player4 and their phones, so redirectToPayment leaves them out even if text was
        // entered before.
        if (detail.PlayerNum >= 1) {
            layout_player_1.setVisibility(View.VISIBLE);
        } else {
            layout_player_1.setVisibility(View.GONE);
            Player1 = "";
            Player1_Phone = "";
        }

        if (detail.PlayerNum >= 2) {
            layout_player_2.setVisibility(View.VISIBLE);
        } else {
            layout_player_2.setVisibility(View.GONE);
            Player2 = "";
            Player2_Phone = "";
        }

        if (detail.PlayerNum >= 3) {
            layout_player_3.setVisibility(View.VISIBLE);
        } else {
            layout_player_3.setVisibility(View.GONE);
            Player3 = "";
            Player3_Phone = "";
        }

        if (detail.PlayerNum >= 4) {
            layout_player_4.setVisibility(View.VISIBLE);
        } else {
            layout_player_4.setVisibility(View.GONE);
            Player4 = "";
            Player4_Phone = "";
        }

        container_check_out.addView(mCheckOutInfoView);

        String text_terms_of_service = getString(R.string.terms_of_service);
        String text_purchase_refund_policy = getString(R.string.purchase_refund_policy);

        // The terms link keeps the default underline and is drawn red; invalidate redraws the text
        // after the click.
        ClickableSpan clkTos = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (isFastClick())
                    return;

                onTerms_of_service();
                widget.invalidate();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.RED);
            }
        };

        // Same as the terms link but without an underline.
        ClickableSpan clkPrp = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (isFastClick())
                    return;
                onPurchase_refund_policy();
                widget.invalidate();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(Color.RED);
            }
        };

        // Both strings must occur in txt_please_read's current text, in the same order as the
        // spans, or makeLinks cannot place them.
        makeLinks(txt_please_read, new String[]{text_terms_of_service, text_purchase_refund_policy}, new ClickableSpan[]{clkTos, clkPrp});
    }

    /**
     * Reads the asset through ReadAssets and shows it in a dialog that only the OK button closes;
     * any exception is printed and no dialog appears.
     */
    void onTerms_of_service() {
        try {
            String body = ReadAssets("terms_of_service.txt");

            MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                    .title(R.string.terms_of_service)
                    .content(body)
                    .positiveText(R.string.action_ok)
                    .cancelable(false)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as onTerms_of_service, for the refund policy asset.
     */
    void onPurchase_refund_policy() {
        try {
            String body = ReadAssets("purchase_refund_policy.txt");

            MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                    .title(R.string.purchase_refund_policy)
                    .content(body)
                    .positiveText(R.string.action_ok)
                    .cancelable(false)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Click(R.id.layout_name)
    void onNameClick() {
        if (isFastClick())
            return;

        // The input is prefilled with the current PayName; Done updates both the label and
        // requestModel, and Cancel changes neither.
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.check_out_info_hint_name)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_VARIATION_PERSON_NAME)
                .positiveText(R.string.action_done)
                .negativeText(R.string.action_cancel)
                .input(
                        null, requestModel.PayName,
                        new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                txt_name.setText(input.toString());
                                requestModel.PayName = input.toString();
                            }
                        })
                .cancelable(false)
                .show();
    }

    @Click(R.id.layout_phone)
    void onPhoneClick() {
        if (isFastClick())
            return;

        // Same pattern as the name dialog, with a phone keypad, for PayPhone.
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.check_out_info_hint_phone)
                .inputType(InputType.TYPE_CLASS_PHONE)
                .positiveText(R.string.action_done)
                .negativeText(R.string.action_cancel)
                .input(
                        null, requestModel.PayPhone,
                        new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                txt_phone.setText(input.toString());
                                requestModel.PayPhone = input.toString();
                            }
                        })
                .cancelable(false)
                .show();
    }

    @Click(R.id.layout_email)
    void onEmailClick() {
        if (isFastClick())
            return;

        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.check_out_info_hint_email)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                .positiveText(R.string.action_done)
                .negativeText(R.string.action_cancel)
                .input(
                        null, requestModel.PayEmail,
                        new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                // Only an address accepted by isEmailValid is stored; otherwise a
                                // toast appears and the previous email stays in both the label and
                                // the model.
                                if (isEmailValid(input.toString())) {
                                    txt_email.setText(input.toString());
                                    requestModel.PayEmail = input.toString();
                                } else {
                                    Toast.makeText(getActivity(), R.string.validation_email, Toast.LENGTH_LONG).show();
                                }
                            }
                        })
                .cancelable(false)
                .show();
    }

    @Click(R.id.layout_address)
    void onAddressClick() {
        if (isFastClick())
            return;

        // Same pattern as the name dialog, for PayAddress.
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.check_out_info_hint_address)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS)
                .positiveText(R.string.action_done)
                .negativeText(R.string.action_cancel)
                .input(
                        null, requestModel.PayAddress,
                        new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                txt_address.setText(input);
                                requestModel.PayAddress = input.toString();
                            }
                        })
                .cancelable(false)
                .show();
    }

    @Click(R.id.layout_receipt)
    void onReceiptClick() {
        if (isFastClick())
            return;

        // The list preselects the current InvoiceType, so -1 opens it with nothing selected. The
        // int InvoiceType drives the UI and validation, while requestModel.InvoiceType carries the
        // same choice as a string for the request.
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.check_out_info_hint_receipt)
                .items(R.array.check_out_info_receipt_array)
                .itemsCallbackSingleChoice(InvoiceType, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // which is -1 when Choose is pressed with nothing selected; returning
                        // false keeps the list open.
                        if (which == -1) {
                            Toast.makeText(getActivity(), "請選擇二聯式或三聯式發票！", Toast.LENGTH_LONG).show();
                            return false;
                        }
                        if (which == 0) {
                            InvoiceType = 0;
                            requestModel.InvoiceType = "0";
                            txt_receipt.setText("二聯式發票");
                            layout_receipt_title.setVisibility(View.GONE);
                        } else if (which == 1) {
                            new MaterialDialog.Builder(getActivity())
                                    .title(R.string.check_out_info_fein)
                                    .inputType(InputType.TYPE_CLASS_NUMBER)
                                    .positiveText(R.string.action_done)
                                    .inputRange(8, 8)
                                    .cancelable(false)
                                    .input(
                                            null, requestModel.UniformNum,
                                            new MaterialDialog.InputCallback() {
                                                @Override
                                                public void onInput(MaterialDialog dialog, CharSequence input) {
                                                    InvoiceType = 1;
                                                    txt_receipt.setText(String.format("三聯式發票 %s", input));
                                                    requestModel.InvoiceType = "1";
                                                    requestModel.UniformNum = input.toString();
                                                    layout_receipt_title.setVisibility(View.VISIBLE);
                                                }
                                            })
                                    .show();
                        }
                        // Returning true lets the list dialog close after a valid choice.
                        return true;
                    }
                })

                .positiveText(R.string.action_choose)
                .negativeText(R.string.action_cancel)
                .cancelable(false)
                .show();
    }

    @Click(R.id.layout_receipt_title)
    void onReceiptTitleClick() {
        if (isFastClick())
            return;

        // Edits InvoiceWho, the title shown under a type-1 invoice; Done updates both the label
        // and the model.
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.check_out_info_receipt_title)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS)
                .positiveText(R.string.action_done)
                .negativeText(R.string.action_cancel)
                .input(
                        null, requestModel.InvoiceWho,
                        new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                txt_receipt_title.setText(input);
                                requestModel.InvoiceWho = input.toString();
                            }
                        })
                .cancelable(false)
                .show();
    }

    @Click(R.id.layout_player_1)
    void onPlayer1Click() {
        if (isFastClick())
            return;
        // dialog_player must contain edt_name and edt_phone. The fields start empty each time, so
        // Done replaces both the stored name and phone with whatever is typed.
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.check_out_ticket_info_player1)
                .customView(R.layout.dialog_player, false)
                .positiveText(R.string.action_done)
                .negativeText(R.string.action_cancel)
                .onPositive(
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                if (isFastClick())
                                    return;

                                View view = dialog.getCustomView();

                                EditText edt_name = (EditText) view.findViewById(R.id.edt_name), edt_phone = (EditText) view.findViewById(R.id.edt_phone);
                                txt_player_1.setText(String.format("%s %s", edt_name.getText(), edt_phone.getText()));

                                // Player1 must be non-empty for onNextClick to proceed, and
                                // redirectToPayment marks this player as the payer.
                                Player1 = edt_name.getText().toString();
                                Player1_Phone = edt_phone.getText().toString();
                            }
                        }
                )
                .cancelable(false)
                .show();


    }

    /**
     * Player fields start empty; an empty name means the slot is left out of playerinfo.
     */
    String Player1 = "", Player1_Phone = "";

    @Click(R.id.layout_player_2)
    void onPlayer2Click() {
        if (isFastClick())
            return;

        // Same flow as player 1, for the second slot.
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.check_out_ticket_info_player2)
                .customView(R.layout.dialog_player, false)
                .positiveText(R.string.action_done)
                .negativeText(R.string.action_cancel)
                .onPositive(
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                if (isFastClick())
                                    return;

                                View view = dialog.getCustomView();

                                EditText edt_name = (EditText) view.findViewById(R.id.edt_name), edt_phone = (EditText) view.findViewById(R.id.edt_phone);
                                txt_player_2.setText(String.format("%s %s", edt_name.getText(), edt_phone.getText()));
                                Player2 = edt_name.getText().toString();
                                Player2_Phone = edt_phone.getText().toString();
                            }
                        }
                )
                .show();
    }

    String Player2 = "", Player2_Phone = "";

    @Click(R.id.layout_player_3)
    void onPlayer3Click() {
        if (isFastClick())
            return;
        // Same flow as player 1, for the third slot.
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.check_out_ticket_info_player2)
                .customView(R.layout.dialog_player, false)
                .positiveText(R.string.action_done)
                .negativeText(R.string.action_cancel)
                .onPositive(
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                if (isFastClick())
                                    return;


                                View view = dialog.getCustomView();

                                EditText edt_name = (EditText) view.findViewById(R.id.edt_name), edt_phone = (EditText) view.findViewById(R.id.edt_phone);
                                txt_player_3.setText(String.format("%s %s", edt_name.getText(), edt_phone.getText()));
                                Player3 = edt_name.getText().toString();
                                Player3_Phone = edt_phone.getText().toString();
                            }
                        }
                )
                .show();
    }

    String Player3 = "", Player3_Phone = "";

    @Click(R.id.layout_player_4)
    void onPlayer4Click() {
        if (isFastClick())
            return;
        // Same flow as player 1, for the fourth slot.
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.check_out_ticket_info_player2)
                .customView(R.layout.dialog_player, false)
                .positiveText(R.string.action_done)
                .negativeText(R.string.action_cancel)
                .onPositive(
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                if (isFastClick())
                                    return;

                                View view = dialog.getCustomView();

                                EditText edt_name = (EditText) view.findViewById(R.id.edt_name), edt_phone = (EditText) view.findViewById(R.id.edt_phone);
                                txt_player_4.setText(String.format("%s %s", edt_name.getText(), edt_phone.getText()));

                                Player4 = edt_name.getText().toString();
                                Player4_Phone = edt_phone.getText().toString();
                            }
                        }
                )
                .show();
    }

    String Player4 = "", Player4_Phone = "";

    @Click(R.id.layout_remark)
    void onRemarkClick() {
        if (isFastClick())
            return;
        // Edits the free-text Remark that initDefault displays and onPay sends.
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.check_out_ticket_info_remark)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_VARIATION_PERSON_NAME)
                .positiveText(R.string.action_done)
                .negativeText(R.string.action_cancel)
                .input(
                        null, requestModel.Remark,
                        new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                txt_remark.setText(input.toString());
                                requestModel.Remark = input.toString();
                            }
                        })
                .show();
    }

    /**
     * -1 means no invoice chosen yet, 0 the first list item, 1 the second with an 8-character
     * UniformNum; onNextClick rejects -1.
     */
    int InvoiceType = -1;

    @Click(R.id.btn_next)
    void onNextClick() {
        if (isFastClick())
            return;

        // Checks run in a fixed order: terms, the four payer fields, invoice, then player 1. The
        // first failure shows its own toast and stops.
        if (!accept) {
            Toast.makeText(getContext(), R.string.check_out_accept, Toast.LENGTH_LONG).show();
            return;
        }

        if (requestModel.PayName == null || requestModel.PayName.length() == 0
                || requestModel.PayPhone == null || requestModel.PayPhone.length() == 0
                || requestModel.PayEmail == null || requestModel.PayEmail.length() == 0
                || requestModel.PayAddress == null || requestModel.PayAddress.length() == 0
                ) {
            Toast.makeText(getContext(), R.string.check_warning, Toast.LENGTH_LONG).show();
            return;
        }
        // The UniformNum length is checked only for type 1; for type 0 the field is never read
        // here.
        if (InvoiceType == -1 || (InvoiceType == 1 && requestModel.UniformNum.length() != 8)) {
            Toast.makeText(getContext(), R.string.check_warning_invoice, Toast.LENGTH_LONG).show();
            return;
        }

        if (Player1 == null || Player1.length() == 0) {
            Toast.makeText(getContext(), R.string.check_warning_player, Toast.LENGTH_LONG).show();
            return;
        }
        showHintAlert();


    }

    /**
     * A final confirmation; only OK continues to redirectToPayment, and Cancel leaves every input
     * as it is.
     */
    void showHintAlert() {
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.product_info_ticket_hint_title)
                .content(R.string.product_info_ticket_hint_content)
                .positiveText(R.string.action_ok)
                .negativeText(R.string.action_cancel)
                .onPositive(
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                if (isFastClick())
                                    return;

                                redirectToPayment();
                            }
                        }
                )
                .cancelable(false)
                .show();
    }

    void redirectToPayment() {
        try {
            // Only slots with a non-empty name are added, and the first slot is always the payer.
            // Example: Player1 "A", Player2 "", Player3 "C" gives two entries, A with PayPlayer
            // "1" and C with "0". If serialization throws, the error is printed and playerinfo
            // keeps its earlier value.
            List<PlayerInfoRequestModel> models = new ArrayList<>();

            if (Player1 != null && Player1.length() > 0) {
                PlayerInfoRequestModel model = new PlayerInfoRequestModel();
                model.Name = Player1;
                model.Phone = Player1_Phone;
                model.PayPlayer = "1";
                models.add(model);
            }


            if (Player2 != null && Player2.length() > 0) {
                PlayerInfoRequestModel model = new PlayerInfoRequestModel();
                model.Name = Player2;
                model.Phone = Player2_Phone;
                model.PayPlayer = "0";
                models.add(model);
            }

            if (Player3 != null && Player3.length() > 0) {
                PlayerInfoRequestModel model = new PlayerInfoRequestModel();
                model.Name = Player3;
                model.Phone = Player3_Phone;
                model.PayPlayer = "0";
                models.add(model);
            }

            if (Player4 != null && Player4.length() > 0) {
                PlayerInfoRequestModel model = new PlayerInfoRequestModel();
                model.Name = Player4;
                model.Phone = Player4_Phone;
                model.PayPlayer = "0";
                models.add(model);
            }

            ObjectMapper mapper = new ObjectMapper();
            requestModel.playerinfo = mapper.writeValueAsString(models);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Publishes the chosen ticket and detail index through static Preferences fields before
        // the request is sent.
        Preferences.CurrentTicketModel = model;
        Preferences.CurrentTicketIndex = detailIndex;

        try {
            // The order always has one product line: the chosen detail's TDId and Price, quantity
            // 1. The local variable hides the model field, so the ticket is read through
            // this.model.
            List<ProductInfoRequestModel> models = new ArrayList<>();

            ProductInfoRequestModel model = new ProductInfoRequestModel();
            model.ProductId = this.model.Detail.get(detailIndex).TDId;
            model.Quantity = 1;
            model.Price = this.model.Detail.get(detailIndex).Price;

            models.add(model);
            ObjectMapper mapper = new ObjectMapper();
            requestModel.productinfo = mapper.writeValueAsString(models);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // autoDismiss(false) and cancelable(false) keep the dialog up until onPayCallback
        // dismisses it.
        progressDialog = new MaterialDialog.Builder(getActivity())
                .content(R.string.please_wait)
                .progress(true, 0)
                .progressIndeterminateStyle(true)
                .autoDismiss(false)
                .cancelable(false)
                .show();

        // onPay is @Background, so this returns at once and the request runs on a worker thread.
        onPay();
    }

    @Background
    void onPay() {
        try {
            // The first two arguments are fixed literals; the rest come from requestModel as
            // filled by the dialogs and redirectToPayment, including the Send fields, which
            // nothing in this fragment sets.
            CheckoutResponse response = apiRestClient.doCheckout("ADD", "1", requestModel.productinfo, requestModel.playerinfo, requestModel.OrderType, requestModel.GolfCourseId, requestModel.Remark, requestModel.InvoiceType,
                    requestModel.UniformNum, requestModel.InvoiceWho, requestModel.PayName, requestModel.PayPhone, requestModel.PayEmail, requestModel.PayAddress,
                    requestModel.SendName, requestModel.SendPhone, requestModel.SendEmail, requestModel.SendAddress);
            onPayCallback(response);
        } catch (Exception e) {
            e.printStackTrace();

            // A failure becomes a CheckoutResponse with status false and the exception message, so
            // onPayCallback always runs and always dismisses the progress dialog.
            CheckoutResponse response = new CheckoutResponse();
            response.status = false;
            response.error = e.getMessage();

            onPayCallback(response);
        }
    }

    /**
     * Back on the UI thread. On success it stores the payer details in Preferences, which
     * initDefault reads as defaults for the next checkout. Any exception here, including a data
     * object that is not a CheckoutModel, is caught and logged, and no navigation happens.
     */
    @UiThread
    void onPayCallback(CheckoutResponse response) {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            // Payer details are saved only on success, so a failed order does not change the
            // defaults shown next time.
            if (response.status) {
                Preferences.UserEmail = requestModel.PayEmail;
                Preferences.buyer_name = requestModel.PayName;
                Preferences.buyer_phone = requestModel.PayPhone;
                Preferences.buyer_address = requestModel.PayAddress;
                // Receiver details are kept only when OrderType is "0", which this fragment never
                // sets by itself; it takes a requestModel passed in through the fragment
                // arguments.
                if ("0".equals(requestModel.OrderType)) {
                    Preferences.receiver_name = requestModel.SendName;
                    Preferences.receiver_phone = requestModel.SendPhone;
                    Preferences.receiver_address = requestModel.SendAddress;
                }

                // Sends a broadcast with action SHOP.ORDER after a successful order, before this
                // screen is removed.
                activity.sendBroadcast(new Intent("SHOP.ORDER"));

                // Clears the fragment stack first, so the order info screen opens without this
                // checkout underneath; data must be a CheckoutModel, or the cast throws and is
                // caught below.
                activity.clearAllFragment();
                activity.changeFragment(ShopTicketOrderInfoFragment.newInstance(((CheckoutModel) response.data).Id, true));
            } else {
                // For failures raised in onPay this is the exception message, which may be null.
                final String message = response.error;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    }
                });

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each links[i] gets clickableSpans[i] on its first occurrence in the current text, so the
     * arrays must be the same length. Example: text "read A and B" with links {"A", "B"} covers
     * 5..6 and 11..12. A link not found gives indexOf -1, and setSpan rejects the negative start.
     */
    public void makeLinks(TextView textView, String[] links, ClickableSpan[] clickableSpans) {
        SpannableString spannableString = new SpannableString(textView.getText());
        for (int i = 0; i < links.length; i++) {
            ClickableSpan clickableSpan = clickableSpans[i];
            String link = links[i];

            int startIndexOfLink = textView.getText().toString().indexOf(link);
            spannableString.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + link.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // A transparent highlight avoids a colored box when a link is tapped, and
        // LinkMovementMethod is what routes touches to the ClickableSpans.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    /**
     * Built through the generated CheckOutInfoView_.build, which inflates cell_check_out_info and
     * binds the fields below. The views are null until that build finishes, so setTitle must not
     * be called earlier.
     */
    @EViewGroup(R.layout.cell_check_out_info)
    public static class CheckOutInfoView extends LinearLayout {
        @ViewById
        ImageView img_product;

        public CheckOutInfoView(Context context) {
            super(context);
        }

        @ViewById
        public TextView txt_title;

        @ViewById
        public TextView txt_golfcourse;

        @ViewById
        public TextView txt_datetime;

        @ViewById
        public TextView txt_info;

        @ViewById
        public TextView txt_price;

        public void setTitle(String str) {
            txt_title.setText(str);
        }
    }
}
