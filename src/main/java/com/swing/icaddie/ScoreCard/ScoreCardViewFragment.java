/*
 * Shows one golf course's score cards: a header with cover, name, play count, average handicap and
 * last date, a pull-to-refresh list, and a per-card bottom-sheet menu to edit, share or delete.
 * afterViews sets up the list and its listeners, then loads cards from the local database through
 * syncData, getScoreCardList and onSyncCallback, which refresh both the list and the header. Sync
 * results arrive through onSyncComplete and onSyncSkip. The isShowAction and isDelaySync flags
 * hold back a reload while the action menu is open, and onBottonMenuHide replays it. busyHandler
 * carries a 30-second busy warning, which onSyncComplete, onSyncSkip and onPause cancel.
 */
package com.swing.icaddie.ScoreCard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ShareCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.galrifen.icaddie.ParcelItem.GolfCourse;
import com.galrifen.icaddie.item.UserCard;
import com.galrifen.libs.CommonUtilities;
import com.galrifen.libs.DBHelper;
import com.galrifen.libs.Preferences;
import com.pelvonia.ui.Base.RecyclerViewAdapterBase;
import com.pelvonia.ui.Base.ViewWrapper;
import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.pelvonia.ui.ScoreCardNewView;
import com.pelvonia.ui.ScoreCardNewView_;
import com.pelvonia.ui.intro.IntroScoreCardView;
import com.pelvonia.ui.intro.IntroScoreCardView_;
import com.swing.icaddie.Base.BaseFragment;
import com.swing.icaddie.MainActivity;
import com.swing.icaddie.R;

import java.util.ArrayList;
import java.util.List;

public class ScoreCardViewFragment extends BaseFragment {

    public final String TAG = getClass().getName();
    protected TextView action_title;
    protected Button action_back;
    protected Button action_add;

    protected ViewGroup content;
    protected RecyclerView recyclerView;
    protected ImageView img_course;
    protected TextView txt_course;
    protected TextView txt_count;
    protected TextView txt_avg_handicap;
    protected TextView txt_date;
    protected FrameLayout emptyView;
    protected TextView txt_record_update;
    protected SwipeRefreshLayout swiperefresh;
    ScoreCardAdapter adapter;
    GolfCourse item;
    List<UserCard> dataList = new ArrayList<>();
    OnFragmentInteractionMainListener mListener;
    /**
     * True while the card action menu is open; set in showScoreCardActions and cleared in
     * onBottonMenuHide.
     */
    boolean isShowAction = false;
    /**
     * Records that a sync result arrived while the menu was open, so the reload runs once the menu
     * closes.
     */
    boolean isDelaySync = false;
    /**
     * Holds only the delayed busy toast, so clearing all its callbacks cancels exactly that
     * warning.
     */
    Handler busyHandler = new Handler();
   
    public ScoreCardViewFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ScoreCardViewFragment.
     */

