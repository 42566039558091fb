/*
 * Login screen that takes a phone number and password, toggles password visibility and posts the
 * credentials. onActivityCreated resets the shared flags, adds listeners, sets the first UI state
 * and may show a one-time password hint. Each text change reruns updateUIStatus, which enables
 * login only for input of valid length while no error is shown. doLogin posts in an AsyncTask and
 * stores the returned profile in Preferences. On success it moves to LoadingFragment_; a rejected
 * login puts an error message in the password field until either field is touched. The flags
 * showPassword, showPasswordError and isPosting are read and changed by all of these paths.
 */
package com.swing.icaddie.Member;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.galrifen.libs.Preferences;
import com.galrifen.libs.ServerUtilities;
import com.swing.icaddie.Base.BaseActivity;
import com.swing.icaddie.Base.BaseFragment;
import com.swing.icaddie.Common.EnterPhoneFragment;
import com.swing.icaddie.FirstActivity;
import com.swing.icaddie.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginFragment extends BaseFragment
{
	private LinearLayout layout_edt_phone;
	private LinearLayout layout_edt_password;
	
	private EditText edt_phone;
	private EditText edt_password;
	
	private Button btn_eye_password;
	private Button btn_login;
	private Button btn_createaccount;
	private Button btn_forgetpassword;
	
	/**
	 * True while the password is shown as plain text; flipped by the eye button.
	 */
	private boolean showPassword;
	/**
	 * True while the password field holds the error message instead of user input; while set,
	 * login is disabled and the eye is hidden.
	 */
	private boolean showPasswordError;
	
	/**
	 * Set in onPreExecute and cleared in onPostExecute, so a second tap during a request is
	 * ignored.
	 */
	private boolean isPosting;
	/**
	 * Kept so that a new call to showPasswordHintDialog does not stack a second dialog over one
	 * still showing.
	 */
	private AlertDialog alertDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mView=inflater.inflate(R.layout.fragment_login, container,false);
		layout_edt_phone=(LinearLayout)mView.findViewById(R.id.layout_edt_phone);
		layout_edt_password=(LinearLayout)mView.findViewById(R.id.layout_edt_password);
		edt_phone=(EditText)mView.findViewById(R.id.edt_phone);
		edt_password=(EditText)mView.findViewById(R.id.edt_password);
		btn_eye_password=(Button)mView.findViewById(R.id.btn_eye_password);
		btn_login=(Button)mView.findViewById(R.id.btn_login);
		btn_createaccount=(Button)mView.findViewById(R.id.btn_createaccount);
		btn_forgetpassword=(Button)mView.findViewById(R.id.btn_forgetpassword);
		return mView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Flags are reset first because the listeners and updateUIStatus read them.
		initParams();
		addListener();
		updateUIStatus();
		showPasswordHintDialog();
	}
	public void initParams()
	{
		showPassword=false;
		showPasswordError=false;
		isPosting=false;
	}
	public void addListener()
	{
		// Touches on the background close the keyboard; returning false lets the event go on to
		// other handlers.
		mView.setOnTouchListener((v, event) -> {
			hideKeyboard();
			return false;
		});

		edt_phone.addTextChangedListener(new LoginTextWatcher());
		edt_password.addTextChangedListener(new LoginTextWatcher());
		btn_eye_password.setOnClickListener(new EyeClickListener());
		edt_phone.setOnTouchListener(new LoginTouchListener());
		edt_password.setOnTouchListener(new LoginTouchListener());
		btn_login.setOnClickListener((v)->{
			edt_phone.clearFocus();
			edt_password.clearFocus();
			hideKeyboard();
			doLogin();
		});
		btn_forgetpassword.setOnClickListener(v->{
			Bundle bundle = new Bundle();
			bundle.putInt("ACTION", 0);
			((FirstActivity)getActivity()).changeFragment(new EnterPhoneFragment(), bundle);
		});
		btn_createaccount.setOnClickListener((v)->{
			((FirstActivity)getActivity()).changeFragment(RegisterFragment_.builder().build());
		});
	}
	private void showPasswordHintDialog()
	{
		// Shown only while the preference flag is set; the dialog cannot be cancelled, and its OK
		// button clears the flag and saves it so the hint is not shown again.
		if(!Preferences.needShowPasswordHint)return;
		if(alertDialog!=null)
		{
			if(alertDialog.isShowing())return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setCancelable(false);
		builder.setMessage(R.string.hint_password);
		builder.setPositiveButton(R.string.action_ok, (dialog, which) -> {
			Preferences.needShowPasswordHint=false;
			Preferences.saveConfig(getContext());
		});
		alertDialog = builder.create();
		alertDialog.show();
	}
	private void updateUIStatus()
	{
		layout_edt_phone.setSelected(edt_phone.getText().toString().length()>0);
		layout_edt_password.setSelected(edt_password.getText().toString().length()>0);
		btn_eye_password.setSelected(showPassword);
		
		if(edt_password.getText().toString().length()>0&&!showPasswordError)
			btn_eye_password.setVisibility(View.VISIBLE);
		else
			btn_eye_password.setVisibility(View.GONE);
		
		// Checks lengths only: a 10-character phone and a 6-character password enable login, while
		// 9 and 6, or 10 and 5, disable it.
		btn_login.setEnabled((edt_phone.getText().toString().length()==10&&
					edt_password.getText().toString().length()>=6&&
					!showPasswordError)?true:false);
	}
	public void updatePasswordStatus()
	{
		// The error text is placed in the password field with a plain text input type so it reads
		// as a message and not as masked input.
		if(showPasswordError)
		{
			edt_password.setText(getString(R.string.error_login));
			layout_edt_password.setBackgroundResource(R.mipmap.bg_login_text_error);
			btn_eye_password.setVisibility(View.GONE);
			edt_password.setInputType(InputType.TYPE_CLASS_TEXT);
			edt_password.setTextColor(ContextCompat.getColor(getContext(),R.color.color_edt_text));
			edt_password.clearFocus();
		}
		else
		{
			// Leaving the error state empties the field and sets the input type and colour again
			// from showPassword.
			edt_password.setText(null);
			layout_edt_password.setBackgroundResource(R.drawable.selector_bg_login_text);
			btn_eye_password.setVisibility(View.GONE);
			if(showPassword)
			{
				edt_password.setInputType(InputType.TYPE_CLASS_TEXT);
				edt_password.setTextColor(ContextCompat.getColor(getContext(),R.color.color_edt_eye));
			}
			else
			{
				edt_password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
				edt_password.setTextColor(ContextCompat.getColor(getContext(),R.color.color_edt_text));
			}
		}
	}
	private void doLogin()
	{
		// Returns with no feedback while a request is running or when checkInternet fails.
		if(isPosting)return;
		if(!checkInternet())return;
		
		new AsyncTask<Void, Void, Boolean>()
		{
			String phone;
			String password;
			
			@Override
			protected void onPreExecute() 
			{
				isPosting=true;
				btn_login.setBackgroundResource(R.mipmap.btn_login_mo);
				btn_login.setEnabled(false);
				// The field values are read here on the UI thread, because doInBackground runs on
				// a worker thread.
				phone=edt_phone.getText().toString();
                password=edt_password.getText().toString();
			}
			@Override
			protected Boolean doInBackground(Void... params) 
			{
				try 
				{
					Map<String, String> postArgs = new HashMap<>();
					postArgs.put("PhoneNumber", phone);
					postArgs.put("Password", password);
					
					String URI="https://api.example//api/USER/LOGIN";
					String result = ServerUtilities.post(URI, Preferences.Access_Token, postArgs);
					JSONObject jResult = new JSONObject(result);
					// Profile values are copied only when status is true; any exception, such as
					// an unparsable reply or a missing data object, goes to the catch below.
					if(jResult.optBoolean("status"))
					{
						Preferences.UserPhone=phone;
						Preferences.UserName=jResult.optJSONObject("data").optString("Name");
						Preferences.UserBirthday=jResult.optJSONObject("data").optString("Birthday");
						Preferences.UserGender=jResult.optJSONObject("data").optString("Gender");
						Preferences.UserAvatar=jResult.optJSONObject("data").optString("Avatar");
						Preferences.privacyEnableSearch=(jResult.optJSONObject("data").optInt("PhoneSearchFlag")==1);
						Preferences.needShowHelp1=2;
						Preferences.needShowHelp2=true;
						Preferences.saveConfig(getContext());
						return true;
					}
					else
						return false;
				}
				catch (Exception e) 
				{
					// A set errorMessage marks a service failure, which onPostExecute shows as a
					// toast; false with no message means the credentials were rejected.
					errorMessage=getString(R.string.error_service);
					return false;
				}
			}
			@Override
			protected void onPostExecute(Boolean result)
			{
				isPosting=false;
				btn_login.setBackgroundResource(R.drawable.selector_btn_submit);
		        btn_login.setEnabled(true);
				// The button is restored first; the result is then dropped if the fragment is no
				// longer attached.
				if(getActivity()==null) return;
				
				if(result)
				{
					((BaseActivity)getActivity()).initFragment(new LoadingFragment_());
				}
				else
				{
					if(errorMessage!=null)
					{
						showToast(errorMessage);
						errorMessage=null;
					}
					else
					{
						// updatePasswordStatus puts the error text in the field, then
						// updateUIStatus hides the eye and disables login because
						// showPasswordError is now true.
						showPasswordError=true;
						updatePasswordStatus();
						updateUIStatus();
					}
				}
			}
		}.execute(null,null,null);
	}
	private class EyeClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			// Only the eye button toggles visibility, but updateUIStatus runs for any click this
			// listener gets.
			if(v.equals(btn_eye_password))
			{
				showPassword=!showPassword;
				if(showPassword)
				{
					edt_password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					edt_password.setTextColor(ContextCompat.getColor(getContext(),R.color.color_edt_eye));
				}
				else
				{
					edt_password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
					edt_password.setTextColor(ContextCompat.getColor(getContext(),R.color.color_edt_text));
				}
				// Places the cursor after the last character, so typing goes on at the end after
				// the toggle.
				edt_password.setSelection(edt_password.getText().length());
			}
			updateUIStatus();
		}
	}
	private class LoginTouchListener implements View.OnTouchListener
	{
		@Override
		public boolean onTouch(View v, MotionEvent event) 
		{
			// Touching either field clears the error state and empties the password field;
			// returning false keeps normal focus and keyboard handling.
			if(v.equals(edt_password)||v.equals(edt_phone))
			{
				if(showPasswordError)
				{
					showPasswordError=false;
					updatePasswordStatus();
				}
			}
			return false;
		}
	}
	private class LoginTextWatcher implements TextWatcher
	{
		@Override
		public void afterTextChanged(Editable s)
		{
			// Each edit reruns the enable checks; text set by updatePasswordStatus also triggers
			// this.
			updateUIStatus();
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) 
		{
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) 
		{
		}
	}
}
