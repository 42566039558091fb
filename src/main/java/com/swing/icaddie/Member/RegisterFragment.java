/*
 * Drives a phone-and-password sign-up screen: text edits and toggles recompute which controls are
 * shown and enabled, and submit checks that the two passwords match before creating the account.
 * After a successful create it asks the server for a verification code and then moves to the
 * verification screen. The network steps run as registerBackground then registerCallback, and
 * getVerifyCodeBackground then getVerifyCodeCallback. The background halves set isPosting and may
 * leave a message in errorMessage, which the callbacks show once and clear. Field errors are shown
 * by writing error text into the phone or confirm box, and touching that box clears it.
 */
package com.swing.icaddie.Member;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galrifen.libs.Preferences;
import com.galrifen.libs.ServerUtilities;
import com.pelvonia.ui.Interaction.OnFragmentInteractionFirstListener;
import com.swing.icaddie.About.AboutDetailFragment_;
import com.swing.icaddie.Base.BaseActivity;
import com.swing.icaddie.Base.BaseFragment;
import com.swing.icaddie.Common.VerifyFragment;
import com.swing.icaddie.R;

import java.util.HashMap;

import org.json.JSONObject;

public class RegisterFragment extends BaseFragment
{
  public static final String TAG = "RegisterFragment";

  TextView actionbar_title;

  Button btn_eye_confirm;

  Button btn_eye_password;

  Button btn_submit;

  Button btn_terms;

  FrameLayout container;

  EditText edt_confirm;

  EditText edt_password;

  EditText edt_phone;
  /**
   * Mirrors the terms button's selected state; updateSubmitStatus copies it back onto the button.
   */
  boolean isAccept = false;
  /**
   * True from the start of a background request until its callback runs; doPost and doCodePost do
   * nothing while it is set.
   */
  boolean isPosting = false;

  LinearLayout layout_edt_confirm;

  LinearLayout layout_edt_password;

  LinearLayout layout_edt_phone;
  OnFragmentInteractionFirstListener mListener;
  private boolean showConfirm = false;
  /**
   * While true, the confirm box holds the mismatch message instead of a password.
   */
  private boolean showConfirmError = false;
  private boolean showPassword = false;
  /**
   * Set when account creation fails without a message; the phone box then shows the already-exists
   * text.
   */
  private boolean showPhoneError = false;

  /**
   * Called once per view binding, after every view field is set, because each step dereferences
   * those fields.
   */
  void afterViews()
  {
    updateCurrentActionUI();
    updateSubmitStatus();
    buildToolBar();
  }

  void afterTextChangedOnTextView()
  {
    updateSubmitStatus();
  }

  private void doCodePost()
  {
    // Also runs right after a successful create, which is why registerCallback clears isPosting
    // before calling it.
    if ((this.isPosting) || (!checkInternet()))
      return;
    this.btn_submit.setEnabled(false);
    getVerifyCodeBackground(this.edt_phone.getText().toString());
  }

  private void doPost()
  {
    if ((this.isPosting) || (!checkInternet()))
      return;
    // For example, "abc123" against "abc124" sets the mismatch flag and returns before any request
    // is made.
    if (!this.edt_password.getText().toString().equals(this.edt_confirm.getText().toString()))
    {
      this.showConfirmError = true;
      updateConfirmStatus();
      return;
    }
    this.btn_submit.setEnabled(false);
    registerBackground(this.edt_phone.getText().toString(), this.edt_password.getText().toString());
  }

  void getVerifyCodeCallback(boolean success, String phoneNumber)
  {
    // Ends the request chain: it clears isPosting, re-enables submit and hides the loading view
    // that has stayed up since account creation began.
    this.isPosting = false;
    this.btn_submit.setEnabled(true);
    hideLoadingView();
    if (success)
    {
      showToast(getString(R.string.hint_verify_send));
      Bundle bundle = new Bundle();
      // The bundle handed to VerifyFragment through the listener carries ACTION 2 and the phone
      // number.
      bundle.putInt("ACTION", 2);
      bundle.putString("PhoneNumber", phoneNumber);
      this.mListener.changeFragment(new VerifyFragment(), false, bundle);
      return;
    }
    // A failure with no message shows nothing beyond re-enabling submit.
    if (this.errorMessage != null)
    {
      showToast(this.errorMessage);
      this.errorMessage = null;
      return;
    }
  }

