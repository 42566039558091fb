/*
 * Checks a 4-character verification code for a phone number in one of three flows picked by the
 * ACTION argument: 0 forgotten password, 1 change of phone number, 2 registration. Typing the code
 * drives the state held in currentStatus: four characters switch it to verifying and post the code
 * to the server, and the reply sets success, fail or default again. setCurrentStatusUI redraws
 * icon, input, buttons and hint from that state alone. The resend button asks the server for a new
 * code, isPosting keeps the two requests from overlapping, and submit, enabled only after success,
 * opens the next screen for the flow.
 */
package com.swing.icaddie.Common;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrifen.libs.Preferences;
import com.galrifen.libs.ServerUtilities;
import com.pelvonia.ui.Interaction.IFragmentInteraction;
import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.swing.icaddie.Base.BaseActivity;
import com.swing.icaddie.Base.BaseFragment;
import com.swing.icaddie.FirstActivity;
import com.swing.icaddie.MainActivity;
import com.swing.icaddie.Member.MemberFragment;
import com.swing.icaddie.Member.SetProfileFragment;
import com.swing.icaddie.R;

import java.util.HashMap;

import org.json.JSONObject;

public class VerifyFragment extends BaseFragment {

    /**
     * States for currentStatus; each one has its own branch in setCurrentStatusUI.
     */
    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_VERIFING = 1;
    private static final int STATUS_VERIFY_SUCCESS = 2;
    private static final int STATUS_VERIFY_FAIL = 3;
    EditText edt_phone;
    EditText edt_code;
    Button btn_submit;
    Button btn_resend;
    TextView txt_info;
    ImageView img_status;
    ImageView img_dot;
    BaseActivity activity;

    /**
     * Flow selector from the ACTION argument: 0 forgotten password, 1 change phone number, 2
     * register; it stays 0 when no arguments are given.
     */
    private int currentAction;
    /**
     * Shown read-only in edt_phone, and in flow 1 stored as the user's phone after a successful
     * check.
     */
    private String phoneNumber;
    private int currentStatus = STATUS_DEFAULT;

