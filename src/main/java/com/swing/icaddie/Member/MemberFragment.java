/*
 * Runs a member settings screen with two tabs: an account tab that shows the stored phone number
 * and offers changing phone or password, logging out, or opening privacy settings, and a profile
 * tab for editing name, birthday, gender and avatar. Views are looked up once in onCreateView,
 * then onActivityCreated requests storage permissions, builds the toolbar, wires every listener
 * and renders the tab chosen by currentSet. Both tabs fill their fields from static Preferences
 * values, and a save posts the profile with an optional cropped avatar and writes the server's
 * reply back into Preferences. An avatar goes from a context menu through a camera or gallery
 * activity and a square crop into the shared file field, which the next save uploads. The shared
 * isPosting flag stops a logout and a save from running at the same time.
 */
package com.swing.icaddie.Member;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.galrifen.libs.CommonUtilities;
import com.galrifen.libs.Preferences;
import com.galrifen.libs.ServerUtilities;
import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.swing.icaddie.Base.BaseFragment;
import com.swing.icaddie.Common.EnterPasswordFragment;
import com.swing.icaddie.Common.EnterPhoneFragment;
import com.swing.icaddie.MainActivity;
import com.swing.icaddie.R;
import com.yalantis.ucrop.UCrop;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

import static android.app.Activity.RESULT_OK;

public class MemberFragment extends BaseFragment {

    /**
     * Request codes passed with the camera and gallery intents; onActivityResult compares them to
     * route each result, so they must stay distinct from each other and from the crop request
     * code.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    static final int PICK_IMAGE_REQUEST = 2;
    /**
     * Item ids added in onCreateContextMenu and matched again in onContextItemSelected, so both
     * places must use the same values.
     */
    final int CONTEXT_MENU_CAMERA = 1;
    final int CONTEXT_MENU_ALBUM = 2;

    MainActivity activity;
    OnFragmentInteractionMainListener mListener;

    /**
     * Values held by currentSet; updateCurrentUI shows the content block of whichever one is
     * current and reloads its fields.
     */
    public final static int SET_ACCOUNT = 0;
    public final static int SET_PROFILE = 1;

    EditText edt_phone;
    EditText edt_name;
    EditText edt_birthday;
    LinearLayout layout_edt_phone;
    LinearLayout layout_edt_name;
    LinearLayout layout_edt_birthday;
    Button btn_submit;
    FrameLayout layout_switch_account;
    FrameLayout layout_switch_profile;
    ImageButton btn_switch_account;
    ImageButton btn_switch_profile;
    CircleImageView img_avatar;
    Button btn_male;
    Button btn_female;
    TextView txt_switch_account;
    TextView txt_switch_profile;
    Button btn_modify_account;
    Button btn_modify_password;
    Button btn_logout;
    Button btn_privacy;


    /**
     * Custom toolbar inflated in buildToolBar; only its menu button gets a listener, which toggles
     * the drawer.
     */
    View toobarView;
    /**
     * Starts on the account tab. The tab click handlers change it and return without redrawing
     * when the tapped tab is already current.
     */
    private int currentSet = SET_ACCOUNT;

    /**
     * Kept so a second touch on the birthday field while the dialog is still showing does not
     * stack another picker.
     */
    DatePickerDialog datePicker;
    /**
     * Set in onPreExecute and cleared in onPostExecute by both network tasks; doLogout and doSave
     * return early while it is true, so only one of these requests runs at a time.
     */
    boolean isPosting;
    /**
     * Cropped avatar written by handleCrop. doSave passes it with the profile, and the background
     * task resets it to null after a successful save, so a later save does not send the same image
     * again.
     */
    File file;
    /**
     * Logout confirmation; a click while this dialog is showing returns without building a second
     * one.
     */
    AlertDialog alert;

    /**
     * Set through setMemberFragmentListener and notified at the end of every doSave request,
     * whether it succeeded or not.
     */
    private MemberFragment.MemberFragmentListener listener;

