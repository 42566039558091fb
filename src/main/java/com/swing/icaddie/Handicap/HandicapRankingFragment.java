/*
 * Shows the user's friends with their handicaps in a swipeable list, and lets the user edit or
 * delete an entry. Once the views are bound, loadData fetches the list from the server on a
 * background thread and stores it through DBHelper. It then reloads the list from the local
 * database on the UI thread, so stored rows still show when the request fails. A swipe opens an
 * edit or delete dialog; a confirmed change is written to the database in the background, the list
 * is refreshed, and ACTION_SYNC is broadcast through the activity listener. After each reload,
 * dataList and the adapter's items are the same list object, so swipe positions index both.
 */
package com.swing.icaddie.Handicap;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galrifen.icaddie.item.Friends;
import com.galrifen.libs.CommonUtilities;
import com.galrifen.libs.DBHelper;
import com.galrifen.libs.Preferences;
import com.galrifen.libs.ServerUtilities;
import com.pelvonia.ui.Base.RecyclerViewAdapterBase;
import com.pelvonia.ui.Base.ViewWrapper;
import com.pelvonia.ui.Handicap.HandicapRankView;
import com.pelvonia.ui.Handicap.HandicapRankView_;
import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.swing.icaddie.Base.BaseFragment;
import com.swing.icaddie.R;

import it.xabaras.android.recyclerview.swipedecorator.RecyclerViewSwipeDecorator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EFragment(R.layout.fragment_handicap_ranking)
public class HandicapRankingFragment extends BaseFragment {

    public static final String TAG = "HandicapRankingFragment";

    HandicapIndexFragment parentFragment;

    @ViewById(R.id.txt_players)
    protected TextView txt_players;

    @ViewById(R.id.recyclerView)
    protected RecyclerView recyclerView;

    @Bean
    HandicapRankAdapter adapter;

    List<Friends> dataList = new ArrayList<>();

