/*
 * Collects a new member's name, birthday, gender and optional avatar, then uploads them together
 * as one profile sync. onCreateView inflates the layout and finds the views; onActivityCreated
 * then asks for storage permission, sets the title and wires the listeners. Every field change
 * runs updateProfileSubmitStatus, which enables submit only when the form is complete. For the
 * avatar, a context menu leads to the camera or the gallery, then to onActivityResult, then to a
 * UCrop square crop; handleCrop stores the cropped file in `file`, and doSave sends it with the
 * form. On success the returned profile is cached in Preferences and the activity switches to
 * LoginFragment.
 */
package com.swing.icaddie.Member;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.galrifen.libs.CommonUtilities;
import com.galrifen.libs.Preferences;
import com.galrifen.libs.ServerUtilities;
import com.swing.icaddie.Base.BaseActivity;
import com.swing.icaddie.Base.BaseFragment;
import com.swing.icaddie.R;
import com.yalantis.ucrop.UCrop;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

public class SetProfileFragment extends BaseFragment {
    /**
     * Request codes that tell camera and gallery results apart in onActivityResult; the crop
     * result arrives under UCrop's own request code instead.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    static final int PICK_IMAGE_REQUEST = 2; // 查看相簿

    /**
     * Set on the UI thread before the upload starts and cleared in onPostExecute, so a second tap
     * while a request is in flight returns early from doSave.
     */
    boolean isPosting;

    /**
     * Cropped avatar written by handleCrop; null until a crop succeeds and reset to null after a
     * successful sync, so doSave uploads whatever was last cropped, or no image.
     */
    File file;

    BaseActivity activity;
    DatePickerDialog datePicker;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The permission request is fired without waiting for its result; the toolbar and
        // listeners are set up either way.
        checkPermission();