    /**
     * Callback whose onDoSaveCallBack runs on the main thread after each save request finishes, on
     * success and on failure alike.
     */
    public interface MemberFragmentListener {
        public void onDoSaveCallBack();
    }

    /**
     * Fragments are recreated by the framework through a public no-argument constructor, so this
     * one must remain.
     */
    public MemberFragment() {

    }

    public void setMemberFragmentListener(MemberFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turns the app bar elevation off while this screen is visible; onPause turns it back on,
        // so the two calls stay paired.
        if (mListener != null) mListener.disableAppBarElevation();

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mListener != null) mListener.enableAppBarElevation();
    }

    @Override
    public void onAttach(Context context) {
        // Keeps the host as mListener only when it implements the interaction interface; otherwise
        // mListener stays null and the elevation calls in onResume and onPause are skipped.
        super.onAttach(context);
        try {
            if (context instanceof OnFragmentInteractionMainListener) {

                mListener = (OnFragmentInteractionMainListener) context;
            }
        } catch (ClassCastException e) {
            Log.e(this.getClass().getName(), context.toString()
                    + " must implement OnFragmentInteractionMainListener");
        }


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order matters: buildToolBar stores the activity field that the modify and logout
        // handlers use, and updateCurrentUI relies on the views found in onCreateView, which has
        // already run.
        super.onActivityCreated(savedInstanceState);

        checkPermission();
        buildToolBar();
        addListener();
        updateCurrentUI();

    }

    private void checkPermission() {
        // Read and write storage are requested together in one call, with request code 0.
        requestPermissions(new
                String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates into mView and caches every view at once, so the later methods can use the
        // fields directly.
        mView = inflater.inflate(R.layout.fragment_member, container, false);
        findViews();
        return mView;
    }

    @Override
    protected void hideKeyboard() {
        // Besides the base behaviour, clears focus from the name field.
        super.hideKeyboard();
        edt_name.clearFocus();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // Shown only from the avatar click handler; the two item ids decide which picker activity
        // onContextItemSelected starts.
        menu.setHeaderTitle("請選擇");
        menu.add(0, CONTEXT_MENU_CAMERA, 0, getString(R.string.action_camera));
        menu.add(0, CONTEXT_MENU_ALBUM, 0, getString(R.string.action_album));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Returns true for any item, so the selection counts as handled even for an id outside the
        // two entries.
        switch (item.getItemId()) {
            case CONTEXT_MENU_CAMERA:
                dispatchTakePictureIntent();
                break;
            case CONTEXT_MENU_ALBUM:
                dispatchPickerPictureIntent();
                break;

        }
        return true;
    }

    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes a full-size photo to image.jpg at the external storage root through a
        // FileProvider authority built from the package name; onActivityResult reads that same
        // path back to start cropping, so the two paths must match.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", new File(Environment.getExternalStorageDirectory() + File.separator + "image.jpg")));
        startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
    }

    private void dispatchPickerPictureIntent() {
        // Asks for any image through a chooser; the picked Uri comes back in onActivityResult as
        // data.getData().
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "選擇照片"), PICK_IMAGE_REQUEST);
    }

    private void findViews() {
        // Every other method assumes these fields are non-null, so this must run right after mView
        // is inflated.
        layout_switch_account = (FrameLayout) mView.findViewById(R.id.layout_switch_account);
        layout_switch_profile = (FrameLayout) mView.findViewById(R.id.layout_switch_profile);
        btn_switch_account = (ImageButton) mView.findViewById(R.id.img_switch_account);
        btn_switch_profile = (ImageButton) mView.findViewById(R.id.img_switch_profile);
        txt_switch_account = (TextView) mView.findViewById(R.id.txt_switch_account);
        txt_switch_profile = (TextView) mView.findViewById(R.id.txt_switch_profile);
        edt_phone = (EditText) mView.findViewById(R.id.edt_phone);
        btn_modify_account = (Button) mView.findViewById(R.id.btn_modify_account);
        btn_modify_password = (Button) mView.findViewById(R.id.btn_modify_password);
        btn_logout = (Button) mView.findViewById(R.id.btn_logout);
        layout_edt_phone = (LinearLayout) mView.findViewById(R.id.layout_edt_phone);

        edt_name = (EditText) mView.findViewById(R.id.edt_name);
        edt_birthday = (EditText) mView.findViewById(R.id.edt_birthday);
        img_avatar = (CircleImageView) mView.findViewById(R.id.img_avatar);
        btn_male = (Button) mView.findViewById(R.id.btn_male);
        btn_female = (Button) mView.findViewById(R.id.btn_female);
        btn_submit = (Button) mView.findViewById(R.id.btn_submit);
        layout_edt_name = (LinearLayout) mView.findViewById(R.id.layout_edt_name);
        layout_edt_birthday = (LinearLayout) mView.findViewById(R.id.layout_edt_birthday);
        btn_privacy = (Button) mView.findViewById(R.id.btn_private);
    }

    private void updateCurrentUI() {
        // Marks the header of the current tab as selected and clears the other, then shows only
        // the matching content block and reloads that tab from Preferences, so switching tabs
        // drops a typed name, birthday or gender that was not saved.
        layout_switch_account.setSelected(currentSet == SET_ACCOUNT);
        btn_switch_account.setSelected(currentSet == SET_ACCOUNT);
        txt_switch_account.setSelected(currentSet == SET_ACCOUNT);

        layout_switch_profile.setSelected(currentSet == SET_PROFILE);
        btn_switch_profile.setSelected(currentSet == SET_PROFILE);
        txt_switch_profile.setSelected(currentSet == SET_PROFILE);
        if (currentSet == SET_ACCOUNT) {
            mView.findViewById(R.id.content_set_account).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.content_set_profile).setVisibility(View.GONE);
            setAccountInfo();
        } else if (currentSet == SET_PROFILE) {
            mView.findViewById(R.id.content_set_account).setVisibility(View.GONE);
            mView.findViewById(R.id.content_set_profile).setVisibility(View.VISIBLE);
            setProfileInfo();
        }

    }

    private void setAccountInfo() {
        // The phone field is display-only: it cannot take focus, it is marked selected for
        // styling, and the touch listener in addListener also swallows every touch.
        edt_phone.setFocusable(false);
        edt_phone.setSelected(true);
        edt_phone.setText(Preferences.UserPhone);
        layout_edt_phone.setSelected(true);
    }

    private void setProfileInfo() {

        // Not focusable, so the birthday can be changed only through the date picker opened by its
        // touch listener.
        edt_birthday.setFocusable(false);
        edt_name.setText(Preferences.UserName);
        edt_birthday.setText(Preferences.UserBirthday);
        try {
            // Loads the stored avatar URL only when it is non-empty and not the literal text
            // "null"; any other value shows the placeholder picture.
            if (Preferences.UserAvatar != null && Preferences.UserAvatar.length() > 0
                    && !Preferences.UserAvatar.equals("null")) {
                Glide.with(getActivity()).load(Preferences.UserAvatar)
                        .placeholder(R.mipmap.bg_profilepic).into(img_avatar);
            } else {
                img_avatar.setImageResource(R.mipmap.bg_profilepic);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both buttons are cleared first, then at most one is selected, and only when the trimmed
        // stored gender is exactly Male or Female. Any other value leaves neither selected, which
        // keeps submit disabled.
        btn_male.setSelected(false);
        btn_female.setSelected(false);
        if (Preferences.UserGender.length() > 0 && Preferences.UserGender.trim().equals("Male")) {
            btn_male.setSelected(true);
        } else if (Preferences.UserGender.length() > 0 && Preferences.UserGender.trim().equals("Female")) {
            btn_female.setSelected(true);
        }

        updateProfileSubmitStatus();
    }

    private void updateProfileSubmitStatus() {
        // Highlights each field container that has text and enables submit only when name and
        // birthday are both non-empty and a gender is chosen. For example, name Amy, empty
        // birthday and Male selected leaves submit disabled until a date is picked.
        layout_edt_name.setSelected(edt_name.getText().toString().length() > 0);
        layout_edt_birthday.setSelected(edt_birthday.getText().toString().length() > 0);
        btn_submit.setEnabled(edt_name.getText().length() > 0 && edt_birthday.getText().length() > 0
                && (btn_male.isSelected() || btn_female.isSelected()));
    }

    //set actionbar ui and add listener
    private void buildToolBar() {
        toobarView = getLayoutInflater().inflate(R.layout.tool_about, null);
        // Stores the host as MainActivity here; the navigation, drawer and dialog code later in
        // this fragment uses this field.
        activity = (MainActivity) getActivity();
        activity.buildToolBar(toobarView, getString(R.string.actionbar_title_member));
        addToolBarAction();

    }

    private void addToolBarAction() {
        // The menu button toggles the drawer, and the null check skips the call when no activity
        // reference is held.
        toobarView.findViewById(R.id.action_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    activity.toggleDrawerMenu();
                }
            }
        });

    }

    private void addListener() {
        // Tapping empty space in the root view hides the keyboard.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
            }
        });

        // Returning true consumes every touch, so the read-only phone field never gains focus or
        // shows a cursor.
        edt_phone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        layout_switch_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                // Already on this tab: only the keyboard is hidden and nothing is redrawn.
                if (currentSet == SET_ACCOUNT) {
                    return;
                }
                currentSet = SET_ACCOUNT;
                updateCurrentUI();
            }
        });

        layout_switch_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                // Same early return for the profile tab, so its fields are not reloaded over any
                // edits in progress.
                if (currentSet == SET_PROFILE) {
                    return;
                }
                currentSet = SET_PROFILE;
                updateCurrentUI();
            }
        });
        btn_modify_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Opens the phone entry screen with ACTION set to 1 in its arguments bundle.
                bundle.putInt("ACTION", 1);
                activity.changeFragment(new EnterPhoneFragment(), bundle);
            }
        });
        btn_modify_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Opens the password entry screen with the same ACTION value of 1.
                bundle.putInt("ACTION", 1);
                activity.changeFragment(new EnterPasswordFragment(), bundle);
            }
        });

        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alert != null) {
                    if (alert.isShowing()) {
                        return;
                    }
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // Only the positive button calls doLogout; the negative button just closes the
                // dialog.
                alert = builder.setTitle(R.string.logout)
                        .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                doLogout();
                            }
                        })
                        .setNegativeButton(R.string.action_cancel, null)
                        .create();

                alert.show();

            }
        });

        // Every edit of the name runs updateProfileSubmitStatus through afterTextChanged.
        edt_name.addTextChangedListener(new ProfileTextWatcher());

        edt_birthday.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN opens the picker, and returning true for every event keeps the
                // field from taking focus or opening the keyboard.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (datePicker != null) {
                        if (datePicker.isShowing()) {
                            return true;
                        }
                    }

                    // The picker starts from the date now in the field, parsed by CommonUtilities;
                    // the same Calendar is updated when a date is set and formatted back into the
                    // field, so the text keeps the format that helper produces.
                    final Calendar calendar = CommonUtilities
                            .convertDateStringToCalendar(edt_birthday.getText()
                                    .toString());

                    datePicker = new DatePickerDialog(getContext(),
                            new DatePickerDialog.OnDateSetListener() {

                                @Override
                                public void onDateSet(DatePicker view,
                                                      int year, int monthOfYear, int dayOfMonth) {
                                    calendar.set(Calendar.YEAR, year);
                                    calendar.set(Calendar.MONTH, monthOfYear);
                                    calendar.set(Calendar.DAY_OF_MONTH,
                                            dayOfMonth);

                                    edt_birthday
                                            .setText(CommonUtilities
                                                    .convertCalendarToDateString(calendar));
                                    updateProfileSubmitStatus();
                                }
                            }, calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH));
                    // With cancelable off, Back and outside touches do not dismiss the dialog;
                    // only its own buttons close it.
                    datePicker.setCancelable(false);
                    datePicker.show();
                }
                return true;
            }
        });
        btn_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gender buttons act as a pair: choosing one clears the other, then the submit
                // state is checked again.
                btn_male.setSelected(true);
                btn_female.setSelected(false);
                updateProfileSubmitStatus();
            }
        });
        btn_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_female.setSelected(true);
                btn_male.setSelected(false);
                updateProfileSubmitStatus();
            }
        });
        img_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                // Registers the avatar for a context menu on each click and opens it at once,
                // offering the camera or album choice.
                registerForContextMenu(view);
                getActivity().openContextMenu(view);
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submit is enabled only when updateProfileSubmitStatus finds a name, a birthday
                // and a gender.
                doSave();
            }
        });

        btn_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrivateSettingFragment fragment = PrivateSettingFragment_.builder().build();
                // The privacy screen gets this fragment through setMemberFragment; doSave is
                // package-private and its onPreExecute copes with a save started while the profile
                // tab is hidden.
                fragment.setMemberFragment(MemberFragment.this);
                mListener.changeFragment(fragment);

            }
        });

    }

    /**
     * Only afterTextChanged does work; it checks the submit state again after each edit of the
     * name.
     */
    private class ProfileTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateProfileSubmitStatus();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void doLogout() {
        // Returns without a request while another request is running or when checkInternet fails.
        if (isPosting) {
            return;
        }
        if (!checkInternet()) {
            return;
        }
        AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                // Runs on the main thread before the request: the flag and the disabled button
                // block a second logout while this one is in flight.
                isPosting = true;
                btn_logout.setEnabled(false);
                showLoadingView();

            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    String response;
                    String httpUrl = "https://api.golfapp.example//api/USER/LOGOUT";
                    JSONObject json;
                    HashMap<String, String> params = new HashMap<>();
                    // Posts with the stored access token and an empty parameter map; success is
                    // read only from the boolean status in the JSON reply.
                    response = ServerUtilities.post(httpUrl, Preferences.Access_Token, params);
                    json = new JSONObject(response);
                    boolean status = json.optBoolean("status");
                    if (status) {


                        return true;
                    } else {
                        return false;
                    }

                } catch (Exception e) {
                    // Any exception, from the network or from parsing, becomes the generic service
                    // error. A false status with no exception leaves the message null, so no toast
                    // appears.
                    errorMessage = getString(R.string.error_service);
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                // The flag, button and loading view are reset in every case before the result is
                // handled; success hands over to MainActivity.logout.
                isPosting = false;
                btn_logout.setEnabled(true);
                hideLoadingView();
                if (aBoolean) {
                    ((MainActivity) getActivity()).logout();
                } else {
                    if (errorMessage != null) {
                        showToast(errorMessage);
                        // Cleared after showing, so a later failure that sets no message does not
                        // show this text again.
                        errorMessage = null;
                    }
                }
            }
        };
        asyncTask.execute(null, null, null);
    }

    @SuppressLint("StaticFieldLeak")
    void doSave() {
        // Same guards as doLogout, with the shared flag, so a save and a logout never overlap.
        if (isPosting) {
            return;
        }
        if (!checkInternet()) {
            return;
        }
        AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                isPosting = true;
                btn_submit.setEnabled(false);
                showLoadingView();
                // A save from the privacy screen sends the stored profile, not the unfilled tab.
                if (currentSet != SET_PROFILE) setProfileInfo();
                // Values are read from the views here on the main thread, because doInBackground
                // runs off it; gender becomes Female whenever Male is not selected.
                name = edt_name.getText().toString().trim();
                birthday = edt_birthday.getText().toString().trim();
                gender = btn_male.isSelected() ? "Male" : "Female";
                phoneSearchFlag = Preferences.privacyEnableSearch;
            }

            // Fields of the task that carry the captured values from onPreExecute to
            // doInBackground.
            Boolean phoneSearchFlag;
            String name;
            String birthday;
            String gender;

            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    String response;
                    String httpUrl = "https://api.golfapp.example//api/USER/SYNC_PROFILE";
                    JSONObject json;
                    HashMap<String, String> params = new HashMap<>();
                    // Key and Name both carry the trimmed name, and the privacy flag is sent as 1
                    // or 0.
                    params.put("Key", name);
                    params.put("Name", name);
                    params.put("Birthday", birthday);
                    params.put("Gender", gender);
                    params.put("PhoneSearchFlag", phoneSearchFlag ? "1" : "0");
                    // Sends the cropped avatar file together with the fields; file stays null
                    // unless an image was cropped since the last successful save.
                    response = ServerUtilities.postWithImage(httpUrl, Preferences.Access_Token, params, file);
                    json = new JSONObject(response);
                    boolean status = json.optBoolean("status");
                    // On success the sent name, birthday and gender go into Preferences, while the
                    // avatar URL and privacy flag come from the reply's data object, where only
                    // the string 1 enables search. The file is then cleared and the config saved.
                    if (status) {
                        Preferences.UserName = name;
                        Preferences.UserBirthday = birthday;
                        Preferences.UserGender = gender;
                        Preferences.UserAvatar = json.optJSONObject("data").optString("Avatar").trim();
                        if (json.optJSONObject("data").optString("PhoneSearchFlag").equals("1")) {
                            Preferences.privacyEnableSearch = true;
                        } else {
                            Preferences.privacyEnableSearch = false;
                        }
                        file = null;
                        Preferences.saveConfig(getContext());
                        return true;
                    } else {
                        return false;
                    }

                } catch (Exception e) {
                    // Any failure, including a reply without a data object, ends here with the
                    // generic service error and leaves Preferences and file unchanged.
                    errorMessage = getString(R.string.error_service);
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                // Re-enables submit and hides loading in every case; success redraws the profile
                // from the updated Preferences and refreshes the drawer header.
                isPosting = false;
                btn_submit.setEnabled(true);
                hideLoadingView();
                if (aBoolean) {
                    setProfileInfo();
                    ((MainActivity) getActivity()).setDrawerHeaderInfo();
                } else {
                    if (errorMessage != null) {
                        showToast(errorMessage);
                        errorMessage = null;
                    }
                }
                // Runs on success and on failure alike, so a caller waiting on the save is always
                // told when the request ends.
                if (listener != null) {
                    listener.onDoSaveCallBack();
                }

            }
        };
        asyncTask.execute(null, null, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera success crops image.jpg, gallery success crops the picked Uri, and a crop result
        // goes to handleCrop whatever its code; a cancelled camera or gallery does nothing.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            try {
                beginCrop(Uri.fromFile(new File(Environment
                        .getExternalStorageDirectory()
                        + File.separator + "image.jpg")));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK
                && data != null && data.getData() != null) {
            beginCrop(data.getData());

        } else if (requestCode == UCrop.REQUEST_CROP) {
            handleCrop(resultCode, data);
        }
    }

    private void beginCrop(Uri source) {
        // Crops to a 1:1 square of at most 600 by 600 into a fixed file named cropped in the cache
        // directory, replaced on each crop and started from the host activity.
        Uri destination = Uri.fromFile(new File(getActivity().getCacheDir(), "cropped"));
        UCrop.of(source, destination)
                .withAspectRatio(1, 1)
                .withMaxResultSize(600, 600)
                .start(getActivity());
    }

    private void handleCrop(int resultCode, Intent result) {
        // On success the cropped file is stored for the next doSave and shown in the avatar view.
        // The file is set before decoding, so a failed decode still leaves it ready to upload, and
        // Preferences changes only after a save.
        if (resultCode == RESULT_OK) {
            try {
                file = new File(UCrop.getOutput(result).getPath());
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), UCrop.getOutput(result));
                img_avatar.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
