/*
 * Hosts two tabs in a GameIndexPager with swiping turned off, so only btn_game and btn_record
 * change the page. afterViews, run once the views are bound, creates the pager adapter, wires the
 * buttons and the toolbar, and reselects currentTab. currentTab survives view recreation because
 * it lives on the fragment instance. The child pages get this fragment as their parent and call
 * back into it to start a game or open records, and those requests go to the host activity through
 * OnFragmentInteractionMainListener.
 */
package com.swing.icaddie.Game;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.galrifen.icaddie.item.GameSetting;
import com.pelvonia.ui.FilterButton_;
import com.pelvonia.ui.Game.GameIndexPager;
import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.swing.icaddie.R;

import java.util.ArrayList;

public class GameIndexFragment extends Fragment {
    public static final String TAG = GameIndexFragment.class.getSimpleName();
    IndexPagerAdapter adapter;

    protected FilterButton_ btn_game, btn_record;

    protected GameIndexPager viewPager;

    OnFragmentInteractionMainListener mListener;

    /**
     * Tab indices double as pager positions: setCurrentTab compares against 0 and 1 and
     * IndexPagerAdapter maps position 0 to the start page, so these values must stay in step.
     */
    public static final int TAB_GAME = 0;
    public static final int TAB_RECORD = 1;

    /**
     * Starts at 0, so the first view shows TAB_GAME.
     */
    private int currentTab;

    @Override
    public void onResume() {
        super.onResume();
        // Elevation is off while this fragment is visible and restored in onPause.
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
            // mListener stays null when the context does not implement
            // OnFragmentInteractionMainListener.
            startListening(context);
        } catch (ClassCastException e) {
            Log.e(getClass().getName(), context.toString()
                    + " must implement OnFragmentInteractionMainListener");
        }
    }

    private void startListening(Context context) {
        if (context instanceof OnFragmentInteractionMainListener) {
            mListener = (OnFragmentInteractionMainListener) context;
        }
    }


    void afterViews() {
        init();
        addListener();
        buildToolBar();

        // Reapplies the stored tab so a rebuilt view shows the page selected before.
        setCurrentTab(this.currentTab);
    }

    private void init() {
        this.btn_game.setText(getString(R.string.action_game_short));
        this.btn_record.setText(getString(R.string.action_game_record));

        this.btn_game.setImageType(0);
        this.btn_record.setImageType(0);

        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        adapter = new IndexPagerAdapter(getChildFragmentManager(), this);
        viewPager.setAdapter(adapter);
        viewPager.setPagingEnabled(false);
    }


    private void addListener() {
        this.btn_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCurrentTab(TAB_GAME);
            }
        });

        this.btn_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCurrentTab(TAB_RECORD);
            }
        });
    }


    public void startGame(int playType){
        // Hands the host a course-selection fragment carrying the play type, which it shows in
        // place of the current screen.
        mListener.changeFragment(GameSelectCourseFragment_.builder().gamePlayType(playType).build());
    }

    public void entryRecord(ArrayList<GameSetting> model){
        mListener.changeFragment(GameRecordCardFragment_.builder().model(model).build());
    }

    private void buildToolBar() {
        // Inflated with no parent; the host places it in its toolbar through buildToolBar.
        View tool_card = getActivity().getLayoutInflater().inflate(R.layout.tool_about, null);
        if (mListener != null) mListener.buildToolBar(tool_card, getString(R.string.actionbar_title_game));

        addToolBarAction(tool_card);
    }

    private void addToolBarAction(View view) {
        view.findViewById(R.id.action_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.toggleDrawerMenu();
            }
        });
    }

    private void setCurrentTab(int tabIndex)
    {
        // Exactly one button ends up selected for 0 or 1, e.g. tabIndex 1 deselects btn_game and
        // selects btn_record; any other value leaves both unselected.
        this.btn_game.setSelected(tabIndex == 0);
        this.btn_record.setSelected(tabIndex == 1);

        this.currentTab = tabIndex;
        // false switches pages without the scroll animation.
        viewPager.setCurrentItem(tabIndex, false);
    }


    public static class IndexPagerAdapter extends FragmentPagerAdapter {
        GameIndexFragment indexFragment = null;
        public IndexPagerAdapter(FragmentManager fm, GameIndexFragment frag) {
            super(fm);
            this.indexFragment = frag;
        }

        @Override public Fragment getItem(int position) {
            // Any position other than 0 gets the record page.
            if(position == 0){
                Fragment startFragment = GameStartFragment_.builder().build();
                ((GameStartFragment)startFragment).setParentFragment(this.indexFragment);
                return startFragment;
            }

            Fragment fragment = GameRecordCourseFragment_.builder().build();
            ((GameRecordCourseFragment)fragment).setParentFragment(this.indexFragment);
            return fragment;
        }
        @Override public Object instantiateItem(ViewGroup container, int position) {
            // Pages the fragment manager restores skip getItem, so their parent is set here too.
            Object item = super.instantiateItem(container, position);
            if (item instanceof GameStartFragment) {
                ((GameStartFragment) item).setParentFragment(this.indexFragment);
            } else if (item instanceof GameRecordCourseFragment) {
                ((GameRecordCourseFragment) item).setParentFragment(this.indexFragment);
            }
            return item;
        }
        @Override public int getCount() {
            // Fixed at two pages, matching TAB_GAME and TAB_RECORD.
            return 2;
        }
    }
}
