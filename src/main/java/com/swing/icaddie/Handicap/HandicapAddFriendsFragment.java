/*
 * Builds and manages a friends list made of server-side friends followed by locally stored custom
 * friends, with optional upload of the device's phone contacts. afterViews wires the RecyclerView,
 * the search filter and swipe handling, then either asks once for contact access or loads the
 * list. Granted access leads through the READ_CONTACTS launcher to loadContact, which uploads
 * contacts in chunks and then reloads the list through loadFriendInfo. After setItems, the
 * fragment's dataList and the adapter's items are the same list object, while positions from taps
 * and swipes index the adapter's filtered filterList. Adding, deleting and creating friends post
 * to the server or the local database, then redraw single rows or rebuild the whole list.
 */
package com.swing.icaddie.Handicap;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galrifen.icaddie.item.Contacts;
import com.galrifen.icaddie.item.Friends;
import com.galrifen.icaddie.item.PostContact;
import com.galrifen.libs.CommonUtilities;
import com.galrifen.libs.DBHelper;
import com.galrifen.libs.Preferences;
import com.galrifen.libs.ServerUtilities;
import com.pelvonia.ui.Base.RecyclerViewAdapterBase;
import com.pelvonia.ui.Base.ViewWrapper;
import com.pelvonia.ui.Handicap.HandicapFriendView;
import com.pelvonia.ui.Handicap.HandicapFriendView_;
import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.swing.icaddie.Base.BaseFragment;
import com.swing.icaddie.Common.QRCodeFragment;
import com.swing.icaddie.Common.QRCodeFragment_;
import com.swing.icaddie.R;

