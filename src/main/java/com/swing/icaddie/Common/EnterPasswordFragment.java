/*
 * Runs a password form in two modes, chosen by the "ACTION" argument: 1 changes the password and
 * asks for the old one, 0 resets a forgotten password. onCreate reads the mode, onCreateView
 * inflates and binds the views, and onActivityCreated builds the toolbar and attaches listeners,
 * in that order. Every text edit re-runs updateSubmitStatus, which gates the submit button.
 * Submitting posts through an AsyncTask. A mismatched confirmation or a rejected old password is
 * shown by writing an error message into the field itself, and touching that field clears it
 * again.
 */
package com.swing.icaddie.Common;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galrifen.libs.Preferences;
import com.galrifen.libs.ServerUtilities;
import com.pelvonia.ui.Interaction.IFragmentInteraction;
import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.swing.icaddie.Base.BaseActivity;
import com.swing.icaddie.Base.BaseFragment;
import com.swing.icaddie.MainActivity;
import com.swing.icaddie.Member.LoginFragment;
import com.swing.icaddie.Member.MemberFragment;
import com.swing.icaddie.R;

import java.util.HashMap;

import org.json.JSONObject;

public class EnterPasswordFragment extends BaseFragment {

    LinearLayout layout_edt_old_password, layout_edt_password, layout_edt_confirm;
    EditText edt_old_password, edt_password, edt_confirm;
    Button btn_eye_old_password, btn_eye_password, btn_eye_confirm, btn_submit;
    ImageView img_dot;
    /**
     * Set in buildToolBar from the host activity; used by the back button and inside the AsyncTask
     * for strings and fragment navigation.
     */
    BaseActivity activity;
    AlertDialog alert;
    /**
     * Set in onPreExecute and cleared in onPostExecute, so doPost ignores taps while a request is
     * in flight.
     */
    boolean isPosting;
    // 1 = change password, 0 = reset forgotten password
    private int currentAction;
    /**
     * The show* flags track whether each field shows plain text (toggled by the eye buttons); the
     * *Error flags mean the field currently holds an error message instead of user input.
     */
    private boolean showOldPassword, showPassword, showConfirm, showOldPasswordError, showConfirmError;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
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
            if (getActivity() != null) {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).enableDrawer(true);
                }
            }
            if (currentAction == 1) {
                ((BaseActivity) getActivity()).changeStatusBarStyle(R.color.color_statusbar);
            }
        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            currentAction = getArguments().getInt("ACTION");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        buildToolBar();
        addListener();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_enter_password, container, false);
        findViews();
        return mView;
    }

    /**
     * Must run before anything touches the view fields; it ends by applying the mode layout and
     * the initial button state, so submit starts disabled while every field is empty.
     */
    private void findViews() {
        edt_old_password = mView.findViewById(R.id.edt_old_password);
        btn_eye_old_password = mView.findViewById(R.id.btn_eye_old_password);
        layout_edt_old_password = mView.findViewById(R.id.layout_edt_old_password);
        edt_password = mView.findViewById(R.id.edt_password);
        btn_eye_password = mView.findViewById(R.id.btn_eye_password);
        layout_edt_password = mView.findViewById(R.id.layout_edt_password);
        edt_confirm = mView.findViewById(R.id.edt_confirm);
        btn_eye_confirm = mView.findViewById(R.id.btn_eye_confirm);
        layout_edt_confirm = mView.findViewById(R.id.layout_edt_confirm);
        img_dot = mView.findViewById(R.id.img_dot);
        btn_submit = mView.findViewById(R.id.btn_submit);
        updateCurrentActionUI();
        updateSubmitStatus();
    }

    /**
     * Only the change mode shows the old-password row; the dot image is shown only in reset mode;
     * any other mode value leaves the layout as inflated.
     */
    private void updateCurrentActionUI() {
        if (currentAction == 1) {
            layout_edt_old_password.setVisibility(View.VISIBLE);
            edt_old_password.setHint(R.string.placeholder_old_password);
            edt_password.setHint(R.string.placeholder_new_password);
            edt_confirm.setHint(R.string.placeholder_new_confirm);
            img_dot.setVisibility(View.GONE);
        } else if (currentAction == 0) {
            layout_edt_old_password.setVisibility(View.GONE);
            edt_password.setHint(R.string.placeholder_new_password);
            edt_confirm.setHint(R.string.placeholder_new_confirm);
            img_dot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Recomputes the whole visual state from the current text and flags, so any listener can call
     * it after a change; a layout is marked selected when its field is non-empty.
     */
    private void updateSubmitStatus() {
        layout_edt_old_password.setSelected(edt_old_password.getText().length() > 0);
        layout_edt_password.setSelected(edt_password.getText().length() > 0);
        layout_edt_confirm.setSelected(edt_confirm.getText().length() > 0);
        btn_eye_old_password.setSelected(showOldPassword);
        btn_eye_password.setSelected(showPassword);
        btn_eye_confirm.setSelected(showConfirm);

        if (edt_password.getText().toString().length() > 0) {
            btn_eye_password.setVisibility(View.VISIBLE);
        } else {
            btn_eye_password.setVisibility(View.GONE);
        }

        // Eye buttons for old and confirm stay hidden while their field shows an error, since that
        // text is a message rather than a password.
        if (edt_old_password.getText().toString().length() > 0 && !showOldPasswordError) {
            btn_eye_old_password.setVisibility(View.VISIBLE);
        } else {
            btn_eye_old_password.setVisibility(View.GONE);
        }

        if (edt_confirm.getText().toString().length() > 0 && !showConfirmError) {
            btn_eye_confirm.setVisibility(View.VISIBLE);
        } else {
            btn_eye_confirm.setVisibility(View.GONE);
        }

        // Submit needs at least 6 characters in each field the mode uses, e.g. "abc123" passes and
        // "abc12" does not; reset mode ignores the hidden old-password field, and other mode
        // values leave the button as it was.
        if (currentAction == 1) {
            btn_submit.setEnabled(edt_old_password.getText().length() >= 6 && edt_confirm.getText().length() >= 6 && edt_password.getText().length() >= 6);
        } else if (currentAction == 0) {
            btn_submit.setEnabled(edt_confirm.getText().length() >= 6 && edt_password.getText().length() >= 6);
        }
    }

    /**
     * Hides the activity's action bar and titles the fragment's own bar from the mode; the cast
     * assumes the host is a BaseActivity.
     */
    private void buildToolBar() {
        activity = (BaseActivity) getActivity();
        activity.hideActionBar();
        if (currentAction == 1) {
            TextView txt_title = mView.findViewById(R.id.actionbar_title);
            txt_title.setText(getString(R.string.actionbar_title_change_password));
        } else if (currentAction == 0) {
            TextView txt_title = mView.findViewById(R.id.actionbar_title);
            txt_title.setText(getString(R.string.actionbar_title_forgot_password));
        }
        addToolBarAction();
    }

    /**
     * Only change mode gets a working back button; reset mode hides it and shows a spacer in its
     * place.
     */
    private void addToolBarAction() {
        if (currentAction == 1) {
            mView.findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null)
                        activity.onBackPressed();
                }
            });
        } else {
            mView.findViewById(R.id.action_back).setVisibility(View.GONE);
            mView.findViewById(R.id.action_space).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tapping the background dismisses the keyboard; the three fields share one listener class per
     * event type, and each instance works out which view called it.
     */
    private void addListener() {
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

        edt_password.addTextChangedListener(new ProfileTextWatcher());
        edt_old_password.addTextChangedListener(new ProfileTextWatcher());
        edt_confirm.addTextChangedListener(new ProfileTextWatcher());

        edt_old_password.setOnTouchListener(new ConfirmTouchListener());
        edt_password.setOnTouchListener(new ConfirmTouchListener());
        edt_confirm.setOnTouchListener(new ConfirmTouchListener());

        btn_eye_old_password.setOnClickListener(new EyeClickListener());
        btn_eye_password.setOnClickListener(new EyeClickListener());
        btn_eye_confirm.setOnClickListener(new EyeClickListener());

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPost();
            }
        });

    }

    /**
     * In the error state the message is written into the field as plain text so it is readable,
     * the eye is hidden and focus dropped; leaving the error state clears the field and restores
     * the input type chosen by showConfirm.
     */
    public void updateConfirmStatus() {
        if (showConfirmError) {
            edt_confirm.setText(getString(R.string.error_confirm));
            layout_edt_confirm.setBackgroundResource(R.mipmap.bg_login_text_error);
            btn_eye_confirm.setVisibility(View.GONE);

            edt_confirm.setInputType(InputType.TYPE_CLASS_TEXT);
            edt_confirm.setTextColor(ContextCompat.getColor(getContext(), R.color.color_edt_text));
            edt_confirm.clearFocus();
        } else {
            // Clearing the field discards the mistyped confirmation, so the user must enter it
            // again; the text watcher then re-runs updateSubmitStatus.
            edt_confirm.setText(null);
            layout_edt_confirm.setBackgroundResource(R.drawable.selector_bg_login_text);
            btn_eye_confirm.setVisibility(View.GONE);
            if (showConfirm) {
                edt_confirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                edt_confirm.setTextColor(ContextCompat.getColor(getContext(), R.color.color_edt_eye));
            } else {
                edt_confirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                edt_confirm.setTextColor(ContextCompat.getColor(getContext(), R.color.color_edt_text));
            }
        }
    }

    /**
     * Mirrors updateConfirmStatus for the old-password field, driven by showOldPasswordError and
     * showOldPassword.
     */
    public void updateOldPasswordStatus() {
        if (showOldPasswordError) {
            edt_old_password.setText(getString(R.string.error_password));
            layout_edt_old_password.setBackgroundResource(R.mipmap.bg_login_text_error);
            btn_eye_old_password.setVisibility(View.GONE);

            edt_old_password.setInputType(InputType.TYPE_CLASS_TEXT);
            edt_old_password.setTextColor(ContextCompat.getColor(getContext(), R.color.color_edt_text));
            edt_old_password.clearFocus();
        } else {
            edt_old_password.setText(null);
            layout_edt_old_password.setBackgroundResource(R.drawable.selector_bg_login_text);
            btn_eye_old_password.setVisibility(View.GONE);
            if (showOldPassword) {
                edt_old_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                edt_old_password.setTextColor(ContextCompat.getColor(getContext(), R.color.color_edt_eye));
            } else {
                edt_old_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                edt_old_password.setTextColor(ContextCompat.getColor(getContext(), R.color.color_edt_text));
            }
        }
    }

    private void doPost() {
        // Skips a second tap while posting or when checkInternet fails, then compares new and
        // confirm locally before any request, e.g. "secret1" against "secret2" sets the confirm
        // error and sends nothing.
        if (isPosting || !checkInternet()) return;
        if (!edt_password.getText().toString().equals(edt_confirm.getText().toString())) {
            showConfirmError = true;
            updateConfirmStatus();
            return;
        }
        new AsyncTask<Void, Void, Boolean>() {
            // Field values are copied on the UI thread in onPreExecute so doInBackground never
            // reads the views.
            String oldPassword, password;

            @Override
            protected void onPreExecute() {
                isPosting = true;
                btn_submit.setEnabled(false);
                showLoadingView();
                oldPassword = edt_old_password.getText().toString();
                password = edt_password.getText().toString();
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    // Stays null when the mode is neither 0 nor 1.
                    String url = null;
                    HashMap<String, String> param = new HashMap<>();
                    // Change mode sends the old and new passwords; reset mode sends only the new
                    // one.
                    if (currentAction == 1) {
                        param.put("OldPassword", oldPassword);
                        param.put("NewPassword", password);
                        url = "https://api.app.example//api/USER/MODIFY_PASSWORD";
                    } else if (currentAction == 0) {
                        param.put("Password", password);
                        url = "https://api.app.example//api/USER/RESET_PASSWORD";
                    }
                    // The stored access token goes with the request; optBoolean yields false when
                    // "status" is missing or not a boolean, which counts as a rejection.
                    String response = ServerUtilities.post(url, Preferences.Access_Token, param);
                    JSONObject jsonObject = new JSONObject(response);
                    boolean change_password_status = jsonObject.optBoolean("status");
                    return change_password_status;

                } catch (Exception e) {
                    // Any exception, from the network or JSON parsing, sets errorMessage so
                    // onPostExecute can tell a service failure from a rejected request.
                    errorMessage = activity.getString(R.string.error_service);
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // Posting state and the button are restored first, before the detach check, so the
                // form is usable again even on early return.
                isPosting = false;
                btn_submit.setEnabled(true);
                hideLoadingView();
                // Stops if the fragment is no longer attached, since getString below needs a
                // context.
                if (getActivity() == null) return;
                if (result) {
                    showToast(getString(R.string.message_change_password_complete));
                    // On success the screen is replaced by the member screen after a change, or
                    // the login screen after a reset.
                    if (currentAction == 1) {
                        activity.initFragment(new MemberFragment());
                    } else if (currentAction == 0) {
                        activity.initFragment(new LoginFragment());
                    }
                } else {
                    // A service error is shown once and then cleared; otherwise a false status in
                    // change mode is treated as a wrong old password, and in reset mode gives a
                    // generic toast.
                    if (errorMessage != null) {
                        showToast(errorMessage);
                        errorMessage = null;
                    } else if (currentAction == 1) {
                        showOldPasswordError = true;
                        updateOldPasswordStatus();
                    } else {
                        showToast(getString(R.string.error_service));
                    }
                }
            }
        }.execute((Void) null, (Void) null, (Void) null);
    }

    /**
     * Only afterTextChanged matters: each edit refreshes selection, eye visibility and the submit
     * gate.
     */
    private class ProfileTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitStatus();
        }
    }

    /**
     * Touching the new or confirm field clears a confirm error, and touching the old field clears
     * an old-password error; returning false lets the normal focus and cursor handling go on.
     */
    private class ConfirmTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v.equals(edt_confirm) || v.equals(edt_password)) {
                if (showConfirmError) {
                    showConfirmError = false;
                    updateConfirmStatus();
                }
            } else if (v.equals(edt_old_password)) {
                if (showOldPasswordError) {
                    showOldPasswordError = false;
                    updateOldPasswordStatus();
                }
            }
            return false;
        }
    }

    /**
     * Toggles the flag for the pressed eye, switching its field between visible and hidden
     * password input with matching text color; updateSubmitStatus then refreshes the eye's
     * selected state.
     */
    private class EyeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.equals(btn_eye_password)) {
                showPassword = !showPassword;
                if (showPassword) {
                    edt_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    edt_password.setTextColor(ContextCompat.getColor(getContext(), R.color.color_edt_eye));
                } else {
                    edt_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    edt_password.setTextColor(ContextCompat.getColor(getContext(), R.color.color_edt_text));
                }
                // Puts the cursor back at the end of the text after the input type changes.
                edt_password.setSelection(edt_password.getText().length());
            } else if (v.equals(btn_eye_old_password)) {
                showOldPassword = !showOldPassword;
                if (showOldPassword) {
                    edt_old_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    edt_old_password.setTextColor(ContextCompat.getColor(getContext(), R.color.color_edt_eye));
                } else {
                    edt_old_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    edt_old_password.setTextColor(ContextCompat.getColor(getContext(), R.color.color_edt_text));
                }
                edt_old_password.setSelection(edt_old_password.getText().length());
            } else if (v.equals(btn_eye_confirm)) {
                showConfirm = !showConfirm;
                if (showConfirm) {
                    edt_confirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    edt_confirm.setTextColor(ContextCompat.getColor(getContext(), R.color.color_edt_eye));
                } else {
                    edt_confirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    edt_confirm.setTextColor(ContextCompat.getColor(getContext(), R.color.color_edt_text));
                }
                edt_confirm.setSelection(edt_confirm.getText().length());
            }
            updateSubmitStatus();
        }
    }

}
