/*
 * Shows the user's friends from the local database in a searchable list and lets the user pick
 * exactly two. It then asks for a whole number in a dialog and stores it for that pair with
 * DBHelper.addLet. Widget fields and the adapter are assigned by a subclass, as
 * HandicapAddLetFragment_ does, before afterViews runs. afterViews sets up the list and search
 * box, wires the selection listener, builds the toolbar with its add button, and loads data.
 * Selections live in selectList, capped at two. After saving, a sync broadcast goes out through
 * the host listener and the fragment navigates back.
 */
package com.swing.icaddie.Handicap;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galrifen.icaddie.item.Friends;
import com.galrifen.icaddie.item.LetRank;
import com.galrifen.libs.CommonUtilities;
import com.galrifen.libs.DBHelper;
import com.pelvonia.ui.Base.RecyclerViewAdapterBase;
import com.pelvonia.ui.Base.ViewWrapper;
import com.pelvonia.ui.Handicap.HandicapAddLetView;
import com.pelvonia.ui.Handicap.HandicapAddLetView_;
import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.swing.icaddie.Base.BaseFragment;
import com.swing.icaddie.R;

import java.util.ArrayList;
import java.util.List;

public class HandicapAddLetFragment extends BaseFragment {
    public static final String TAG = "HandicapAddLetFragment";
    /**
     * Host activity callbacks. This stays null when the context does not implement the interface,
     * and every use checks for null first.
     */
    OnFragmentInteractionMainListener mListener;
    protected Button btn_add;
    protected TextView txt_section;
    protected EditText edt_search;
    protected TextView txt_players;
    protected RecyclerView recyclerView;
    /**
     * Must be assigned before afterViews, since init and addListener call it without a null check.
     */
    HandicapLetAdapter adapter;
    /**
     * Full friend list from the database, replaced as a whole by loadData; selection clicks are
     * resolved against it.
     */
    List<Friends> dataList = new ArrayList<Friends>();
    /**
     * Holds at most two friends, in the order picked. That order decides which friend is player 1
     * and which is player 2 in showEditDialog.
     */
    List<Friends> selectList = new ArrayList<Friends>();

    public HandicapAddLetFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();

