/*
 * Runs the shop settings tab. Once its view is ready, it installs a toolbar on the hosting
 * MainActivity. When the credit row is clicked, it shows the stored card or reports that none is
 * stored. afterViews and onCreditClick are called from the subclass that binds the view, and card
 * state lives in the static Preferences fields.
 */
package com.swing.icaddie.Shop;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galrifen.libs.Preferences;
import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.swing.icaddie.Base.BaseFragment;
import com.swing.icaddie.MainActivity;
import com.swing.icaddie.R;

public class ShopSettingsFragment extends BaseFragment {

    View toolbarView;
    MainActivity activity;

    private OnFragmentInteractionMainListener mListener;

    /**
     * Returns the subclass instance so the view wiring and the afterViews call are in place.
     */
    public static ShopSettingsFragment newInstance() {
        ShopSettingsFragment_ fragment = new ShopSettingsFragment_();
        return fragment;
    }

    public ShopSettingsFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface leaves mListener null instead of
            // failing.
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
        mListener = null;
    }


    /**
     * Called after view binding; stores the root view in mView before building the toolbar.
     */
    void afterViews() {
        mView = getView();
        buildToolBar();
    }

    private void buildToolBar() {
        toolbarView = getLayoutInflater().inflate(R.layout.tool_about, null);
        // The cast requires the host to be a MainActivity; the activity is kept for the drawer
        // toggle.
        activity = (MainActivity) getActivity();
        activity.buildToolBar(toolbarView, getString(R.string.actionbar_title_shop_settings));
        addToolBarAction();
    }

    private void addToolBarAction() {
        // action_menu must exist in tool_about, since the listener is set without a null check.
        View barAction = toolbarView.findViewById(R.id.action_menu);
        barAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    activity.toggleDrawerMenu();
                }
            }
        });
    }

    void onCreditClick() {
        // With a stored token, the dialog shows a masked number ending in Preferences.Card4No, and
        // the negative button unbinds the card.
        if (Preferences.HasPayToken) {
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.shop_settings_credit)
                    .content(String.format("已綁定信用卡資訊：\n**** **** **** %s", Preferences.Card4No))
                    .positiveText(R.string.settings_credit_ok)
                    .negativeText(R.string.settings_credit_delete)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Clears the token and the stored last digits, then writes the
                            // configuration through saveConfig before confirming with a toast.
                            Preferences.HasPayToken = false;
                            Preferences.Card4No = "";
                            Preferences.saveConfig(getActivity());
                            Toast.makeText(getActivity(), R.string.settings_credit_delete_complete, Toast.LENGTH_LONG).show();
                        }
                    })
                    .show();
        } else {
            Toast.makeText(getActivity(), R.string.settings_credit_empty, Toast.LENGTH_LONG).show();
        }
    }
}
