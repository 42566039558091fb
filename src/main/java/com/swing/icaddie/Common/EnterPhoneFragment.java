/*
 * Lets the user enter a phone number and asks the backend to send a verification code to it, then
 * opens VerifyFragment. The ACTION argument read in onCreate sets currentAction, which chooses the
 * request type ("Forget" for 0, "Modify" otherwise), turns on the same-number check for 1 and
 * decides whether the status bar is restored on detach. Typing re-runs updateSubmitStatus, so
 * submit is enabled only at exactly 10 characters. doPost runs the request in an AsyncTask guarded
 * by isPosting, and the errorMessage field carries failure text from the background step to
 * onPostExecute.
 */
package com.swing.icaddie.Common;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrifen.libs.Preferences;
import com.galrifen.libs.ServerUtilities;
import com.pelvonia.ui.Interaction.IFragmentInteraction;
import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.swing.icaddie.Base.BaseActivity;
import com.swing.icaddie.Base.BaseFragment;
import com.swing.icaddie.MainActivity;
import com.swing.icaddie.R;

import java.util.HashMap;

import org.json.JSONObject;

public class EnterPhoneFragment extends BaseFragment {
    /**
     * Set true in onPreExecute and false in onPostExecute; while true, doPost returns at once, so
     * repeated taps start only one request.
     */
    boolean isPosting;
    /**
     * 0 is sent as "Forget" and any other value as "Modify"; 1 also enables the same-number check
     * and the status-bar reset. Stays 0 when no arguments are given.
     */
    private int currentAction;
    BaseActivity activity;
    /**
     * Kept so showSamePhoneNumberDialog can skip opening a second dialog while this one is still
     * showing.
     */
    AlertDialog alert;

