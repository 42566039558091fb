/*
 * Shows the invites waiting for the user's answer and lets the user accept or decline each one.
 * afterViews attaches the list, connects the row buttons, shows the loading view and fetches.
 * loadInviteList posts a request and parses the JSON "data" field into Contacts. Its finally block
 * always calls loadCustomFriendCallBack, which passes the list to the adapter, updates the header
 * count, reports the count and hides the loading view. An accept or decline posts the answer and
 * then reloads the whole list, so dataList is the one shared state between the fragment and the
 * adapter.
 */
package com.swing.icaddie.Handicap;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galrifen.icaddie.item.Contacts;
import com.galrifen.libs.Preferences;
import com.galrifen.libs.ServerUtilities;
import com.pelvonia.ui.Base.RecyclerViewAdapterBase;
import com.pelvonia.ui.Base.ViewWrapper;
import com.pelvonia.ui.Handicap.HandicapInviteView;
import com.pelvonia.ui.Handicap.HandicapInviteView_;
import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.swing.icaddie.Base.BaseFragment;
import com.swing.icaddie.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HandicapFriendInviteFragment extends BaseFragment {

    public static final String TAG = HandicapFriendInviteFragment.class.getSimpleName();

    /**
     * Cleared at the start of each load and replaced by the parsed list on success. The adapter
     * gets this same reference through setItems, so a row position it reports indexes straight
     * into this list.
     */
    List<Contacts> dataList = new ArrayList<>();

    String uploadMsg = "";

    /**
     * Set only when the host context implements the interface. Otherwise it stays null, which is
     * why each use in this class is null-checked.
     */
    OnFragmentInteractionMainListener mListener;

    protected TextView txt_section;

    protected RecyclerView recyclerView;

    /**
     * Receives the number of invites after every load. A failed or rejected request reports 0
     * because dataList was cleared first.
     */
    public interface HandicapFriendInviteFragmentListener {
        void getDataCount(int count);
    }

    private HandicapFriendInviteFragmentListener listener;

    public void setListener(HandicapFriendInviteFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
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
            // Only a host that implements the interface is kept; any other host leaves mListener
            // null.
            if (context instanceof OnFragmentInteractionMainListener)
                mListener = (OnFragmentInteractionMainListener) context;
        } catch (ClassCastException e) {
            Log.e(getClass().getName(), context.toString()
                    + " must implement OnFragmentInteractionMainListener");
        }
    }

    void afterViews() {
        init();
        addListener();

        // The loading view stays up until loadCustomFriendCallBack hides it at the end of the
        // load.
        showLoadingView();
        loadInviteList();
    }

    /**
     * Reached from the finally block of every load, so the loading view is hidden even when the
     * request fails. It touches views, so it has to run on the UI thread.
     */
    void loadCustomFriendCallBack() {
        adapter.setItems(dataList);
        txt_section.setText(getString(R.string.format_friend_invite, dataList.size()));

        if (listener != null) {
            listener.getDataCount(dataList.size());
        }

        hideLoadingView();
    }

    void agreeOrDenyInviteCallBack() {
        loadInviteList();
    }

    void loadInviteList() {
        // Clearing first means that any failure below leaves an empty list. For example, a
        // response with status false shows a header count of 0 and reports 0.
        dataList.clear();
        try {
            Map<String, String> data = new HashMap<>();

            data.put("Action", "AGREE_LIST");
            data.put("InviteType", "1");

            // Posts the list action with the stored access token. The response text must be a JSON
            // object, or the constructor below throws.
            String result = ServerUtilities.post("https://api.golfapp.example//api/FRIENDS", Preferences.Access_Token, data);

            JSONObject obj = new JSONObject(result);
            // optBoolean yields false when "status" is missing, which leaves the list empty.
            if (obj.optBoolean("status")) {
                // A new list is assigned rather than filling the old one. The adapter only sees it
                // once the callback calls setItems.
                dataList = new ObjectMapper().readValue(obj.optString("data"), new TypeReference<List<Contacts>>() {
                });
            }
        } catch (Exception e) {
            // Network and parse errors are printed and swallowed; the finally block still
            // refreshes the view.
            e.printStackTrace();
        } finally {
            loadCustomFriendCallBack();
        }
    }

    /**
     * Sends the invite Id with Agree set to "1" to accept or "0" to decline. Whatever the outcome,
     * the finally block reloads the full list so that the rows match the server.
     */
    void agreeOrDenyInvite(String id, Boolean isAgree) {
        try {
            Map<String, String> data = new HashMap<>();

            data.put("Action", "ADD_AGREE");
            data.put("Id", id);
            data.put("Agree", isAgree ? "1" : "0");

            String result = ServerUtilities.post("https://api.golfapp.example//api/FRIENDS", Preferences.Access_Token, data);
            JSONObject obj = new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            agreeOrDenyInviteCallBack();
        }
    }

    /**
     * Must be assigned before afterViews runs, because init and addListener both dereference it.
     */
    HandicapFriendInviteAdapter adapter;

    private void init() {
        // On first display dataList is still empty, so the header shows 0 until the load
        // completes.
        txt_section.setText(getString(R.string.format_friend_invite, dataList.size()));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        DividerItemDecoration divider = new DividerItemDecoration(recyclerView.getContext(),
                layoutManager.getOrientation());
        divider.setDrawable(getContext().getResources().getDrawable(R.drawable.divider_handicap_friend));
        recyclerView.addItemDecoration(divider);

    }

    /**
     * Maps the adapter's row positions to entries in dataList. This holds because the adapter
     * shows the same list object.
     */
    private void addListener() {

        adapter.setListener(new HandicapFriendInviteAdapter.HandicapFriendInviteAdapterListener() {

            @Override
            public void onItemDone(int position) {
                // The loading view covers the request and the reload that follows; the reload's
                // callback hides it.
                showLoadingView();
                Contacts item = dataList.get(position);
                agreeOrDenyInvite(item.Id, true);
            }

            @Override
            public void onItemCancel(int position) {
                showLoadingView();
                Contacts item = dataList.get(position);
                agreeOrDenyInvite(item.Id, false);
            }
        });
    }

    /**
     * Binds each Contacts item to a HandicapInviteView and reports Cancel and Done taps by row
     * position.
     */
    public static class HandicapFriendInviteAdapter extends RecyclerViewAdapterBase<Contacts, HandicapInviteView> {
        Context context;

        /**
         * Keeps the caller's list by reference and redraws every row.
         */
        public void setItems(List<Contacts> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public interface HandicapFriendInviteAdapterListener {
            void onItemDone(int position);

            void onItemCancel(int position);
        }

        private HandicapFriendInviteAdapterListener listener;

        public void setListener(HandicapFriendInviteAdapterListener listener) {
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        protected HandicapInviteView onCreateItemView(ViewGroup parent, int viewType) {
            // Uses the context field, which has to be set before the first row is created.
            HandicapInviteView view = HandicapInviteView_.build(context);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return view;
        }

        @Override
        public void onBindViewHolder(ViewWrapper<HandicapInviteView> holder, final int position) {
            final HandicapInviteView view = holder.getView();
            Contacts model = items.get(position);

            view.txt_Cancel.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemCancel(position);
                }
            });

            view.txt_Done.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemDone(position);
                }
            });

            view.bind(model);
        }
    }
}