        buildToolBar();
        addListener();
    }

    private void checkPermission() {
        // Read and write are requested together in one call, with request code 0.
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mView must be assigned before findViews, which reads from it and ends by calling
        // updateProfileSubmitStatus, so submit starts disabled while the fields are empty.
        mView = inflater.inflate(R.layout.fragment_set_profile, container, false);
        findViews();
        return mView;
    }

    @Override
    protected void hideKeyboard() {
        super.hideKeyboard();
        edt_name.clearFocus();
    }

    /**
     * Item ids added in onCreateContextMenu and matched again in onContextItemSelected.
     */
    final int CONTEXT_MENU_CAMERA = 1;
    final int CONTEXT_MENU_ALBUM = 2;

    // 查看相機及查看相簿
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle("請選擇");
        menu.add(0, CONTEXT_MENU_CAMERA, 0, getString(R.string.action_camera));
        menu.add(0, CONTEXT_MENU_ALBUM, 0, getString(R.string.action_album));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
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

    /**
     * The camera writes the full photo to image.jpg at the external storage root through a
     * FileProvider URI; onActivityResult reads the same path back to start the crop, so the two
     * paths must stay identical.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", new File(Environment.getExternalStorageDirectory() + File.separator + "image.jpg")));
        startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
    }

    /**
     * ACTION_GET_CONTENT accepts any image type; the chosen content URI comes back as the result
     * intent's data.
     */
    private void dispatchPickerPictureIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "選擇照片"), PICK_IMAGE_REQUEST);
    }

    private void findViews() {
        edt_name = mView.findViewById(R.id.edt_name);
        edt_birthday = mView.findViewById(R.id.edt_birthday);
        img_avatar = mView.findViewById(R.id.img_avatar);
        btn_male = mView.findViewById(R.id.btn_male);
        btn_female = mView.findViewById(R.id.btn_female);
        btn_submit = mView.findViewById(R.id.btn_submit);
        layout_edt_name = mView.findViewById(R.id.layout_edt_name);
        layout_edt_birthday = mView.findViewById(R.id.layout_edt_birthday);

        updateProfileSubmitStatus();
    }

    LinearLayout layout_edt_name, layout_edt_birthday;
    EditText edt_name, edt_birthday;
    Button btn_male, btn_female;
    Button btn_submit;
    CircleImageView img_avatar;

    /**
     * Each field's wrapper layout is highlighted while its text is non-empty. Submit needs both
     * texts non-empty and one gender selected; for example, name "A" with an empty birthday and
     * male selected leaves it disabled.
     */
    private void updateProfileSubmitStatus() {
        layout_edt_name.setSelected(edt_name.getText().toString().length() > 0);
        layout_edt_birthday.setSelected(edt_birthday.getText().toString().length() > 0);
        btn_submit.setEnabled((edt_name.getText().length() > 0) && (edt_birthday.getText().length() > 0) && (btn_male.isSelected() || btn_female.isSelected()));
    }

    View toobarView;

    /**
     * Caches the hosting BaseActivity, which onPostExecute later uses to switch fragments; the
     * title is set on a view inside this fragment's own layout.
     */
    private void buildToolBar() {
        toobarView = getLayoutInflater().inflate(R.layout.tool_about, null);
        activity = (BaseActivity) getActivity();

        TextView actionbar_title = mView.findViewById(R.id.actionbar_title);
        actionbar_title.setText(getString(R.string.actionbar_title_set_profile));
    }

    private void addListener() {
        // Tapping anywhere on the root view dismisses the keyboard.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
        edt_name.addTextChangedListener(new ProfileTextWatcher());
        // Every touch is consumed by returning true, so the birthday EditText never takes focus or
        // opens the keyboard. Only ACTION_DOWN opens a dialog, and a dialog that is already
        // showing blocks a second one.
        edt_birthday.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (datePicker != null && datePicker.isShowing()) {
                        return true;
                    }
                    // The current text is parsed to preselect the date, and the same Calendar is
                    // updated in onDateSet. DatePicker months are zero-based like Calendar.MONTH,
                    // so picking March 5 gives month 2, which is stored as is and then formatted
                    // back into the field.
                    final Calendar c = CommonUtilities.convertDateStringToCalendar(edt_birthday.getText().toString());
                    datePicker = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            c.set(Calendar.YEAR, year);
                            c.set(Calendar.MONTH, month);
                            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            edt_birthday.setText(CommonUtilities.convertCalendarToDateString(c));

                            // The birthday field has no TextWatcher, so the submit state must be
                            // refreshed explicitly after setText.
                            updateProfileSubmitStatus();
                        }
                    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
                    // Back presses and outside taps do not dismiss the dialog; only its buttons
                    // close it.
                    datePicker.setCancelable(false);
                    datePicker.show();
                }
                return true;
            }
        });
        // Male and female work as a radio pair: selecting one clears the other, then the submit
        // state is re-evaluated.
        btn_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                // The context menu is registered at click time and opened at once, so it appears
                // on a plain tap rather than a long press.
                hideKeyboard();
                registerForContextMenu(view);
                getActivity().openContextMenu(view);
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSave();
            }
        });
    }

    /**
     * Only afterTextChanged does anything: it re-evaluates the submit state after every edit to
     * the name.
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

    /**
     * Stops on a repeated tap or when there is no connectivity. Field values are read in
     * onPreExecute on the UI thread, because doInBackground must not touch views.
     */
    void doSave() {
        if (isPosting) {
            return;
        }
        if (!checkInternet()) {
            return;
        }

        new AsyncTask<Void, Void, Boolean>() {

            String name, birthday, gender;

            @Override
            protected void onPreExecute() {
                isPosting = true;
                btn_submit.setEnabled(false);

                showLoadingView();

                name = edt_name.getText().toString();
                birthday = edt_birthday.getText().toString();
                // Any state other than male selected is sent as "Female"; the submit button can
                // only be enabled once one of the two is selected.
                gender = btn_male.isSelected() ? "Male" : "Female";
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    HashMap<String, String> data = new HashMap<>();
                    data.put("Name", name);
                    data.put("Birthday", birthday);
                    data.put("Gender", gender);

                    JSONObject jsonObject = new JSONObject(ServerUtilities.postWithImage("https://api.example//api/USER/SYNC_PROFILE", Preferences.Access_Token, data, file));
                    // A reply whose status is not true returns false without setting errorMessage,
                    // so no toast appears. Only an exception, such as a JSON parse failure,
                    // produces the service error text.
                    if (jsonObject.optBoolean("status")) {
                        // On success the server's returned profile overwrites the cached
                        // Preferences values and is persisted, and `file` is cleared so a later
                        // save does not resend the same image.
                        Preferences.UserName = jsonObject.optJSONObject("data").optString("Name");
                        Preferences.UserBirthday = jsonObject.optJSONObject("data").optString("Birthday");
                        Preferences.UserGender = jsonObject.optJSONObject("data").optString("Gender");
                        Preferences.UserAvatar = jsonObject.optJSONObject("data").optString("Avatar");
                        file = null;
                        Preferences.saveConfig(getContext());
                        return true;
                    }
                } catch (Exception e) {
                    // errorMessage is shown and then cleared in onPostExecute, so each failure is
                    // reported once.
                    errorMessage = getString(R.string.error_service);
                }
                return false;
            }

            @Override
            protected void onPostExecute(final Boolean success) {
                // Runs on the UI thread; the guard flag and the submit button are reset on both
                // outcomes.
                isPosting = false;
                btn_submit.setEnabled(true);
                hideLoadingView();
                if (success) {
                    showToast(getString(R.string.message_register_complete));
                    // Moves on to LoginFragment through the activity cached in buildToolBar.
                    activity.initFragment(new LoginFragment());
                } else if (errorMessage != null) {
                    showToast(errorMessage);
                    errorMessage = null;
                }
            }
        }.execute(null, null, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The camera result intent carries no image, because the photo went to EXTRA_OUTPUT; the
        // crop starts from the fixed file path, and any failure is only printed, with no crop
        // started.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            try {
                beginCrop(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + File.separator + "image.jpg")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK) {
            // A gallery result without a URI ends here with no crop.
            if (data == null || data.getData() == null) {
                return;
            }
            beginCrop(data.getData());
        } else if (requestCode == UCrop.REQUEST_CROP) {
            handleCrop(resultCode, data);
        }
    }

    /**
     * Crops to a 1:1 square no larger than 600x600 into "cropped" in the cache directory, so each
     * crop overwrites the previous one; the crop screen is started from the hosting activity.
     */
    private void beginCrop(Uri source) {
        Uri destination = Uri.fromFile(new File(getActivity().getCacheDir(), "cropped"));
        UCrop.of(source, destination)
                .withAspectRatio(1, 1)
                .withMaxResultSize(600, 600)
                .start(getActivity());
    }

    private void handleCrop(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            try {
                // `file` is set before decoding, so if decoding throws IOException the cropped
                // image is still uploaded even though the preview is not updated.
                file = new File(UCrop.getOutput(data).getPath());
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), UCrop.getOutput(data));
                img_avatar.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