  /**
   * Every exception, including an unparsable response, becomes the generic service error, and
   * success stays false.
   */
  void getVerifyCodeBackground(String phoneNumber)
  {
    this.isPosting = true;
    showLoadingView();
    boolean success = false;
    try
    {
      HashMap<String, String> params = new HashMap<>();
      params.put("PhoneNumber", phoneNumber);
      params.put("Type", "Register");
      JSONObject json = new JSONObject(ServerUtilities.post("https://backend.example//api/CODE", Preferences.Access_Token, params));
      // A false status with any code other than 9 sets no message, so the callback reports
      // nothing.
      if (json.optBoolean("status"))
        success = true;
      else if (json.optInt("code") == 9)
        this.errorMessage = getString(R.string.hint_verify_over_limit);
    }
    catch (Exception e)
    {
      this.errorMessage = getString(R.string.error_service);
    }
    getVerifyCodeCallback(success, phoneNumber);
  }

  public void onAttach(Context context)
  {
    super.onAttach(context);
    try
    {
      // Otherwise mListener stays null, and buildToolBar and getVerifyCodeCallback call it without
      // a check, so the host must implement this interface.
      if (context instanceof OnFragmentInteractionFirstListener)
      {
        this.mListener = (OnFragmentInteractionFirstListener) context;
        return;
      }
    }
    catch (ClassCastException e)
    {
      Log.e(getClass().getName(), context.toString() + " must implement OnFragmentInteractionMainListener");
    }
  }

  /**
   * Returns false in every case, so the touch is not consumed and the box still takes focus and
   * the cursor. The only effect is clearing a shown error for the touched box, and the password
   * and confirm boxes share the confirm error.
   */
  boolean onConfirm_Touch(View view)
  {
    if (view.equals(this.edt_confirm) || view.equals(this.edt_password))
    {
      if (!this.showConfirmError)
        return false;
      this.showConfirmError = false;
      updateConfirmStatus();
      return false;
    }
    if (view.equals(this.edt_phone))
    {
      if (!this.showPhoneError)
        return false;
      this.showPhoneError = false;
      updatePhoneStatus();
      return false;
    }
    return false;
  }

  void onContainer_Click()
  {
    hideKeyboard();
  }

  /**
   * Toggles masking for whichever eye button was pressed, switching its box between visible and
   * masked password input and between the eye and normal text colours.
   */
  void onEye_Click(View view)
  {
    if (view.equals(this.btn_eye_password))
    {
      this.showPassword = !this.showPassword;
      if (this.showPassword)
      {
        this.edt_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        this.edt_password.setTextColor(ContextCompat.getColor(getContext(), R.color.color_edt_eye));
      }
      else
      {
        this.edt_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        this.edt_password.setTextColor(ContextCompat.getColor(getContext(), R.color.color_edt_text));
      }
      // Keeps the cursor at the end of the text after the input type changes.
      this.edt_password.setSelection(this.edt_password.getText().length());
    }
    else if (view.equals(this.btn_eye_confirm))
    {
      this.showConfirm = !this.showConfirm;
      if (this.showConfirm)
      {
        this.edt_confirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        this.edt_confirm.setTextColor(ContextCompat.getColor(getContext(), R.color.color_edt_eye));
      }
      else
      {
        this.edt_confirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        this.edt_confirm.setTextColor(ContextCompat.getColor(getContext(), R.color.color_edt_text));
      }
      this.edt_confirm.setSelection(this.edt_confirm.getText().length());
    }
    updateSubmitStatus();
  }

  void onSubmit_Click()
  {
    doPost();
  }

  void onTermsOfService_Click()
  {
    // Selecting accepts the terms and also opens the about screen with id 3 through the host
    // activity, which must be a BaseActivity; deselecting only withdraws acceptance.
    if (this.btn_terms.isSelected())
    {
      this.btn_terms.setSelected(false);
      this.isAccept = false;
    }
    else
    {
      this.btn_terms.setSelected(true);
      this.isAccept = true;
      ((BaseActivity)getActivity()).changeFragment(AboutDetailFragment_.builder().aboutId(3).build(), null);
    }
    updateSubmitStatus();
  }

  void onBack_Click()
  {
    if (this.mListener != null)
      this.mListener.onBackPressed();
  }

  /**
   * Accept is always sent as 1; the button check in updateSubmitStatus is what requires the terms
   * before submit is possible.
   */
  void registerBackground(String phoneNumber, String password)
  {
    this.isPosting = true;
    showLoadingView();
    boolean success;
    try
    {
      HashMap<String, String> params = new HashMap<>();
      params.put("PhoneNumber", phoneNumber);
      params.put("Password", password);
      params.put("Accept", "1");
      params.put("Type", "Register");
      // Only the status field decides success; a missing status reads as false and reaches
      // registerCallback without a message.
      success = new JSONObject(ServerUtilities.post("https://backend.example//api/USER/CREATE", Preferences.Access_Token, params)).optBoolean("status");
    }
    catch (Exception e)
    {
      this.errorMessage = getString(R.string.error_service);
      success = false;
    }
    registerCallback(success);
  }