    public static ScoreCardViewFragment newInstance(GolfCourse item) {
        // Instances come from the ScoreCardViewFragment_ builder with item set, not from the plain
        // constructor.
        return  ScoreCardViewFragment_.builder()
                .item(item)
                .build();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The action bar stays hidden while this screen is resumed and is shown again in onPause.
        if (mListener != null) mListener.hideActionBar();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mListener != null) mListener.showActionBar();
        // Cancels a pending busy warning so it does not appear after leaving the screen.
        busyHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // mListener stays null when the host context does not implement the interface.
            if (context instanceof OnFragmentInteractionMainListener) {
                mListener = (OnFragmentInteractionMainListener) context;
            }
        } catch (ClassCastException e) {
            Log.e(TAG,context.toString() + " must implement OnFragmentInteractionMainListener");
        }
    }

   
    /**
     * Order matters: init attaches the adapter before addListener sets its listener and before
     * syncData fills it. The intro overlay shows while needShowHelp1 is positive.
     */
    void afterViews() {
        init();
        addListener();
        if (Preferences.needShowHelp1 > 0) {
            showIntroView();
        }
        syncData();
        // A pull only requests a sync; the spinner is stopped later by onSyncComplete or
        // onSyncSkip.
        swiperefresh.setOnRefreshListener(() -> syncBackground());
    }
    private void init() {
        action_title.setText(getString(R.string.actionbar_title_scorecard_list));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    public void updateCourseInfo(){
        try {
            // The cover loads only for a non-empty path; otherwise img_course keeps whatever it
            // already shows.
            if(item.Cover != null && item.Cover.length() > 0){
                Glide.with(getActivity()).load(item.Cover).into(img_course);
            }

            txt_course.setText(item.Name);
            txt_count.setText(String.valueOf(item.PlayCount));
            // A zero handicap shows as "-"; otherwise one decimal place is used, so 12.34 becomes
            // "12.3".
            txt_avg_handicap.setText(getString(R.string.format_average_handicap,item.HDCP == 0 ?"-":String.format("%.1f",item.HDCP)));
            txt_date.setText(item.LastDate);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void addListener() {
        action_back.setOnClickListener(v -> {
           if(mListener != null){
               mListener.onBackPressed();
           }
        });
        action_add.setOnClickListener(v -> {


            UserCard userCard = new UserCard();
            // The new card is prefilled with this course and the current time; the editor receives
            // ACTION 0 here, against 1 for editing an existing card.
            userCard.GolfCourseId = item.ID;
            userCard.GolfCourseName = item.Name;
            userCard.PlayDate = CommonUtilities.getNowDateTime();
            Bundle bundle = new Bundle();
            bundle.putInt("ACTION",0);
            bundle.putParcelable("USER_CARD",userCard);

            ScoreCardEditFragment frag = new ScoreCardEditFragment();
            frag.setArguments(bundle);
            mListener.changeFragment(frag);
        });

        adapter.setScoreCardAdapterListener(itemPosition -> {
               // The position indexes dataList, which matches the adapter order because setItems
               // copies dataList in order.
               showScoreCardActions(dataList.get(itemPosition),itemPosition);
        });

        txt_record_update.setOnClickListener(view -> {
            // Hides the new-records banner and reloads from the local database without requesting
            // another sync.
            txt_record_update.setVisibility(View.GONE);

            syncData();
        });
    }

    protected void onBottonMenuHide(){
        // While the fragment is not visible nothing changes, isShowAction included.
        if(!isVisible()){
            return;
        }
        isShowAction = false;
        // Replays a sync result deferred while the menu was open; with isDelaySync set,
        // onSyncComplete takes its reload path.
        if(isDelaySync){
            onSyncComplete();
        }

    }
    private void showScoreCardActions(UserCard userCard,int itemPosition){
        isShowAction = true;
        ArrayList<String> stringList = new ArrayList<>();
        // get own data can update
        if(userCard.ScoreCardId == 0) {
            stringList.add(getString(R.string.action_edit_scorecard));
        }
        stringList.add(getString(R.string.action_shared_scorecard));
        stringList.add(getString(R.string.action_delete_scorecard));

        mListener.showBottomSheetMenu(stringList, new MainActivity.BottomSheetMenuAdapterListener() {
            @Override
            public void onItemClick(int position) {

                mListener.hideBottomSheetMenu();

                if(userCard.ScoreCardId > 0){
                    // Maps the tapped index onto the three-entry numbering: with no edit entry,
                    // share (0) becomes case 1 and delete (1) becomes case 2.
                    position ++;
                }

                switch (position){
                    case 0:
                        ScoreCardEditFragment frag = new ScoreCardEditFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("ACTION",1);
                        bundle.putParcelable("USER_CARD",userCard);
                        frag.setArguments(bundle);
                        mListener.changeFragment(frag);
                        break;

                    case 1:
                        // Sharing needs a synced card; an unsynced one only gets an informational
                        // dialog.
                        if(!userCard.IsSync){
                            new MaterialDialog.Builder(getActivity())
                                    .title(R.string.hint_sync_scorecard)
                                    .positiveText(R.string.settings_credit_ok)
                                    .show();
                            return;
                        }
                        String action_url = "https://api.golfshare.example/";
                        // Cards with ScoreCardId 0 share as "u/" plus their Id, others as "i/"
                        // plus ScoreCardId; for example, ScoreCardId 0 and Id 42 give the base
                        // followed by "u/42".
                        String reportUrl =  action_url + (userCard.ScoreCardId == 0 ? "u" : "i") + "/" + (userCard.ScoreCardId == 0 ? userCard.Id : userCard.ScoreCardId);

                        ShareCompat.IntentBuilder
                                .from(getActivity())
                                .setType("text/plain")
                                .setChooserTitle(R.string.share)
                                .setText(reportUrl)
                                .startChooser();
                        break;

                    case 2:

                        new MaterialDialog.Builder(getActivity())
                                .title(R.string.hint_delete_scorecard)
                                .positiveText(R.string.action_ok)
                                .negativeText(R.string.action_cancel)
                                .onPositive((dialog, which) -> {
                                    try{

                                        // After the database delete, the list and play count are
                                        // updated in place; the last delete shows the empty view.
                                        DBHelper.deleteLocalScoreCard(userCard,getContext());

                                        // remove matches by equality, and the menu was given this
                                        // same object taken from dataList.
                                        dataList.remove(userCard);
                                        reloadData();
                                        item.PlayCount --;
                                        updateCourseInfo();
                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }
                                })
                                .cancelable(false)
                                .show();

                        break;
                }
            }


            @Override
            public int getBottomSheetMenuType(int position) {
                // Marks only the delete entry with type 1, which is index 2 in the three-entry
                // menu and index 1 in the two-entry one.
                return position == (userCard.ScoreCardId == 0 ? 2 : 1) ? 1 : 0;
            }
        });
    }

    private void showIntroView() {

        IntroScoreCardView v = IntroScoreCardView_.build(getContext());
        v.setOnClickListener((view) -> {
            // Zeroing and saving needShowHelp1 keeps afterViews from showing the intro again.
            Preferences.needShowHelp1 = 0;
            Preferences.saveConfig(getActivity());
            mListener.removeScreenView(view);
        });
        mListener.addScreenView(v);
    }

    public void syncBackground(){
        if(mListener != null){
           // The sync request is sent only when a host is attached, but the busy timer starts
           // either way.
           mListener.sendBroadcast(new Intent("com.swing.icaddie.ACTION_SYNC"));
        }
        // Resetting first keeps a single pending warning; if no sync result cancels it within
        // 30000 ms (30 s), the busy toast appears.
        busyHandler.removeCallbacksAndMessages(null);
        busyHandler.postDelayed(() -> {
           if(mListener != null){
               mListener.showToast(getString(R.string.error_service_busy),Toast.LENGTH_LONG);
           }
        }, 30000L);
    }

    public void onSyncComplete(){
        if(!isVisible()){
            return;
        }
        try {
            // Read before setRefreshing(false) clears it, to tell a user pull from a sync started
            // elsewhere.
            boolean isSwipe = swiperefresh.isRefreshing();
            swiperefresh.setRefreshing(false);
            busyHandler.removeCallbacksAndMessages(null);
            // A pull or a deferred result reloads now unless the menu is open, in which case it is
            // deferred again. A sync started elsewhere only shows the banner, so the list does not
            // change under the user.
            if (isSwipe || isDelaySync) {
                // if user is action,delay sync
                if (isShowAction) {
                    isDelaySync = true;
                    return;
                }
                isDelaySync = false;
                txt_record_update.setVisibility(View.GONE);
                // Re-reads the course so the header reflects synced data before the list reload.
                item = DBHelper.getSingleGolfCourse(item.ID);
                syncData();
            } else {
                txt_record_update.setVisibility(View.VISIBLE);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onSyncSkip(){
        if(!isVisible()){
            return;
        }
        swiperefresh.setRefreshing(false);
        busyHandler.removeCallbacksAndMessages(null);
        if(isShowAction){
            // A skip during an open menu still marks a deferred sync, so closing the menu triggers
            // onSyncComplete's reload path.
            isDelaySync = true;
        }
    }

    void getScoreCardList() {
        try{
            // On failure dataList keeps its previous contents, yet onSyncCallback still refreshes
            // both the list and the header.
            dataList = DBHelper.getAllScoreCardFromGolfCourse(getContext(),item.ID);
            // The play count is recounted from the loaded cards instead of being taken from the
            // course record.
            item.PlayCount = dataList.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        onSyncCallback();
    }

    void onSyncCallback()
    {
        reloadData();
        updateCourseInfo();
    }


    private void syncData(){
        getScoreCardList();
    }

    private void reloadData(){
        try {
            // A null list shows a hint and leaves the adapter's current items in place.
            if(dataList == null){
               if(mListener != null){
                  mListener.showToast(getString(R.string.hint_scorecard_empty), Toast.LENGTH_LONG);
               }
               return;
            }

            adapter.setItems(dataList);
            // The empty view shows only when the load produced zero cards.
            emptyView.setVisibility(dataList.size() == 0 ? View.VISIBLE :View.GONE);

        }catch (Exception e){
             e.printStackTrace();
        }
    }





    /**
     * The adapter keeps its own copy of the cards, so later changes to dataList show only after
     * setItems.
     */
    public static class ScoreCardAdapter extends RecyclerViewAdapterBase<UserCard,ScoreCardNewView>{
        public interface ScoreCardAdapterListener{
             void onMoreClick(int itemPosition);
        }

        Context context;
        private ScoreCardAdapterListener listener;
        protected List<UserCard> items = new ArrayList<>();

        public void setItems(List<UserCard> items){
            if(items != null){
                // Replaces the contents with range notifications: 3 old and 5 new items give a
                // removal of range (0, 3), then an insertion of range (0, 5). A null argument
                // leaves the items unchanged.
                if(this.items.size() > 0){
                    int count = this.items.size();
                    this.items.clear();
                    notifyItemRangeRemoved(0, count);
                }
                if(items.size() > 0){
                    this.items.addAll(items);
                    notifyItemRangeInserted(0, items.size());
                }
            }
        }

        public void setScoreCardAdapterListener(ScoreCardAdapterListener listener){
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        protected ScoreCardNewView onCreateItemView(ViewGroup parent, int viewType) {
            // Builds item views with the context field, which must be set before the first view is
            // created.
            return ScoreCardNewView_.build(context);
        }

        @Override
        public void onBindViewHolder(ViewWrapper<ScoreCardNewView> holder, int position) {
            ScoreCardNewView v = holder.getView();
            // The position is fixed at bind time and reported by the click listener; the last row
            // gets a bottom margin of 6, against 4 for the others.
            int itemPosition = holder.getAdapterPosition();
            v.setTopMargin(6.0f);
            if(itemPosition == items.size()-1){
                v.setBottomMargin(6.0f);
            } else {
                v.setBottomMargin(4f);
            }
            v.btn_more.setOnClickListener((view) ->{
                if(listener != null){
                    listener.onMoreClick(itemPosition);
                }
            });

            v.bind(items.get(itemPosition));
        }

        @Override
        public void onViewRecycled(ViewWrapper<ScoreCardNewView> holder) {
            super.onViewRecycled(holder);
            ScoreCardNewView v = holder.getView();
            // Pairs with bind in onBindViewHolder and runs before the view is reused for another
            // card.
            v.unbind();
        }
    }
}
