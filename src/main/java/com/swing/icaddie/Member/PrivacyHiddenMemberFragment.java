/*
 * Shows a contact list loaded from a server call and lets the user edit it. The list holds phone
 * numbers, with names filled in from the device contacts. Rows come from a LIST request made once
 * READ_CONTACTS is granted. Tapping a row's avatar removes it, and the contact picker adds one.
 * Each edit goes into a pending add list or a pending removal list, and the shown list changes at
 * once. Saving posts the pending adds as ADD and the pending removals as REMOVE. The adapter holds
 * the same dataList object as the fragment, so list edits followed by a notify are what the rows
 * show. afterViews must run after the views are bound, and its steps run in a fixed order.
 */
package com.swing.icaddie.Member;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galrifen.icaddie.item.Contacts;
import com.galrifen.libs.Preferences;
import com.galrifen.libs.ServerUtilities;
import com.pelvonia.ui.Base.RecyclerViewAdapterBase;
import com.pelvonia.ui.Base.ViewWrapper;
import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.pelvonia.ui.Member.PrivacyHiddenMemberView;
import com.pelvonia.ui.Member.PrivacyHiddenMemberView_;
import com.swing.icaddie.Base.BaseFragment;
import com.swing.icaddie.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Views, the adapter and the threading of loadData, save and both callbacks are supplied by the
 * PrivacyHiddenMemberFragment_ subclass, which is the class actually built.
 */
public class PrivacyHiddenMemberFragment extends BaseFragment {

    public static final String TAG = "PrivacyHiddenMemberFragment";

    /**
     * Set in onAttach only when the host activity implements the interface. It stays null
     * otherwise, so every call through it in this class is guarded by a null check.
     */
    OnFragmentInteractionMainListener mListener;

    //region Fields
    Boolean isChange = false;
    /**
     * 檢查聯絡人權限用
     */
    Boolean isGranted = false;
    /**
     * Shows the row count, refreshed by updateAddButtonState.
     */
    protected TextView txt_friends;
    protected RecyclerView recyclerView;
    /**
     * Assigned by the subclass in onCreate. It receives dataList itself through setItems.
     */
    PrivacyHiddenMemberAdapter adapter;
    protected LinearLayout layout_Search;

    /**
     * Both toolbar buttons are found in the custom toolbar view inflated by buildToolBar, not in
     * the fragment layout.
     */
    protected Button btn_back;
    protected Button btn_add;

    /**
     * The rows on screen, kept as the same object the adapter displays. Edits here must be
     * followed by an adapter notify.
     */
    List<Contacts> dataList = new ArrayList<>();
    /**
     * Pending removals, each a copy with a "0" third field. save sends them as one REMOVE request
     * and clears the list only when the server reports success.
     */
    List<Contacts> delContactList = new ArrayList<>();
    /**
     * Pending additions from the contact picker. save sends them as one ADD request and clears the
     * list only on success.
     */
    List<Contacts> addContactList = new ArrayList<>();

    //endregion