  void registerCallback(boolean success)
  {
    this.isPosting = false;
    this.btn_submit.setEnabled(true);
    // isPosting was cleared above, so doCodePost's guard lets the code request start; the loading
    // view stays up until getVerifyCodeCallback hides it.
    if (success)
    {
      doCodePost();
      return;
    }
    hideLoadingView();
    if (this.errorMessage != null)
    {
      showToast(this.errorMessage);
      this.errorMessage = null;
      return;
    }
    // A plain false status is read as the phone number already being registered.
    this.showPhoneError = true;
    updatePhoneStatus();
  }

  /**
   * Only delegates to BaseFragment; RegisterFragment_ overrides both methods to post them to the
   * UI thread, which matters because the background methods call them.
   */
  protected void showLoadingView()
  {
    super.showLoadingView();
  }

  protected void hideLoadingView()
  {
    super.hideLoadingView();
  }

  private void buildToolBar()
  {
    this.mListener.changeStatusBarStyle(R.color.color_statusbar2);
    this.mListener.hideActionBar();
    this.actionbar_title.setText(getString(R.string.actionbar_title_register));
  }

  private void updateCurrentActionUI()
  {
    this.edt_password.setHint(R.string.placeholder_register_password);
    this.edt_confirm.setHint(R.string.placeholder_confirm);
  }

  public void updateConfirmStatus()
  {
    // Writes the error text into the confirm box as plain visible text and drops focus;
    // onConfirm_Touch later clears it.
    if (this.showConfirmError)
    {
      this.edt_confirm.setText(getString(R.string.error_confirm));
      this.layout_edt_confirm.setBackgroundResource(R.mipmap.bg_login_text_error);
      this.btn_eye_confirm.setVisibility(View.GONE);
      this.edt_confirm.setInputType(InputType.TYPE_CLASS_TEXT);
      this.edt_confirm.setTextColor(ContextCompat.getColor(getContext(), R.color.color_edt_text));
      this.edt_confirm.clearFocus();
      return;
    }
    // Clearing the error also empties the box, so the confirmation must be retyped, and the eye
    // button stays hidden until updateSubmitStatus sees text again.
    this.edt_confirm.setText(null);
    this.layout_edt_confirm.setBackgroundResource(R.drawable.selector_bg_login_text);
    this.btn_eye_confirm.setVisibility(View.GONE);
    if (this.showConfirm)
    {
      this.edt_confirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
      this.edt_confirm.setTextColor(ContextCompat.getColor(getContext(), R.color.color_edt_eye));
      return;
    }
    this.edt_confirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    this.edt_confirm.setTextColor(ContextCompat.getColor(getContext(), R.color.color_edt_text));
  }

  public void updatePhoneStatus()
  {
    // As with the confirm box, the error replaces the typed number, and clearing it empties the
    // box.
    if (this.showPhoneError)
    {
      this.edt_phone.setText(getString(R.string.error_phone_exist));
      this.layout_edt_phone.setBackgroundResource(R.mipmap.bg_login_text_error);
      this.edt_phone.setTextColor(ContextCompat.getColor(getContext(), R.color.color_edt_text));
      this.edt_phone.clearFocus();
      return;
    }
    this.edt_phone.setText(null);
    this.layout_edt_phone.setBackgroundResource(R.drawable.selector_bg_login_text);
    this.edt_phone.setTextColor(ContextCompat.getColor(getContext(), R.color.color_edt_text));
  }

  /**
   * Runs after every text change, eye toggle and terms toggle; each layout is marked selected once
   * its box has any text.
   */
  private void updateSubmitStatus()
  {
    this.layout_edt_phone.setSelected(this.edt_phone.getText().length() > 0);
    this.layout_edt_password.setSelected(this.edt_password.getText().length() > 0);
    this.layout_edt_confirm.setSelected(this.edt_confirm.getText().length() > 0);
    this.btn_eye_password.setSelected(this.showPassword);
    this.btn_eye_confirm.setSelected(this.showConfirm);
    if (this.edt_password.getText().toString().length() > 0)
      this.btn_eye_password.setVisibility(View.VISIBLE);
    else
      this.btn_eye_password.setVisibility(View.GONE);
    // The confirm eye stays hidden while the box holds the mismatch message.
    if ((this.edt_confirm.getText().toString().length() > 0) && (!this.showConfirmError))
      this.btn_eye_confirm.setVisibility(View.VISIBLE);
    else
      this.btn_eye_confirm.setVisibility(View.GONE);
    // The terms button is set from isAccept just before the enable check reads it back.
    this.btn_terms.setSelected(this.isAccept);
    // Submit needs accepted terms, a 10-digit phone number and passwords of at least 6 characters
    this.btn_submit.setEnabled(this.btn_terms.isSelected() && (this.edt_phone.getText().length() == 10) && (this.edt_confirm.getText().length() >= 6) && (this.edt_password.getText().length() >= 6));
  }
}