    public void setParentFragment(HandicapIndexFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The listener stays null when the host activity does not implement the interface, and
            // every later use of mListener checks for null first.
            if (context instanceof OnFragmentInteractionMainListener) {
                mListener = (OnFragmentInteractionMainListener) context;
            }
        } catch (ClassCastException e) {
            Log.e(TAG, context.toString()
                    + " must implement OnFragmentInteractionMainListener");
        }
    }

    OnFragmentInteractionMainListener mListener;

    @AfterViews
    void afterViews() {
        // The adapter is attached and the player count reads 0 before the background load starts;
        // both are replaced once the stored friends are read.
        init();
        loadData();
    }

    private void init() {
        txt_players.setText(getString(R.string.format_hdcp_players, 0));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                mLayoutManager.getOrientation());
        mDividerItemDecoration.setDrawable(this.getContext().getResources().getDrawable(R.drawable.divider_handicap_rank));
        recyclerView.addItemDecoration(mDividerItemDecoration);

        // The flags passed here (no drag, both horizontal swipes) are only defaults, because
        // getMovementFlags below decides the directions for each row.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Returning false means rows never change order, even though getMovementFlags
                // allows vertical drags.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                try {
                    // The position is read when the swipe completes and is passed to the dialog,
                    // which indexes dataList with it.
                    int position = viewHolder.getBindingAdapterPosition();

                    // swiping towards the start edits, any other swipe deletes
                    if (direction == ItemTouchHelper.START) {
                        showEditDialog(position);
                    }
                    else {
                        showDeleteDialog(position);
                    }
                }
                catch (Exception e) {
                    // do nothing..
                }
            }

            @Override
            public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // A right swipe paints red with the delete icon and a left swipe paints green with
                // the edit icon. In a left-to-right layout these match END (delete) and START
                // (edit) in onSwiped.
                new RecyclerViewSwipeDecorator.Builder(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                        .addSwipeRightActionIcon(R.mipmap.btn_list_delete)
                        .addSwipeRightBackgroundColor(Color.RED)
                        .addSwipeLeftActionIcon(R.mipmap.btn_list_edit)
                        .addSwipeLeftBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorGreen))
                        .create()
                        .decorate();

                // The base call still moves the row by dX, which uncovers the decoration drawn
                // behind it.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int position = viewHolder.getBindingAdapterPosition();
                // Indexes dataList with the holder's adapter position, so dataList must hold the
                // same rows, in the same order, as the adapter.
                Friends data = dataList.get(position);
                // A friend with an empty Phone can be swiped both ways (edit or delete). A friend
                // whose Phone differs from Preferences.UserPhone can only be swiped toward END
                // (delete). The row with the user's own phone can be neither swiped nor dragged.
                if (data.Phone.isEmpty()) {
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
                }
                else if (!Preferences.UserPhone.equals(data.Phone)) {
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.END);
                }
                else {
                    return makeMovementFlags(0, 0);
                }
            }
        });
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Background
    void loadData() {
        try {
            Map<String, String> param = new HashMap<String, String>();
            param.put("Action", "GET_LIST");
            // Posts Action=GET_LIST with the access token; the reply is read as JSON with a
            // boolean status and the friend array as a string under data.
            String url = "https://api.service.example//api/FRIENDS";
            String response = ServerUtilities.post(url, Preferences.Access_Token, param);

            JSONObject json = new JSONObject(response);
            // optBoolean gives false when status is missing or not a boolean, and in that case the
            // database is left unchanged.
            Boolean status = json.optBoolean("status");
            if (status) {
                String friends = json.optString("data");
                // Jackson maps the data string to a list of Friends; the cast holds because
                // Jackson builds an ArrayList for a List target by default.
                ArrayList<Friends> data = (ArrayList<Friends>) new ObjectMapper().readValue(friends, new TypeReference<List<Friends>>(){});
                DBHelper.updateFriendsInfo(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after success and failure alike, so the list always shows what the database
        // holds.
        loadFriendsInfo();
    }

    @UiThread
    protected void loadFriendsInfo() {
        // txt_players is null once the view has been destroyed, so a reload that finishes after
        // the screen is gone is dropped.
        if (txt_players == null) return;
        dataList.clear();
        // The returned list becomes dataList and is handed to the adapter as the same reference.
        dataList = DBHelper.getFriendsInfo();
        // For example, with 3 stored friends the players label is formatted with 3.
        txt_players.setText(getString(R.string.format_hdcp_players, dataList.size()));

        adapter.setItems(dataList);
    }

    /**
     * Opens a form prefilled with the friend's name, score total and handicap. OK validates the
     * fields, saves and closes; Cancel closes and redraws the swiped row back in place.
     */
    private void showEditDialog(final int position) {

        Friends data = dataList.get(position);

        // autoDismiss(false) keeps the dialog open after a button press, so each handler dismisses
        // it explicitly and a failed check leaves the form showing. cancelable(false) stops a back
        // press or outside tap from closing it without the row being restored.
        MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .title(R.string.action_search_friends)
                .customView(R.layout.dialog_custom_friend, true)
                .positiveText(R.string.action_ok)
                .negativeText(R.string.action_cancel)
                .onPositive((dialog1, which) -> {
                    View dialogView = dialog1.getCustomView();
                    EditText edt_name = (EditText) dialogView.findViewById(R.id.edt_name);
                    EditText edt_scoreTotal = (EditText) dialogView.findViewById(R.id.edt_scoreTotal);
                    EditText edt_handicap = (EditText) dialogView.findViewById(R.id.edt_handicap);

                    edt_name.clearFocus();
                    edt_scoreTotal.clearFocus();
                    edt_handicap.clearFocus();

                    // Name and handicap are required. Both are checked before returning, so each
                    // empty field gets its own error.
                    boolean isValid = true;
                    if (edt_name.getText().toString().isEmpty()) {
                        edt_name.setError(getString(R.string.hint_edit_playername));
                        isValid = false;
                    }
                    if (edt_handicap.getText().toString().isEmpty()) {
                        edt_handicap.setError(getString(R.string.hint_edit_handicap));
                        isValid = false;
                    }

                    if (!isValid) {
                        return;
                    }

                    String userName = edt_name.getText().toString();
                    double handicap;
                    // Any text Double.parseDouble accepts is taken, for example "12.5" gives 12.5;
                    // unparsable text marks the field and keeps the dialog open.
                    try {
                        handicap = Double.parseDouble(edt_handicap.getText().toString());
                    } catch (NumberFormatException e) {
                        edt_handicap.setError(getString(R.string.hint_edit_handicap));
                        return;
                    }
                    // An empty score total is saved as 0; a non-numeric one marks the field and
                    // keeps the dialog open.
                    int scoreTotal = 0;

                    if (!edt_scoreTotal.getText().toString().isEmpty()) {
                        try {
                            scoreTotal = Integer.parseInt(edt_scoreTotal.getText().toString());
                        } catch (NumberFormatException e) {
                            edt_scoreTotal.setError(edt_scoreTotal.getHint());
                            return;
                        }
                    }
                    // Saves under the UserId read when the dialog opened. The list is refreshed
                    // later by updateFriendCallback, once the save succeeds.
                    updateFriend(data.UserId, userName, scoreTotal, handicap);
                    dialog1.dismiss();
                })
                .onNegative((dialog1, which) -> {
                    dialog1.dismiss();
                    // revoke swipe result
                    adapter.notifyItemChanged(position);
                })
                .cancelable(false)
                .autoDismiss(false)
                .show();

        // The fields are filled after show(), once the custom view exists. The numbers are written
        // with String.valueOf, so a handicap of 12.5 shows as "12.5".
        EditText edt_name = (EditText) dialog.getCustomView().findViewById(R.id.edt_name);
        edt_name.setText(data.Name);

        EditText edt_scoreTotal = (EditText) dialog.getCustomView().findViewById(R.id.edt_scoreTotal);
        edt_scoreTotal.setText(String.valueOf(data.scoreTotal));

        EditText edt_handicap = (EditText) dialog.getCustomView().findViewById(R.id.edt_handicap);
        edt_handicap.setText(String.valueOf(data.handicap));
    }

    @Background
    void updateFriend(String userId, String userName, int scoreTotal, double handicap) {
        Friends data = new Friends();
        data.UserId = userId;
        data.Name = userName;
        data.scoreTotal = scoreTotal;
        data.handicap = handicap;
        data.UpdateDate = CommonUtilities.getNowDateTime();
        if (DBHelper.customFriend(data)) {
            updateFriendCallback();

            if (mListener != null) {
                mListener.sendBroadcast(new Intent("com.swing.icaddie.ACTION_SYNC"));
            }
        }
    }

    @UiThread
    void updateFriendCallback() {
        loadFriendsInfo();
    }

    /**
     * The dismiss listener fires after OK as well as Cancel, so the swiped row is redrawn in place
     * either way. On OK, the row is removed later by deleteFriend once the database delete
     * succeeds.
     */
    private void showDeleteDialog(final int position) {
        Friends data = dataList.get(position);

        new MaterialDialog.Builder(getContext())
                .title(R.string.handicap_dialog_delete_friend_title)
                .content(getString(R.string.handicap_dialog_delete_friend_content, data.Name))
                .positiveText(R.string.action_ok)
                .onPositive((dialog, which) -> deleteFriend(data.UserId, data.Phone, position))
                .negativeText(R.string.action_cancel)
                .dismissListener(dialog -> adapter.notifyItemChanged(position))
                .show();
    }

    @Background
    void deleteFriend(String userId, String phone, int position) {
        if (!phone.isEmpty()) {
            try {
                Map<String, String> param = new HashMap<String, String>();
                param.put("Action", "DELETE_FRIEND");
                param.put("UserId", userId);
                String url = "https://api.service.example//api/FRIENDS";
                ServerUtilities.post(url, Preferences.Access_Token, param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The row is removed and ACTION_SYNC sent only when the database reports that the delete
        // succeeded.
        if (DBHelper.deleteFriend(userId)) {
            deleteFriendCallBack(position);

            if (mListener != null) {
                mListener.sendBroadcast(new Intent("com.swing.icaddie.ACTION_SYNC"));
            }
        }
    }

    @UiThread
    void deleteFriendCallBack(int position) {
        // Runs on the UI thread with the position captured when the row was swiped.
        adapter.onItemRemove(position);
    }

    @EBean
    public static class HandicapRankAdapter extends RecyclerViewAdapterBase<Friends, HandicapRankView> {

        @RootContext
        Context context;

        public void setItems(List<Friends> items) {
            // Keeps the passed list itself rather than a copy, so it shares the reference with the
            // fragment's dataList.
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        protected HandicapRankView onCreateItemView(ViewGroup parent, int viewType) {
            // Builds the row view with the root context, at full width and with a height that
            // wraps its content.
            HandicapRankView view = HandicapRankView_.build(context);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return view;
        }

        @Override
        public void onBindViewHolder(ViewWrapper<HandicapRankView> holder, int position) {
            // Passes the row position to the view along with the item.
            holder.getView().bind(this.items.get(position), position);
        }
    }
}