        // Elevation is off while this screen is visible and is restored in onPause.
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
            // The instanceof test decides assignment, so a host that does not implement the
            // interface leaves mListener null.
            if (context instanceof OnFragmentInteractionMainListener) {
                mListener = (OnFragmentInteractionMainListener) context;
            }
        } catch (ClassCastException e) {
            Log.e(TAG, context.toString() + " must implement OnFragmentInteractionMainListener");
        }
    }

    /**
     * Order matters here. updateAddButtonState needs btn_add, which only buildToolBar creates, and
     * loadData fills the adapter that init attached to the list.
     */
    void afterViews() {
        init();
        addListener();
        buildToolBar();

        updateAddButtonState();
        loadData();
    }

    private void init() {
        // Shows a count of 0 until loadData replaces it with the real number.
        String allPlayers = getString(R.string.format_hdcp_players, 0);
        txt_players.setText(allPlayers);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The divider follows the layout manager's orientation, vertical by default, and is drawn
        // with the handicap friend divider drawable.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(getContext().getResources().getDrawable(R.drawable.divider_handicap_friend));
        recyclerView.addItemDecoration(dividerItemDecoration);

        TextWatcher fieldWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Re-filters on every change using the whole current text, so clearing the box
            // restores the full list.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.filter(edt_search.getText().toString());
            }
        };

        edt_search.addTextChangedListener(fieldWatcher);
    }

    private void addListener() {
        adapter.setListener(new HandicapLetAdapter.HandicapLetAdapterListener() {
            @Override
            public void onItemClick(String uid) {
                // Finds the clicked friend by UserId; an id not in dataList leaves the selection
                // unchanged.
                for (Friends value : dataList) {
                    if (!value.UserId.equals(uid))
                        continue;

                    // Toggles selection: a selected friend is removed, and a new one is added only
                    // while fewer than two are selected. Example: with A and B chosen, clicking C
                    // is ignored, while clicking A leaves only B.
                    if (selectList.contains(value)) {
                        selectList.remove(value);
                    } else if (selectList.size() < 2) {
                        selectList.add(value);
                    }
                    break;
                }

                // Re-evaluated after every click, including ignored ones.
                updateAddButtonState();
            }

            @Override
            public boolean isItemSelect(String uid) {
                // Matches by UserId, while onItemClick relies on selectList's contains and remove,
                // which go by Friends equality.
                for (Friends value : selectList) {
                    if (value.UserId.equals(uid)) {
                        return true;
                    }
                }

                return false;
            }
        });
    }

    private void buildToolBar() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated without a parent; the host places it through buildToolBar.
        View toolbar = inflater.inflate(R.layout.tool_add_let, null);

        if (null != mListener)
            mListener.buildToolBar(toolbar, getString(R.string.actionbar_title_handicap_add_let));

        // Runs even with no host listener, so btn_add always exists before updateAddButtonState.
        addToolBarAction(toolbar);
    }

    private void addToolBarAction(View toolbar) {
        toolbar.findViewById(R.id.action_back).
                setOnClickListener((View v) -> {if (null != mListener) mListener.onBackPressed();});

        btn_add = (Button) toolbar.findViewById(R.id.action_add);
        // The add action opens the dialog, and showEditDialog itself rechecks that exactly two
        // friends are selected.
        btn_add.setOnClickListener((View v) -> showEditDialog());
    }

    private void updateAddButtonState() {
        // selectList never holds more than two, so this enables the button only when exactly two
        // are picked.
        btn_add.setEnabled(selectList.size() > 1);
    }

    private void loadData() {
        // Replaces the list reference. The count label and the adapter both use the new list, and
        // the adapter keeps this same list as its items.
        dataList = DBHelper.getFriendsInfo();
        String allPlayers = getString(R.string.format_hdcp_players, dataList.size());
        txt_players.setText(allPlayers);
        adapter.setItems(dataList);
    }

    private void showEditDialog() {
        // Returns without a dialog for any count other than two.
        if(selectList.size() != 2)
            return;

        Friends player_1 = selectList.get(0);
        Friends player_2 = selectList.get(1);

        // Player 1 and player 2 follow selection order, not handicap order.
        LetRank letMatch = new LetRank();
        letMatch.PlayerID_1 = player_1.UserId;
        letMatch.Name_1 = player_1.Name;
        letMatch.Handicap_1 = player_1.handicap;

        letMatch.PlayerID_2 = player_2.UserId;
        letMatch.Name_2 = player_2.Name;
        letMatch.Handicap_2 = player_2.handicap;

        MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .title(R.string.actionbar_title_handicap_add_let)
                .customView(R.layout.fragment_let_edit_alert, true)
                .positiveText(R.string.action_ok)
                .onPositive((MaterialDialog dialog1, DialogAction which) -> {
                    EditText edt_let = (EditText) dialog1.getCustomView().findViewById(R.id.edt_let);
                    // Empty input, non-numeric text, values outside int range, and zero or
                    // negative counts are all dropped without saving. Example: "3" saves a count
                    // of 3, while "-2" or "abc" saves nothing.
                    if(edt_let.getText().length() > 0) {
                        int letCount;
                        try {
                            letCount = Integer.parseInt(edt_let.getText().toString());
                        } catch (NumberFormatException e) {
                            return;
                        }
                        // IDs and handicaps are passed in selection order, unlike the display
                        // below, which sorts by handicap.
                        if(letCount > 0)
                            updateLetInfo(letMatch.PlayerID_1, letMatch.PlayerID_2, letMatch.Handicap_1, letMatch.Handicap_2, letCount);
                    }
                })
                .negativeText(R.string.action_cancel)
                .cancelable(false)
                .cancelable(false)
                .show();

        // Fills the dialog after show(), ordering the two players by handicap; a tie puts player 1
        // in the lowest row. Example: Handicap_1 12.4 and Handicap_2 8.0 show player 2 as lowest
        // with "8.0" and player 1 as highest with "12.4".
        if(letMatch.Handicap_1 <= letMatch.Handicap_2) {
            ((TextView) dialog.getCustomView().findViewById(R.id.txt_lowest_player)).setText(letMatch.Name_1);
            ((TextView) dialog.getCustomView().findViewById(R.id.txt_lowest_hdcp)).setText(String.format("%.1f", letMatch.Handicap_1));

            ((TextView) dialog.getCustomView().findViewById(R.id.txt_highest_player)).setText(letMatch.Name_2);
            ((TextView) dialog.getCustomView().findViewById(R.id.txt_highest_hdcp)).setText(String.format("%.1f", letMatch.Handicap_2));
        }
        else {
            ((TextView) dialog.getCustomView().findViewById(R.id.txt_lowest_player)).setText(letMatch.Name_2);
            ((TextView) dialog.getCustomView().findViewById(R.id.txt_lowest_hdcp)).setText(String.format("%.1f", letMatch.Handicap_2));

            ((TextView) dialog.getCustomView().findViewById(R.id.txt_highest_player)).setText(letMatch.Name_1);
            ((TextView) dialog.getCustomView().findViewById(R.id.txt_highest_hdcp)).setText(String.format("%.1f", letMatch.Handicap_1));
        }
    }

    void updateLetInfo(String player1_ID, String player2_ID, double player1_hdcp, double player2_hdcp, int letCount) {
        // The record is stamped with the current date-time from CommonUtilities.
        DBHelper.addLet(player1_ID, player2_ID, player1_hdcp, player2_hdcp, letCount, CommonUtilities.getNowDateTime());
        // The sync broadcast goes through the host. With no host it is skipped, but the record is
        // still stored.
        if(null != mListener) mListener.sendBroadcast(new Intent("com.swing.icaddie.ACTION_SYNC"));

        // In HandicapAddLetFragment_ this method runs on a background thread, and back() is
        // overridden there to post to the main thread.
        back();
    }

    void back() {
        if(null != mListener) mListener.onBackPressed();
    }

    /**
     * Adapter whose visible rows come from filterList, a filtered copy of items. getItemCount and
     * onBindViewHolder positions index filterList, not items.
     */
    public static class HandicapLetAdapter extends RecyclerViewAdapterBase<Friends, HandicapAddLetView> {
        public interface HandicapLetAdapterListener {
            void onItemClick(String userId);
            boolean isItemSelect(String userId);
        }

        /**
         * Set by the subclass and used to build row views.
         */
        Context context;
        private HandicapLetAdapterListener listener;
        List<Friends> filterList = new ArrayList<Friends>();

        public void setItems(List<Friends> items) {
            // filter("") copies every item into filterList so the full list shows before any
            // search.
            this.items = items;
            filter("");

            notifyDataSetChanged();
        }

        public void setListener(HandicapLetAdapterListener listener) {
            this.listener = listener;
        }

        public void filter(String query) {
            filterList.clear();

            // An empty query shows all items; otherwise rows are kept by a case-insensitive
            // substring match on Name. Example: the query "Jo" keeps "John" and "Marjorie".
            if (query.isEmpty()) {
                filterList.addAll(items);
            } else {
                query = query.toLowerCase();
                for (Friends item : items) {
                    String name = item.Name.toLowerCase();
                    if (name.contains(query)) {
                        filterList.add(item);
                    }
                }
            }

            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return filterList.size();
        }

        @Override
        protected HandicapAddLetView onCreateItemView(ViewGroup parent, int viewType) {
            // Rows are built without a parent, so full-width, wrap-height layout params are set
            // here.
            HandicapAddLetView view = HandicapAddLetView_.build(context);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return view;
        }

        @Override
        public void onBindViewHolder(ViewWrapper<HandicapAddLetView> holder, int position) {
            HandicapAddLetView view = holder.getView();
            Friends data = filterList.get(position);
            // Selection is read at bind time, so a row shows a change only after it is rebound.
            boolean isSelected = listener.isItemSelect(data.UserId);

            view.content.setOnClickListener((View v) -> {
                if(listener != null) {
                    listener.onItemClick(data.UserId);
                    // Rebinds just this row so its selected state is re-read; other rows are not
                    // refreshed. The position used is the one captured when the row was bound.
                    notifyItemChanged(position);
                }
            });

            view.bind(data, isSelected);
        }
    }
}