import it.xabaras.android.recyclerview.swipedecorator.RecyclerViewSwipeDecorator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class HandicapAddFriendsFragment extends BaseFragment {
    public static final String TAG = "HandicapAddFriendsFragment";
    /**
     * Backing list for the adapter. loadFriendInfo refills or replaces it, and
     * loadFriendInfoCallBack hands this same object to setItems, so a removal here is seen by the
     * adapter's next filter call.
     */
    List<Contacts> dataList = new ArrayList<>();
    /**
     * Holds the last failure message from a contact upload chunk. It is reset at the start of each
     * loadContact run and shown by loadContactCallBack only when non-empty.
     */
    String uploadMsg = "";
    HandicapFriendAdapter adapter;
    OnFragmentInteractionMainListener mListener;
    protected RecyclerView recyclerView;
    protected TextView txt_section;
    protected Button btn_qr_code, btn_search_friend;
    protected EditText edt_search;

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment is created. Granted runs loadContact under a loading view; denied offers
     * the app's system settings page or, on later, loads the list without contacts.
     */
    private ActivityResultLauncher<String> requestPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
            isGranted -> {
                if (isGranted) {
                    showLoadingView();
                    loadContact();
                } else {
                    new MaterialDialog.Builder(getContext())
                            .title(R.string.handicap_hint_contacts_setting_title)
                            .content(R.string.handicap_hint_contacts_setting_content)
                            .positiveText(R.string.action_ok)
                            .negativeText(R.string.action_later)
                            .onPositive((dialog, which) -> {
                                // Opens this app's details page in system settings, where the
                                // contacts permission can be granted by hand; the list is not
                                // loaded on this path.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                                startActivity(intent);
                            })
                            .onNegative((dialog, which) -> loadFriendInfo())
                            .cancelable(false)
                            .show();
                }
            });

    @Override
    public void onResume() {
        super.onResume();
        // Elevation is removed while this fragment is in the foreground and restored in onPause;
        // both calls are skipped when the host does not implement the listener.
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
            // mListener stays null unless the host implements the interface, which is why the
            // lifecycle callbacks null-check it.
            if (context instanceof OnFragmentInteractionMainListener) {
                mListener = (OnFragmentInteractionMainListener) context;
            }
        } catch (ClassCastException e) {
            Log.e(TAG, context.toString() + " must implement OnFragmentInteractionMainListener");
        }
    }

    /**
     * Order matters here. init attaches the adapter and the search watcher before any loading path
     * calls setItems, and addListener wires row taps. Only the first visit shows the permission
     * dialog; later visits go straight to loadFriendInfo.
     */
    void afterViews() {
        init();
        addListener();
        if (!Preferences.friendsFirstHint) {
            showPremission();
        } else {
            loadFriendInfo();
        }
    }

    void on_ScanClick() {
        QRCodeFragment qrCodeFragment =
                QRCodeFragment_.builder()
                        .ShowBack(true)
                        .build();
        mListener.changeFragment(qrCodeFragment);
    }

    void onSearchClick() {
        // Clearing the field fires the TextWatcher, which resets the filter to every item before
        // the custom-friend dialog opens.
        edt_search.setText("");
        showEditDialog();
    }

    void checkPermission() {
        // Contacts may only be synced again after this interval has passed
        if (Preferences.lastSyncContacts > 0 && (System.currentTimeMillis() - Preferences.lastSyncContacts) < (1000 * 60 * 10000)) {
            showToast(getString(R.string.handicap_hint_contact_sync_limit));
            return;
        }
        edt_search.setText("");
        // The READ_CONTACTS request is launched only after the user has opted in through
        // showPremission; otherwise a toast is shown instead.
        if (Preferences.privacySearchFriend) {
            requestPermissionLauncher.launch(
                    Manifest.permission.READ_CONTACTS);
        } else {
            showToast(getString(R.string.handicap_hint_contacts_app));
        }
    }

    void showPremission() {
        // The hint flag is saved before the dialog shows, so the dialog appears only once even if
        // the user picks later.
        Preferences.friendsFirstHint = true;
        Preferences.saveConfig(getContext());
        new MaterialDialog.Builder(getContext())
                .title(R.string.handicap_dialog_permission_title)
                .content(R.string.handicap_dialog_permission_content)
                .positiveText(R.string.action_ok)
                .negativeText(R.string.action_later)
                .onPositive((dialog, which) -> {
                    // Opting in is persisted before checkPermission runs, because checkPermission
                    // reads privacySearchFriend to decide whether to request the permission.
                    Preferences.privacySearchFriend = true;
                    Preferences.saveConfig(getContext());
                    checkPermission();
                })
                .onNegative((dialog, which) -> {
                    loadFriendInfo();
                })
                .cancelable(false)
                .show();
    }

    void loadContact() {
        // Each phone row becomes one Contacts entry with status "-1", so a person with two numbers
        // yields two entries; rows with an empty number are dropped.
        ArrayList<Contacts> arrayList = new ArrayList<>();
        ContentResolver contentResolver = getContext().getContentResolver();
        uploadMsg = "";
        String[] projection =
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor mCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection, null, null, null);
        try {
            if (mCursor.getCount() > 0) {
                while (mCursor.moveToNext()) {
                    String name = mCursor.getString(mCursor.getColumnIndexOrThrow(
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String phone = mCursor.getString(mCursor.getColumnIndexOrThrow(
                            ContactsContract.CommonDataKinds.Phone.NUMBER));
                    if (!phone.isEmpty()) {
                        arrayList.add(new Contacts(name, phone, "-1"));
                    }
                }
            }
        } finally {
            // Closing in finally releases the cursor even when a column lookup throws.
            mCursor.close();
        }
        // The upload finishes before loadContactCallBack, so uploadMsg already holds any server
        // failure message when the toast check runs.
        uploadFriend(arrayList);
        loadContactCallBack();
    }

    void loadContactCallBack() {
        hideLoadingView();
        if (!uploadMsg.isEmpty()) {
            showToast(uploadMsg);
        }
    }

    void uploadFriend(List<Contacts> contactList) {
        // An empty contact list returns here, before lastSyncContacts is stored and before the
        // list reloads.
        if (contactList.size() == 0) {
            return;
        }
        // Upload in chunks of 200; Done is "1" for the chunk that reaches the end of the list
        for (int kk = 0; kk <= contactList.size(); kk += 200) {
            String Done = "0";
            List<PostContact> listData = new ArrayList<>();
            // With 450 contacts, kk takes 0, 200 and 400. The first two chunks hold 200 each with
            // Done "0"; the third holds 50 and reaches i = 450, which sets Done "1". With exactly
            // 400 contacts, kk = 400 still runs and sends an empty chunk carrying Done "1".
            for (int i = kk; i < kk + 200; i++) {
                if (i >= contactList.size()) {
                    Done = "1";
                    break;
                }
                listData.add(new PostContact(contactList.get(i).Name, contactList.get(i).PhoneNumber));
            }
            postUpload(listData, Done);
        }
        // The sync time is recorded once every chunk has been sent, whatever each chunk returned,
        // and it starts the interval checked in checkPermission.
        Preferences.lastSyncContacts = System.currentTimeMillis();
        Preferences.saveConfig(getContext());
        loadFriendInfo();
    }

    void postUpload(List<PostContact> listData, String Done) {
        try {
            // Each chunk is sent as a JSON array string under Contacts, alongside the Done flag.
            String Contacts = new Gson().toJson(listData);
            Map<String, String> params = new HashMap<>();
            params.put("Done", Done);
            params.put("Contacts", Contacts);
            String result = ServerUtilities.post("https://api.teebox.example//api/Upload", Preferences.Access_Token, params);
            JSONObject jsonObj = new JSONObject(result);
            // A false or missing status stores the server message. A later failing chunk
            // overwrites an earlier one, and an exception leaves uploadMsg unchanged.
            if (!jsonObj.optBoolean("status")) {
                uploadMsg = jsonObj.optString("message");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the list as server friends followed by locally stored custom friends. If the
     * request throws, only the custom friends are listed.
     */
    void loadFriendInfo() {
        // Clearing first means the custom friends still appear on their own when the request
        // throws or returns a false status.
        dataList.clear();
        try {
            Map<String, String> params = new HashMap<>();
            params.put("Action", "LIST");
            String result = ServerUtilities.post("https://api.teebox.example//api/FRIENDS", Preferences.Access_Token, params);
            JSONObject jsonObj = new JSONObject(result);
            if (jsonObj.optBoolean("status")) {
                // Gson returns a new list, so dataList refers to a different object after a
                // successful response; the adapter keeps its old list until loadFriendInfoCallBack
                // passes this one in.
                dataList = new Gson().fromJson(jsonObj.optString("data"), new TypeToken<List<Contacts>>() {
                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadCustomFriend();
        loadFriendInfoCallBack();
    }

    void loadFriendInfoCallBack() {
        // setItems calls filter(""), so every item is shown even if the search field still holds
        // text.
        adapter.setItems(dataList);
    }

    void loadCustomFriend() {
        List<Friends> friendsList = DBHelper.getCustomFriendsInfo();
        for (Friends item : friendsList) {
            // Custom friends are appended after the server friends with status "-1" and their
            // stored UserId, which the delete dialog later passes to DBHelper.deleteFriend.
            dataList.add(new Contacts(item.Name, item.Phone, "-1", item.UserId));
        }
    }

    public static class HandicapFriendAdapter extends RecyclerViewAdapterBase<Contacts, HandicapFriendView> {
        /**
         * Rows actually shown. Every adapter position, including those from swipes and taps,
         * indexes this list rather than items.
         */
        List<Contacts> filterList = new ArrayList<>();
        Context context;

        /**
         * Case-insensitive substring match on Name: for example, "an" matches both "Daniel" and
         * "ANNA". Empty text copies all items.
         */
        public void filter(String text) {
            filterList.clear();
            if (text.isEmpty()) {
                filterList.addAll(items);
            } else {
                text = text.toLowerCase();
                for (Contacts item : items) {
                    if (item.Name.toLowerCase().contains(text)) {
                        filterList.add(item);
                    }
                }
            }
            notifyDataSetChanged();
        }

        public void setItems(List<Contacts> apps) {
            // Stores the caller's list object itself, so later removals from the fragment's
            // dataList show up here on the next filter.
            items = apps;
            filter("");
            notifyDataSetChanged();
        }

        public interface HandicapFriendAdapterListener {
            /**
             * The first argument receives the row's UserId, as onBindViewHolder passes it.
             */
            void onItemAdd(String phone, int position);
        }

        private HandicapFriendAdapterListener listener;

        public void setListener(HandicapFriendAdapterListener onClickListener) {
            this.listener = onClickListener;
        }

        @Override
        public int getItemCount() {
            // The count follows filterList, so the number of visible rows changes with the search
            // text.
            return filterList.size();
        }

        @Override
        protected HandicapFriendView onCreateItemView(ViewGroup parent, int viewType) {
            HandicapFriendView view = HandicapFriendView_.build(context);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return view;
        }

        @Override
        public void onBindViewHolder(ViewWrapper<HandicapFriendView> holder, int position) {
            final HandicapFriendView view = holder.getView();
            final Contacts item = filterList.get(position);
            // position is captured when the row is bound, so the listener reports the position the
            // row had at bind time.
            view.txt_tag.setOnClickListener(view1 -> {
                if (listener != null) {
                    listener.onItemAdd(item.UserId, position);
                }
            });
            // The second argument is true for the first row and for the first empty-phone row
            // after a row with a phone. Rows A(phone), B(phone), C(empty) give true, false, true.
            view.bind(item,
                    position == 0 || (position > 0
                            && !filterList.get(position - 1).PhoneNumber.isEmpty()
                            && item.PhoneNumber.isEmpty()));
        }
    }

    private void init() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_handicap_friend));
        recyclerView.addItemDecoration(dividerItemDecoration);

        TextWatcher editTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.filter(edt_search.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        edt_search.addTextChangedListener(editTextWatcher);

        // The LEFT | RIGHT passed here is replaced by getMovementFlags below, which decides the
        // flags for each row.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback =
                new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
                    @Override
                    public void onChildDraw(Canvas c, RecyclerView recyclerView,
                                            RecyclerView.ViewHolder viewHolder, float dX, float dY,
                                            int actionState, boolean isCurrentlyActive) {
                        // Draws a red background and a delete icon behind a row swiped to the
                        // right, then lets the default drawing move the row.
                        new RecyclerViewSwipeDecorator.Builder(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                                .addSwipeRightActionIcon(R.mipmap.btn_list_delete)
                                .addSwipeRightBackgroundColor(Color.RED)
                                .create()
                                .decorate();
                        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                    }

                    @Override
                    public boolean onMove(RecyclerView recyclerView,
                                          RecyclerView.ViewHolder viewHolder,
                                          RecyclerView.ViewHolder target) {
                        // Returning false means drag gestures never reorder rows, even though
                        // getMovementFlags sets drag flags.
                        return false;
                    }

                    @Override
                    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                        try {
                            int position = viewHolder.getBindingAdapterPosition();
                            // Only END swipes act. Rows with an empty PhoneNumber go through the
                            // confirmation dialog and the local database; other rows are deleted
                            // on the server.
                            if (direction == ItemTouchHelper.END) {
                                Contacts item = adapter.filterList.get(position);
                                if (item.PhoneNumber.isEmpty()) {
                                    showDeleteDialog(position);
                                } else {
                                    deleteFriend(item.UserId, position);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                        int position = viewHolder.getBindingAdapterPosition();
                        Contacts item = adapter.filterList.get(position);
                        // Empty-phone rows, and rows whose Status is not "0", can be swiped toward
                        // END. A row with a phone and Status "0" gets no flags, so a row marked by
                        // deleteFriendCallBack cannot be swiped again.
                        if (item.PhoneNumber.isEmpty()) {
                            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.END);
                        } else {
                            if (item.Status.equals("0")) {
                                return makeMovementFlags(0, 0);
                            } else {
                                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.END);
                            }
                        }
                    }
                };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    private void addListener() {
        // Row taps call addFriend with the row's UserId and its filtered position.
        adapter.setListener(this::addFriend);
    }

    private void showDeleteDialog(int position) {
        // The item is read before the dialog opens, so a confirmed delete targets the row that was
        // swiped.
        Contacts item = adapter.filterList.get(position);
        new MaterialDialog.Builder(getContext())
                .title(R.string.handicap_dialog_delete_friend_title)
                .content(getString(R.string.handicap_dialog_delete_friend_content, item.Name))
                .positiveText(R.string.action_ok)
                .onPositive((dialog, which) -> {
                    if (DBHelper.deleteFriend(item.UserId)) {
                        // Removing from dataList also removes the item from the adapter's items,
                        // since setItems stored the same list. filter then rebuilds filterList
                        // using the current search text.
                        dataList.remove(item);
                        adapter.filter(edt_search.getText().toString());
                        if (mListener != null) {
                            mListener.sendBroadcast(new Intent("com.swing.icaddie.ACTION_SYNC"));
                        }
                    }
                })
                .negativeText(R.string.action_cancel)
                .negativeText(R.string.action_cancel)
                .dismissListener(dialog -> adapter.notifyItemChanged(position))
                .show();
    }

    private void showEditDialog() {
        new MaterialDialog.Builder(getContext())
                .title(R.string.action_search_friends)
                .customView(R.layout.dialog_custom_friend, true)
                .positiveText(R.string.action_ok)
                .negativeText(R.string.action_cancel)
                .onPositive((dialog, which) -> {
                    // autoDismiss(false) keeps the dialog open so each validation error stays
                    // visible; only a fully valid entry reaches dialog.dismiss.
                    EditText edt_Name = dialog.getCustomView().findViewById(R.id.edt_name);
                    EditText edt_scoreTotal = dialog.getCustomView().findViewById(R.id.edt_scoreTotal);
                    EditText edt_handicap = dialog.getCustomView().findViewById(R.id.edt_handicap);
                    edt_Name.clearFocus();
                    edt_scoreTotal.clearFocus();
                    edt_handicap.clearFocus();
                    boolean isChecked = true;
                    if (edt_Name.getText().toString().isEmpty()) {
                        edt_Name.setError(getString(R.string.hint_edit_playername));
                        isChecked = false;
                    }
                    // Name and handicap are required. The handicap is parsed as a double: "12.5"
                    // gives 12.5, while "abc" marks the field and leaves the dialog open.
                    if (edt_handicap.getText().toString().isEmpty()) {
                        edt_handicap.setError(getString(R.string.hint_edit_handicap));
                        isChecked = false;
                    }
                    if (isChecked) {
                        String Name = edt_Name.getText().toString();
                        double handicap;
                        try {
                            handicap = Double.parseDouble(edt_handicap.getText().toString());
                        } catch (NumberFormatException e) {
                            edt_handicap.setError(getString(R.string.hint_edit_handicap));
                            return;
                        }
                        // Score total is optional and defaults to 0 when blank. A non-integer such
                        // as "72.5" shows the field's hint as the error.
                        int scoreTotal = 0;
                        if (!edt_scoreTotal.getText().toString().isEmpty()) {
                            try {
                                scoreTotal = Integer.parseInt(edt_scoreTotal.getText().toString());
                            } catch (NumberFormatException e) {
                                edt_scoreTotal.setError(edt_scoreTotal.getHint());
                                return;
                            }
                        }
                        // A random UUID gives each custom friend its own UserId, which is later
                        // used to delete it from the local database.
                        String UserId = UUID.randomUUID().toString();
                        updateFriend(UserId, Name, scoreTotal, handicap);
                        dialog.dismiss();
                    }
                })
                .onNegative((dialog, which) -> dialog.dismiss())
                .cancelable(false)
                .autoDismiss(false)
                .show();
    }

    void addFriend(String UserId, int position) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("Action", "ADD_SEARCH");
            params.put("UserId", UserId);
            String result = ServerUtilities.post("https://api.teebox.example//api/FRIENDS", Preferences.Access_Token, params);
            JSONObject jsonObj = new JSONObject(result);
            // Success marks the row's Status as "2" in place. Failure shows the response's error
            // field, not the message field that the upload path reads.
            if (jsonObj.optBoolean("status")) {
                addFriendCallBack(UserId, "2", position);
            } else {
                showToast(jsonObj.optString("error"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void addFriendCallBack(String UserId, String status, int position) {
        // position indexes filterList, so the change applies to the row the tapped view was bound
        // to, and only that row is redrawn.
        adapter.filterList.get(position).Status = status;
        adapter.notifyItemChanged(position);
    }

    void deleteFriend(String UserId, int position) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("Action", "DELETE_FRIEND");
            params.put("UserId", UserId);
            String result = ServerUtilities.post("https://api.teebox.example//api/FRIENDS", Preferences.Access_Token, params);
            JSONObject jsonObj = new JSONObject(result);
            // On success the local copy is removed as well and the row is marked Status "0". On a
            // false status or an exception, the row is only rebound on the main looper, which
            // brings the swiped row back.
            if (jsonObj.optBoolean("status")) {
                DBHelper.deleteFriend(UserId);
                deleteFriendCallBack(UserId, position);
            } else {
                new Handler(Looper.getMainLooper()).post(() -> adapter.notifyItemChanged(position));
            }
        } catch (Exception e) {
            e.printStackTrace();
            new Handler(Looper.getMainLooper()).post(() -> adapter.notifyItemChanged(position));
        }
    }

    void deleteFriendCallBack(String UserId, int position) {
        // Status "0" keeps the row in the list but, through getMovementFlags, blocks further
        // swipes on it.
        adapter.filterList.get(position).Status = "0";
        adapter.notifyItemChanged(position);
    }

    /**
     * Stores a custom friend with the current time as UpdateDate. The list reloads and the sync
     * broadcast goes out only when DBHelper reports success.
     */
    void updateFriend(String UserId, String Name, int scoreTotal, double handicap) {
        Friends friends = new Friends();
        friends.UserId = UserId;
        friends.Name = Name;
        friends.scoreTotal = scoreTotal;
        friends.handicap = handicap;
        friends.UpdateDate = CommonUtilities.getNowDateTime();
        if (DBHelper.customFriend(friends)) {
            loadFriendInfo();
            getActivity().sendBroadcast(new Intent("com.swing.icaddie.ACTION_SYNC"));
        }
    }
}