    AlertDialog alert;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each interface is checked on its own, so a host implementing only one of them still gets
        // that call; the catch only logs.
        try {
            if(context instanceof OnFragmentInteractionMainListener) {
                ((OnFragmentInteractionMainListener)context).enableDrawer(false);
            }

            if(context instanceof IFragmentInteraction) {
                ((IFragmentInteraction)context).changeStatusBarStyle(R.color.color_statusbar2);
            }


        } catch (ClassCastException e) {
            Log.e(this.getClass().getName(), context.toString() + " must implement OnFragmentInteractionMainListener");
        }

    }

    public void checkPermission() {
        String[] PERMISSIONS = {
                Manifest.permission.RECEIVE_SMS,
        };

        // Asks for RECEIVE_SMS with request code 0 every time the activity is created.
        requestPermissions(PERMISSIONS, 0);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Only a MainActivity host gets its drawer turned back on; other hosts are skipped.
            if(getActivity() != null && getActivity() instanceof MainActivity) {
                ((MainActivity) this.getActivity()).enableDrawer(true);
            }
        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            // Missing keys give 0 and null, so absent arguments behave as the forgotten-password
            // flow with no number shown.
            currentAction = getArguments().getInt("ACTION");
            phoneNumber = getArguments().getString("PhoneNumber");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findViews already ran in onCreateView, so every view these steps touch exists here.
        checkPermission();
        buildToolBar();
        addListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_verify, container, false);

        findViews();

        return mView;
    }

    private void findViews() {
        edt_phone = (EditText)mView.findViewById(R.id.edt_phone);
        edt_code = (EditText)mView.findViewById(R.id.edt_verify);
        btn_submit = (Button)mView.findViewById(R.id.btn_submit);
        btn_resend = (Button)mView.findViewById(R.id.btn_resend);
        txt_info = (TextView)mView.findViewById(R.id.txt_info);

        img_status = (ImageView)mView.findViewById(R.id.img_status);
        img_dot = (ImageView)mView.findViewById(R.id.img_dot);
        // Both UI setters use the views found above, so they must run after the lookups.
        setCurrentActionUI();
        setCurrentStatusUI();
    }

    private void setCurrentActionUI() {
        edt_phone.setText(phoneNumber);
        // The number cannot be changed here; together with the touch listener in addListener the
        // field never takes input.
        edt_phone.setFocusable(false);

        // action 1: modify phone number
        if(currentAction == 1) {
            img_dot.setVisibility(View.INVISIBLE);
            btn_submit.setText(R.string.action_done);

        } else {
            img_dot.setVisibility(View.VISIBLE);
            btn_submit.setText(R.string.action_next);

        }
    }

    private void updateStatus() {
        // Exactly 4 characters starts a check; e.g. deleting one (3 left) or typing a fifth (5)
        // returns to the default look.
        if(edt_code.getText().length() == 4) {
            currentStatus = STATUS_VERIFING;
            setCurrentStatusUI();

            // doVerify itself falls back to the default state when another request is running or
            // there is no connection.
            doVerify();

        } else {
            currentStatus = STATUS_DEFAULT;
            setCurrentStatusUI();
        }
    }

    private void setCurrentStatusUI() {
        if(currentStatus == STATUS_DEFAULT) {
            // Clearing the background removes the animation that the verifying state sets as
            // background.
            img_status.setBackgroundResource(0);
            img_status.setImageResource(R.mipmap.icon_check_phone_default);
            edt_code.setBackgroundResource(R.mipmap.bg_login_text_success);
            btn_submit.setEnabled(false);
            btn_resend.setEnabled(true);
            txt_info.setText(R.string.hint_verify);

        } else if(currentStatus == STATUS_VERIFY_SUCCESS) {
            img_status.setBackgroundResource(0);
            img_status.setImageResource(R.mipmap.icon_check_phone_done);
            edt_code.setBackgroundResource(R.mipmap.bg_login_text_success);
            // After success the code field is locked, so no further edit can move the state away
            // from success.
            edt_code.setEnabled(false);
            edt_code.setFocusable(false);

            btn_submit.setEnabled(true);
            btn_resend.setEnabled(false);

            if(currentAction == 1) {
                txt_info.setText(R.string.message_change_account_complete);
            } else {
                txt_info.setText(R.string.hint_verify_success);
            }

        } else if(currentStatus == STATUS_VERIFY_FAIL) {
            img_status.setBackgroundResource(0);
            img_status.setImageResource(R.mipmap.icon_check_phone_error);
            edt_code.setBackgroundResource(R.mipmap.bg_login_text_error);
            btn_submit.setEnabled(false);
            btn_resend.setEnabled(true);
            txt_info.setText(R.string.hint_verify_fail);
        } else if(currentStatus == STATUS_VERIFING) {
            img_status.setBackgroundResource(R.drawable.animation_verifing);
            img_status.setImageResource(0);
            // The background set just above is used as an AnimationDrawable and started so its
            // frames play while the request runs.
            AnimationDrawable frameAnimation = (AnimationDrawable)img_status.getBackground();
            frameAnimation.start();

            edt_code.setBackgroundResource(R.mipmap.bg_login_text_success);
            btn_submit.setEnabled(false);
            btn_resend.setEnabled(false);
            txt_info.setText(R.string.hint_verify);

        }
    }

    private void buildToolBar() {
        // Kept for the back button, redirect and the error strings built inside the background
        // tasks.
        activity = (BaseActivity) getActivity();
        // The activity's action bar is hidden because this layout carries its own title and back
        // button.
        activity.hideActionBar();

        TextView title = (TextView)mView.findViewById(R.id.actionbar_title);
        title.setText(getString(R.string.actionbar_title_verify));

        addToolBarAction();
    }

    private void addToolBarAction() {
        mView.findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) activity.onBackPressed();
            }
        });
    }

    private void addListener() {
        // A tap on the empty area of the screen hides the keyboard.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

        // Consuming every touch keeps the read-only phone field from opening the keyboard.
        edt_phone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // disable keyboard input
                return true;
            }
        });

        // Every edit of the code re-runs updateStatus, so the state always follows the current
        // text length.
        edt_code.addTextChangedListener(new ProfileTextWatcher());

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirect();
            }
        });

        btn_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doResend();
            }
        });
    }

    private class ProfileTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateStatus();
        }
    }

    private void redirect(){
        // action 1: modify phone number, 0: forgotten password, 2: register
        if(currentAction == 1) {
            // Flow 1 opens the member screen, flow 0 the password entry with the flow passed on,
            // flow 2 profile setup, which needs a FirstActivity host; any other value does
            // nothing.
            activity.initFragment(new MemberFragment());

        } else if(currentAction == 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("ACTION", currentAction);
            activity.initFragment(new EnterPasswordFragment(), bundle);

        } else if(currentAction == 2) {
            ((FirstActivity)getActivity()).initFragment(new SetProfileFragment());
        }
    }

    private void showModifyCompleteDialog() {
        if(alert != null && alert.isShowing()) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        alert = builder
                .setTitle(R.string.message_change_account_complete)
                .setCancelable(false)
                .setPositiveButton(R.string.action_ok, null)
                .create();

        alert.show();
    }

    /**
     * Shared by resend and verify; set in onPreExecute and cleared in onPostExecute, both on the
     * main thread, so at most one request is in flight.
     */
    boolean isPosting;
    private void doResend() {
        if (isPosting) {
            return;
        }  else if (!checkInternet()) {
            return;
        }

        AsyncTask<Void,Void,Boolean> task = new AsyncTask<Void,Void,Boolean>() {

            String phone;

            @Override
            protected void onPreExecute() {
                isPosting = true;
                btn_resend.setEnabled(false);
                // The phone text is read here on the main thread because views must not be touched
                // inside doInBackground.
                phone = edt_phone.getText().toString();
                // Any fail look from an earlier check is reset while a new code is requested.
                currentStatus = STATUS_DEFAULT;
                setCurrentStatusUI();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    String url = "https://api.example//api/CODE";
                    // add parameters
                    HashMap<String, String> data = new HashMap<String, String>();
                    data.put("PhoneNumber", phone);
                    // Type tells the server which flow the code is for; an action outside 0 to 2
                    // sends no Type at all.
                    if(currentAction == 0) {
                        data.put("Type", "Forget");

                    } else if(currentAction == 1) {
                        data.put("Type", "Modify");

                    } else if(currentAction == 2) {
                        data.put("Type", "Register");
                    }

                    // The reply is parsed as JSON; a true status means the server accepted the
                    // request.
                    String response = ServerUtilities.post(url, Preferences.Access_Token, data);
                    JSONObject jsonObject = new JSONObject(response);
                    boolean status = jsonObject.optBoolean("status");
                    if (status) {
                        return true;

                    } else {
                        int code = jsonObject.optInt("code");
                        // Code 9 gets its own message; other rejected replies set no message here,
                        // so no toast follows for them.
                        if(code == 9) {
                            errorMessage = activity.getString(R.string.hint_verify_over_limit);
                        }

                        return false;
                    }
                } catch (Exception e) {
                    // Any exception, from the network call or JSON parsing, reports the generic
                    // service error.
                    errorMessage = activity.getString(R.string.error_service);
                }

                return false;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                isPosting = false;
                btn_resend.setEnabled(true);
                hideLoadingView();
                // Stops before the toasts when the fragment is no longer attached to an activity.
                if (getActivity() == null) return;

                if (result) {
                    showToast(getString(R.string.hint_verify_send));
                } else {
                    if (errorMessage != null) {
                        showToast(errorMessage);
                        // Cleared after showing so the next request does not repeat an old
                        // message.
                        errorMessage = null;
                    }
                }
            }
        };
        task.execute(null, null, null);
    }

    private void doVerify() {
        // When the check cannot start, the state goes back to default so the verifying animation
        // does not stay; the user has to edit the code to trigger a new check.
        if (isPosting || !checkInternet()) {
            currentStatus = STATUS_DEFAULT;
            setCurrentStatusUI();
            return;
        }

        AsyncTask<Void,Void,Boolean> task = new AsyncTask<Void,Void,Boolean>() {

            String code;

            @Override
            protected void onPreExecute() {
                isPosting = true;
                // The field is locked so the code cannot change while it is being checked.
                edt_code.setEnabled(false);
                code = edt_code.getText().toString();

            }

            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    String url = "https://api.example//api/CODE/VERIFY";

                    // add parameters
                    HashMap<String, String> data = new HashMap<String, String>();
                    // Only the code and flow type are sent, together with the access token; the
                    // phone number is not part of this request.
                    data.put("Code", code);
                    if(currentAction == 0) {
                        data.put("Type", "Forget");

                    } else if(currentAction == 1) {
                        data.put("Type", "Modify");

                    } else if(currentAction == 2) {
                        data.put("Type", "Register");
                    }

                    String response = ServerUtilities.post(url, Preferences.Access_Token, data);
                    JSONObject jsonObject = new JSONObject(response);
                    boolean status = jsonObject.optBoolean("status");
                    if (status) {
                        return true;

                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    errorMessage = activity.getString(R.string.error_service);
                }

                return false;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                isPosting = false;
                // The field is re-enabled before the state is drawn; on success setCurrentStatusUI
                // disables it again.
                edt_code.setEnabled(true);

                if (result) {
                    currentStatus = STATUS_VERIFY_SUCCESS;

                    if(currentAction == 1) {
                        // In the change-number flow a passed check stores the new number in
                        // Preferences and saves it.
                        Preferences.UserPhone = phoneNumber;
                        Preferences.saveConfig(getContext());
                    }

                } else {
                    // A service error shows its message and returns to default so the same code
                    // can be tried again; a plain rejection shows the fail state instead.
                    if (errorMessage != null) {
                        showToast(errorMessage);
                        errorMessage = null;
                        currentStatus = STATUS_DEFAULT;
                    } else {
                        currentStatus = STATUS_VERIFY_FAIL;
                    }
                }

                setCurrentStatusUI();

            }
        };
        task.execute(null, null, null);
    }
}
