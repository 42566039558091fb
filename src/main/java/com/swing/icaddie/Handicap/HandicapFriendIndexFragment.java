/*
 * Friend screen with two tabs, one for adding friends and one for invitations, shown in a
 * non-swipeable pager whose pages come from FriendIndexPagerAdapter. afterViews sets up the
 * buttons and the adapter, wires the clicks, places a custom toolbar in the host activity and
 * selects the remembered tab. A host that implements OnFragmentInteractionMainListener builds that
 * toolbar, handles back, and has its app bar elevation turned off while this fragment is resumed.
 * The adapter passes the invite page's count up to the invite button text and passes the toolbar's
 * sync action down to the add-friend page.
 */
package com.swing.icaddie.Handicap;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pelvonia.ui.FilterButton_;
import com.pelvonia.ui.Game.GameIndexPager;
import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.swing.icaddie.R;

public class HandicapFriendIndexFragment extends Fragment {
    public static final String TAG = "HandicapFriendIndexFragment";
    /**
     * These constants are used both for button selection and as pager positions.
     */
    public static final int TAB_ADD_FRIEND = 0;
    public static final int TAB_INVITE_FRIEND = 1;

    protected FilterButton_ btn_addFriend, btn_inviteFriend;

    Button btn_sync;
    FriendIndexPagerAdapter adapter;


    protected GameIndexPager viewPager;


    OnFragmentInteractionMainListener mListener;


    View toobarView;
    /**
     * Starts at 0, the add-friend tab, and survives view recreation of the same instance, so
     * afterViews reopens the last tab. It is not written to a bundle, so a new instance starts at
     * 0.
     */
    private int currentTab;

    public HandicapFriendIndexFragment() {
        // Required empty public constructor
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mListener != null)
            mListener.disableAppBarElevation();
    }
    @Override
    public void onPause() {
        super.onPause();
        if (mListener != null)
            mListener.enableAppBarElevation();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Only a host that implements the interface gets a listener; otherwise mListener stays
            // null and every call through it is skipped.
            if (context instanceof OnFragmentInteractionMainListener) {
                mListener = (OnFragmentInteractionMainListener) context;
            }
        } catch (ClassCastException e) {
            Log.e(TAG, context.toString() + " must implement OnFragmentInteractionMainListener");
        }
    }

    /**
     * init must run first because addListener and the toolbar's sync click use the adapter it
     * creates; the tab is selected last, once the pager has its adapter.
     */
    void afterViews() {
        init();
        addListener();
        buildToolBar();
        setCurrentTab(currentTab);
    }


    private void init() {
        btn_addFriend.setText(getString(R.string.action_handicap_add_Friend));
        btn_inviteFriend.setText(getString(R.string.action_handicap_invite_Friend));

        btn_addFriend.setImageType(0);
        btn_inviteFriend.setImageType(0);

        adapter = new FriendIndexPagerAdapter(getChildFragmentManager(), this);
        viewPager.setAdapter(adapter);
        // With paging off, tabs change only through the buttons; an offscreen limit of 2 keeps
        // both pages alive.
        viewPager.setPagingEnabled(false);
        viewPager.setOffscreenPageLimit(2);

    }

    private void addListener() {
        btn_addFriend.setOnClickListener(v -> setCurrentTab(TAB_ADD_FRIEND));
        btn_inviteFriend.setOnClickListener(v -> setCurrentTab(TAB_INVITE_FRIEND));

        // The invite page's count arrives through the adapter and replaces the invite button's
        // plain label.
        adapter.setListener(count -> btn_inviteFriend.setText(getString(R.string.format_friend_invite_count, count)));
    }

    private void buildToolBar() {
        // Inflated with no parent; the host decides where the toolbar view goes and with what
        // title.
        toobarView = getActivity().getLayoutInflater().inflate(R.layout.tool_add_friend, null);
        if (mListener != null)
            mListener.buildToolBar(toobarView, getString(R.string.actionbar_title_friend));
        // Actions are wired even without a host listener, in which case back does nothing.
        addToolBarAction(toobarView);
    }

    private void addToolBarAction(View toobarView) {
        toobarView.findViewById(R.id.action_back).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onBackPressed();
            }
        });

       btn_sync = (Button)  toobarView.findViewById(R.id.action_add);
       btn_sync.setOnClickListener(v -> {
           // Delegates to the add-friend page's permission check and does nothing if that page has
           // not been created.
           adapter.contactSync();
       });
    }



    private void setCurrentTab(int pos) {
        // Both buttons take their selected state from pos, so a value that matches neither tab
        // deselects both.
        btn_addFriend.setSelected(pos == TAB_ADD_FRIEND);
        btn_inviteFriend.setSelected(pos == TAB_INVITE_FRIEND);

        currentTab = pos;
        // false switches pages without a scroll animation.
        viewPager.setCurrentItem(pos, false);
    }

    /**
     * The page fields are set in instantiateItem, both for newly created pages and for pages
     * restored by the fragment manager. contactSync does nothing until the add-friend page exists.
     */
    public static class FriendIndexPagerAdapter extends FragmentPagerAdapter {

        /**
         * Both page fields are set by getItem for new pages and by instantiateItem for restored
         * ones.
         */
        HandicapFriendInviteFragment handicapFriendInviteFragment;
        HandicapAddFriendsFragment handicapAddFriendsFragment;
        /**
         * May be null; count updates are then dropped.
         */
        private FriendIndexPagerAdapterListener listener;
        HandicapFriendIndexFragment indexFragment;

        public FriendIndexPagerAdapter(FragmentManager fm, HandicapFriendIndexFragment indexFragment) {
            super(fm);
            this.indexFragment = indexFragment;
        }

        public void setListener(FriendIndexPagerAdapterListener listener) {
            this.listener = listener;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // Any position other than TAB_ADD_FRIEND creates the invite page.
            if (position == TAB_ADD_FRIEND) {
                handicapAddFriendsFragment = HandicapAddFriendsFragment_.builder().build();
                fragment = handicapAddFriendsFragment;
            }else {
                handicapFriendInviteFragment = HandicapFriendInviteFragment_.builder().build();
                handicapFriendInviteFragment.setListener(count -> {
                    if (listener != null) {
                        listener.getDataCount(count);
                    }
                });
                fragment = handicapFriendInviteFragment;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment manager's existing page when there is one, without
            // calling getItem, so the type checks below are what capture restored pages.
            Object item = super.instantiateItem(container, position);
            if (item instanceof HandicapAddFriendsFragment) {
                handicapAddFriendsFragment = (HandicapAddFriendsFragment) item;
            } else if (item instanceof HandicapFriendInviteFragment) {
                handicapFriendInviteFragment = (HandicapFriendInviteFragment) item;
                handicapFriendInviteFragment.setListener(count -> {
                    if (listener != null) {
                        listener.getDataCount(count);
                    }
                });
            }
            return item;
        }

        public void contactSync() {
            if (handicapAddFriendsFragment != null)
                handicapAddFriendsFragment.checkPermission();
        }

        @Override
        public int getCount() {
            // Fixed at two pages, matching the two tab constants.
            return 2;
        }

        public interface FriendIndexPagerAdapterListener {
            void getDataCount(int count);
        }
    }
}