    //region Fragment Override
    @Override
    public void onResume() {
        super.onResume();
        // Elevation is turned off while this screen is visible and turned back on in onPause.
        if (mListener != null) mListener.disableAppBarElevation();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mListener != null) mListener.enableAppBarElevation();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // 把 Activity context 轉成定義好的 Interface，這樣就能直接呼叫 Activity 中的方法
            if (context instanceof OnFragmentInteractionMainListener) {
                mListener = (OnFragmentInteractionMainListener) context;
            }
        } catch (ClassCastException e) {
            Log.e(TAG, context.toString()
                    + " must implement OnFragmentInteractionMainListener");
        }
    }
    //endregion

    void afterViews() {
        // updateAddButtonState reads btn_add, which is only assigned inside buildToolBar, so
        // buildToolBar must run before it. checkPermission comes last because the permission
        // result can start loading.
        init();
        addListener();
        buildToolBar();
        updateAddButtonState();
        // The data load starts from the permission callback, not here.
        checkPermission();
    }

    //region Init
    private void init() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The divider follows the layout manager's vertical orientation and uses a custom
        // drawable.
        DividerItemDecoration itemDecorator = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
        itemDecorator.setDrawable(getResources().getDrawable(R.drawable.divider_handicap_friend));
        recyclerView.addItemDecoration(itemDecorator);
    }
    //endregion

    //region Listener
    private void addListener() {

        // The search row is the only entry point to the contact picker.
        layout_Search.setOnClickListener(v -> {
            showContactPicker();
        });

        // Called by the adapter with the row's current position before the adapter calls
        // notifyItemRemoved. A contact that is still a pending add only has that add dropped,
        // since the server never had it. Any other contact is queued for REMOVE. Matching needs
        // both Name and PhoneNumber to be equal.
        adapter.setListener(position -> {
            Contacts friend = dataList.get(position);

            Boolean find = false;
            // Scans from the end and stops at the first match, so at most one pending add is
            // removed per tap.
            for (int i = addContactList.size() - 1; i > -1; i--) {
                Contacts f = addContactList.get(i);
                if (f.Name.equals(friend.Name) && f.PhoneNumber.equals(friend.PhoneNumber)) {
                    find = true;
                    addContactList.remove(i);
                    break;
                }
            }

            if (!find) {
                delContactList.add(new Contacts(friend.Name, friend.PhoneNumber, "0"));
            }

            // Removed after the lookup above, which needs the contact from this position.
            dataList.remove(position);
            isChange = true;
            updateAddButtonState();
        });
    }
    //endregion

    //region Permission
    /**
     * 權限檢查
     */
    private ActivityResultLauncher<String> requestPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), isGranted -> {

                // Kept so showContactPicker can decide later without asking again. The launcher is
                // registered as a field initializer because registerForActivityResult must be
                // called before the fragment is created.
                this.isGranted = isGranted;
                if (isGranted) {
                    // The subclass runs loadData on a background thread. The loading view is
                    // hidden by loadDataCallBack or by loadData's catch block.
                    showLoadingView();
                    loadData();
                    // Feature requires permission
                } else {
                    showPermissionDeniedDialog();
                }

            });


    private void checkPermission() {
        // When the permission is already held, the system returns true to the callback without
        // showing a prompt.
        requestPermissionLauncher.launch(Manifest.permission.READ_CONTACTS);
    }
    //endregion

    //region PickContact
    ActivityResultLauncher<Intent> pcikContactLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // -1 is Activity.RESULT_OK, so a cancelled picker changes nothing.
                    if (result.getResultCode() == -1) {

                        Intent intent = result.getData();
                        Uri contactData = result.getData().getData();

                        if (intent != null && contactData != null) {
                            String name = "";
                            String PhoneNumber = "";
                            // The picked URI points at one phone data row, so only the first row
                            // is read.
                            Cursor cursor = getContext().getContentResolver().query(contactData, null, null, null, null);
                            cursor.moveToFirst();
                            // getColumnIndexOrThrow throws IllegalArgumentException if the row
                            // lacks the column.
                            int phoneNumberIndex = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER);
                            int nameIndex = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);

                            PhoneNumber = cursor.getString(phoneNumberIndex);
                            name = cursor.getString(nameIndex);
                            cursor.close();

                            // Both a name and a number are required. Otherwise the pick is ignored
                            // with no list change.
                            if (PhoneNumber.isEmpty() || name.isEmpty()) {
                                return;
                            }

                            Contacts contacts = new Contacts(name, PhoneNumber, "0");

                            // The three scans below are independent and all use the Name plus
                            // PhoneNumber match. Example: picking a loaded contact that was just
                            // removed drops its queued removal and shows it again.
                            int delIndex = -1;
                            Boolean isDeleteContact = false;

                            Boolean isAddContact =  false;

                            for (int i = 0; i < delContactList.size(); i++) {
                                Contacts del = delContactList.get(i);

                                //如果要加的人在移除名單裡 就要從移除名單裡移掉
                                if (del.Name.equals(contacts.Name) && del.PhoneNumber.equals(contacts.PhoneNumber)) {
                                    delIndex = i;
                                    break;
                                }
                            }

                            // Despite its name, isDeleteContact is set when the contact is already
                            // shown in dataList.
                            for (int i = 0; i < dataList.size(); i++) {
                                Contacts obj = dataList.get(i);
                                if (obj.Name.equals(contacts.Name) && obj.PhoneNumber.equals(contacts.PhoneNumber)) {
                                    isDeleteContact = true;
                                    break;
                                }
                            }

                            // isAddContact is set when the contact is already queued as a pending
                            // add.
                            for (int i = 0; i < addContactList.size(); i++) {
                                Contacts obj = addContactList.get(i);
                                if (obj.Name.equals(contacts.Name) && obj.PhoneNumber.equals(contacts.PhoneNumber)) {
                                    isAddContact = true;
                                    break;
                                }
                            }

                            // Only a contact absent from all three lists becomes a new pending
                            // add. Example: a contact never shown and never queued gives delIndex
                            // -1 and both flags false, so it lands in addContactList and then in
                            // dataList.
                            if(!isAddContact && !isDeleteContact && delIndex == -1){
                                addContactList.add(contacts);
                            }

                            if (delIndex > -1) {
                                delContactList.remove(delIndex);
                            }

                            // This keeps one row per Name and PhoneNumber pair when the pick is
                            // already on screen.
                            if (!isDeleteContact) {
                                dataList.add(contacts);
                            }

                            isChange = true;
                            updateAddButtonState();
                            // The whole list is refreshed because the new row is appended at the
                            // end.
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            });

    private void showContactPicker() {
        // isGranted stays false until the permission callback reports a grant.
        if (isGranted) {
            // Picking from the phone content URI returns a phone data row, which carries both the
            // NUMBER and DISPLAY_NAME columns read in the result callback.
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
            intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            pcikContactLauncher.launch(intent);
        } else {
            showPermissionDeniedDialog();
        }
    }

    void showPermissionDeniedDialog() {
        // The dialog cannot be dismissed by tapping outside it. The positive button opens this
        // app's system settings page, and the negative button only closes the dialog.
        new MaterialDialog.Builder(getContext())
                .title(R.string.handicap_hint_contacts_setting_title)
                .content(R.string.handicap_hint_contacts_setting_content)
                .positiveText(R.string.action_ok)
                .negativeText(R.string.action_later)
                .onPositive((dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                })
                .cancelable(false)
                .show();
    }

    //endregion

    //region AppBar
    private void buildToolBar() {
        View customActionBar = getActivity().getLayoutInflater().inflate(R.layout.tool_add_hidden, null);
        if (mListener != null) {
            mListener.buildToolBar(customActionBar, getString(R.string.actionbar_title_privacy_hidden_member));
        }
        // The buttons are bound even when no listener exists, so btn_add and btn_back are never
        // null after this.
        addToolBarAction(customActionBar);
    }

    private void addToolBarAction(View customActionBar) {

        btn_back = customActionBar.findViewById(R.id.action_back);
        btn_back.setOnClickListener(v -> {
            back();
        });

        btn_add = customActionBar.findViewById(R.id.action_add);
        btn_add.setOnClickListener(v -> {
            save();
        });

    }

    private void updateAddButtonState() {
        // The format string receives the current number of rows.
        txt_friends.setText(getString(R.string.format_hidden_member, dataList.size()));
        // Save is enabled only after an edit, and is disabled again once both pending lists have
        // been sent.
        btn_add.setEnabled(isChange);
    }


    //endregion

    //region Load/Save Data
    void loadData() {

        try {

            //Action : ADD、REMOVE 、LIST

            Map<String, String> postDataParams = new HashMap<String, String>();
            postDataParams.put("Action", "LIST");
            // This is a blocking network call with the stored access token. It is reached only
            // through the subclass's background executor.
            String response = ServerUtilities.post("https://icaddie-api.example//api/USER/SYNC_BLOCK", Preferences.Access_Token, postDataParams);

            JSONObject jsonObject = new JSONObject(response);

            // "data" is expected to be a string holding a JSON array of phone numbers. A false or
            // missing status leaves dataList unchanged and skips loadDataCallBack, so the loading
            // view stays.
            if (jsonObject.optBoolean("status")) {
                List<String> results =
                        new ObjectMapper().readValue(jsonObject.optString("data"), new TypeReference<List<String>>() {
                        });

                // Rows start with an empty name and the server's phone number. Names come from the
                // contacts scan below.
                dataList.clear();
                for (int i = 0; i < results.size(); i++) {
                    dataList.add(new Contacts("", results.get(i), "0"));
                }

                // Every device phone row is compared to every loaded number. On an exact string
                // match the row's display name is copied, and a later matching row overwrites an
                // earlier one. Example: server "0912345678" and device "0912 345 678" do not
                // match, so that row keeps its empty name.
                ContentResolver contentResolver = getContext().getContentResolver();
                String[] PROJECTION = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
                Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION, null, null, null);
                try {
                    if (cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            int nameIndex = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                            int numberIndex = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER);
                            String name = cursor.getString(nameIndex);
                            String number = cursor.getString(numberIndex);

                            for (Contacts f : dataList) {
                                if (number.equals(f.PhoneNumber)){
                                    f.Name = name;
                                }
                            }

                        }
                    }
                } finally {
                    // The cursor is closed even when reading a column throws.
                    cursor.close();
                }


               // The subclass posts this to the UI thread because it touches views.
               loadDataCallBack();
            }
        } catch (Exception ex) {
            // Any failure, including a malformed response, is logged and the loading view hidden.
            ex.printStackTrace();
            hideLoadingView();
        }

    }

    void loadDataCallBack() {
        updateAddButtonState();
        // Hands the adapter the same list object, which the add and remove handlers edit in place.
        adapter.setItems(dataList);
        hideLoadingView();
    }

    void back() {
        // With unsaved edits, the user must confirm before leaving. Confirming leaves and drops
        // the pending lists, and cancel stays on the screen.
        if (isChange) {
            new MaterialDialog.Builder(getContext())
                    .title(R.string.member_privacy_dialog_not_saved)
                    .positiveText(R.string.action_ok)
                    .negativeText(R.string.action_cancel)
                    .onPositive((dialog1, which) -> {
                        if (mListener != null) {
                            mListener.onBackPressed();
                        }
                    })
                    .show();
        } else {
            if (mListener != null) {
                mListener.onBackPressed();
            }
        }
    }

    /**
     * Adds are sent before removals, and each list is cleared only on a successful response.
     * Example: ADD succeeds and REMOVE fails. addContactList is then empty but delContactList is
     * not, so isChange stays true, Save stays enabled for a retry and no toast is shown.
     */
    void save() {
        editMemeberList(addContactList, true);
        editMemeberList(delContactList,false);

        //當增減名單都為空的時候 才把isChange設定成false
        if (addContactList.isEmpty() && delContactList.isEmpty()){
            isChange = false;
            saveCallBack();
        }
    }

    void saveCallBack() {
        // The subclass posts this toast to the UI thread, since save runs in the background.
        showToast("儲存成功");
    }

    private void editMemeberList(List<Contacts> list , Boolean isAdd ){
        // An empty list sends no request, which counts as done for save's emptiness check.
        if(list.isEmpty()){
            return;
        }

        try {

            Map<String, String> postDataParams = new HashMap<>();
            postDataParams.put("Action", isAdd ? "ADD" : "REMOVE");

            List<String> nums = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                Contacts contacts = list.get(i);
                nums.add(contacts.PhoneNumber);
            }
            // Numbers are sent as one comma-joined field, for example two contacts "0911" and
            // "0922" give "0911,0922".
            postDataParams.put("PhoneNumber", String.join(",", nums));
            String response = ServerUtilities.post("https://icaddie-api.example//api/USER/SYNC_BLOCK", Preferences.Access_Token, postDataParams);

            JSONObject jsonObject = new JSONObject(response);

            // Clears the field list chosen by isAdd, which is the list save passed in.
            if (jsonObject.optBoolean("status")) {
                if(isAdd) {
                    addContactList.clear();
                }else {
                    delContactList.clear();
                }
            }
        } catch (Exception ex) {
            // On a failed request or a bad response the list is kept, so the next save resends it.
            ex.printStackTrace();
        }
    }
    //endregion

    //region PrivacyHiddenMemberAdapter
    public static class PrivacyHiddenMemberAdapter extends RecyclerViewAdapterBase<Contacts, PrivacyHiddenMemberView> {

        /**
         * Filled in by the subclass's init_ and used to build row views.
         */
        Context context;

        PrivacyHiddenMemberAdapterListener listener;

        /**
         * Shows the given list itself (null is ignored), so the fragment's edits of it are what the
         * rows show.
         */
        public void setItems(List<Contacts> items) {
            if (items != null) {
                this.items = items;
                notifyDataSetChanged();
            }
        }

        public void setListener(PrivacyHiddenMemberAdapterListener listener) {
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            // Counts the shared list, so removals made by the fragment are reflected once
            // notified.
            return items.size();
        }

        @Override
        protected PrivacyHiddenMemberView onCreateItemView(ViewGroup parent, int viewType) {
            PrivacyHiddenMemberView view = PrivacyHiddenMemberView_.build(context);
            // Rows span the full width and take their own height.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return view;
        }

        @Override
        public void onBindViewHolder(ViewWrapper<PrivacyHiddenMemberView> holder, int position) {
            PrivacyHiddenMemberView view = holder.getView();
            Contacts item = items.get(position);

            // The position is read when the avatar is tapped, not when the row is bound, so it
            // stays correct after earlier rows were removed. The fragment removes the item from
            // its list before notifyItemRemoved runs for that same position.
            view.img_avatar.setOnClickListener(v -> {
                        if (listener != null) {
                            listener.onItemRemove(holder.getAdapterPosition());
                            notifyItemRemoved(holder.getAdapterPosition());
                        }
                    }
            );

            view.bind(item);
        }

        @Override
        public int getItemViewType(int position) {
            // Each position has its own view type, so a row view is reused only for the same
            // position.
            return position;
        }

        public interface PrivacyHiddenMemberAdapterListener {
            void onItemRemove(int position);
        }

    }
    //endregion
}