    EditText edt_phone;
    LinearLayout layout_edt_phone;
    Button btn_submit;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Each call happens only when the host implements that interface; other hosts are left
            // unchanged.
            if (context instanceof OnFragmentInteractionMainListener) {
                ((OnFragmentInteractionMainListener) context).enableDrawer(false);
            }
            if (context instanceof IFragmentInteraction) {
                ((IFragmentInteraction) context).changeStatusBarStyle(R.color.color_statusbar2);
            }
        } catch (ClassCastException e) {
            Log.e(getClass().getName(), context.toString() + " must implement OnFragmentInteractionMainListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // The drawer is re-enabled only for a MainActivity host, undoing enableDrawer(false)
            // from onAttach.
            if (getActivity() != null && getActivity() instanceof MainActivity) {
                ((MainActivity)getActivity()).enableDrawer(true);
            }
            // Only action 1 resets the status bar; for other actions the style set in onAttach
            // stays. A host that is not a BaseActivity throws ClassCastException here, which is
            // caught and ignored.
            if (currentAction == 1) {
                ((BaseActivity) getActivity()).changeStatusBarStyle(R.color.color_statusbar);
            }
        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt returns 0 when "ACTION" is absent.
            currentAction = getArguments().getInt("ACTION");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, since both steps use mView and the views found in findViews.
        buildToolBar();
        addListener();
    }

    @Override
    protected void hideKeyboard() {
        super.hideKeyboard();
        // Drops focus as well, so the field shows no cursor once the keyboard is hidden.
        edt_phone.clearFocus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_enter_account, container, false);
        findViews();
        return mView;
    }

    private void findViews() {
        edt_phone = mView.findViewById(R.id.edt_phone);
        layout_edt_phone = mView.findViewById(R.id.layout_edt_phone);
        btn_submit = mView.findViewById(R.id.btn_submit);
        // Sets the starting state before any typing: an empty field leaves submit disabled.
        updateSubmitStatus();
    }

    private void updateSubmitStatus() {
        // Example: 9 characters leaves submit disabled, 10 enables it, 11 disables it again; the
        // layout is marked selected whenever the field is non-empty.
        layout_edt_phone.setSelected(edt_phone.getText().length() > 0);
        btn_submit.setEnabled(edt_phone.getText().length() == 10);
    }

    private void buildToolBar() {
        // Cached for the back action and for the background task, which calls getString and
        // changeFragment on it.
        activity = (BaseActivity)getActivity();
        activity.hideActionBar();
        TextView title = mView.findViewById(R.id.actionbar_title);
        title.setText(getString(R.string.actionbar_title_change_account));
        addToolBarAction();
    }

    private void addToolBarAction() {
        mView.findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
    }

    private void addListener() {
        // A tap anywhere on the root view hides the keyboard.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
        edt_phone.addTextChangedListener(new ProfileTextWatcher());
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPost();
            }
        });
    }

    private class ProfileTextWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitStatus();
        }
    }

    private void showSamePhoneNumberDialog() {
        // Returns without creating another dialog while one is already on screen, so dialogs don't
        // stack.
        if (alert != null && alert.isShowing()) {
            return;
        }
        // Not cancelable, so only the OK button closes it; its null listener just dismisses.
        alert = new AlertDialog.Builder(getActivity()).setTitle(R.string.error_same_phone_number).setCancelable(false).setPositiveButton(R.string.action_ok, null).create();
        alert.show();
    }

    private void doPost() {
        if (isPosting) {
            return;
        }
        if (!checkInternet()) {
            return;
        }
        // For action 1 the number must differ from the stored Preferences.UserPhone; an exact
        // string match shows the dialog and sends nothing.
        if (currentAction == 1 && Preferences.UserPhone.equals(edt_phone.getText().toString())) {
            showSamePhoneNumberDialog();
            return;
        }
        new AsyncTask<Void, Void, Boolean>() {
            // Read on the UI thread in onPreExecute, so doInBackground never touches the EditText.
            String phone;
            @Override
            protected void onPreExecute() {
                isPosting = true;
                // Disabled for the length of the request and re-enabled in onPostExecute whatever
                // the result.
                btn_submit.setEnabled(false);
                showLoadingView();
                phone = edt_phone.getText().toString();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    HashMap<String ,String> param = new HashMap<>();
                    param.put("PhoneNumber", phone);
                    param.put("Type", currentAction == 0 ? "Forget" : "Modify");
                    String string = ServerUtilities.post("https://backend.example//api/CODE", Preferences.Access_Token, param);
                    JSONObject jsonObject = new JSONObject(string);
                    // optBoolean gives false when "status" is missing, which counts as failure.
                    if (jsonObject.optBoolean("status")) {
                        return true;
                    } else {
                        // Only code 9 sets a message; any other failed status leaves errorMessage
                        // unset, so no toast appears.
                        if (jsonObject.optInt("code") == 9) {
                            // 代表達到上限
                            errorMessage = activity.getString(R.string.hint_verify_over_limit);
                        }
                    }
                } catch (Exception ex) {
                    // Any exception, from the post or from JSON parsing, sets the generic service
                    // error.
                    errorMessage = activity.getString(R.string.error_service);
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // Posting state and the button are reset before the detach check, so they are
                // restored even if the screen is gone.
                isPosting = false;
                btn_submit.setEnabled(true);
                hideLoadingView();
                // Stops when the fragment is no longer attached, before getString or a fragment
                // change is attempted.
                if (getActivity() == null) return;
                if (result) {
                    // 成功發送驗證碼
                    showToast(getString(R.string.hint_verify_send));
                    Bundle bundle = new Bundle();
                    bundle.putInt("ACTION", currentAction);
                    // VerifyFragment gets the same ACTION and the number that was posted, not the
                    // current field text.
                    bundle.putString("PhoneNumber", phone);
                    activity.changeFragment(new VerifyFragment(), bundle);
                } else if (errorMessage != null) {
                    showToast(errorMessage);
                    // Cleared after showing so a later failure without a message does not repeat
                    // this text.
                    errorMessage = null;
                }
            }
        }.execute(null, null, null);
    }
}
