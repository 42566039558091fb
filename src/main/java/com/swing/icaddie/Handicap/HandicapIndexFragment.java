/*
 * Hosts the handicap section: three tab buttons switch a pager between the analysis, ranking and
 * let pages. afterViews sets the button labels and the pager, connects the clicks, installs the
 * toolbar and reapplies the saved tab. It also adds a help overlay while the preference flag asks
 * for it. setCurrentTab keeps the button selection and the pager page in step. The pager adapter
 * gives the ranking and let pages a reference to this fragment, both when it creates them and when
 * it restores them.
 */
package com.swing.icaddie.Handicap;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.galrifen.libs.Preferences;
import com.pelvonia.ui.FilterButton_;
import com.pelvonia.ui.Game.GameIndexPager;
import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.pelvonia.ui.intro.IntroHdcpView;
import com.pelvonia.ui.intro.IntroHdcpView_;
import com.swing.icaddie.MainActivity;
import com.swing.icaddie.R;

public class HandicapIndexFragment extends Fragment {

	/**
	 * The tab constants double as pager positions in IndexPagerAdapter.getItem.
	 */
	public static final int TAB_ANALYSIS = 0;

	public static final int TAB_RANKING = 1;

	public static final int TAB_LET = 2;

	public static final String TAG = HandicapIndexFragment.class.getSimpleName();

	View toobarView;

	protected FilterButton_ btn_analysis;

	protected FilterButton_ btn_ranking;

	protected FilterButton_ btn_let;

	protected GameIndexPager viewPager;

	/**
	 * An instance field, so it survives the destruction of the view. afterViews reapplies it, and
	 * it starts at 0, the analysis tab.
	 */
	private int currentTab;

	OnFragmentInteractionMainListener mListener;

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
			if (context instanceof OnFragmentInteractionMainListener)
				mListener = (OnFragmentInteractionMainListener) context;
		} catch (ClassCastException e) {
			Log.e(getClass().getName(), context.toString()
					+ " must implement OnFragmentInteractionMainListener");
		}
	}

	public void addLet() {
		mListener.changeFragment(HandicapAddLetFragment_.builder().build());
	}

	void afterViews() {
		init();
		addListener();
		buildToolBar();

		// Restores the tab that was selected before the view was rebuilt.
		setCurrentTab(currentTab);

		// The overlay appears only while the flag is set. Tapping it clears the flag and saves it.
		if (Preferences.needShowHdcpHelp) {
			showIntroView();
		}
	}

	IndexPagerAdapter adapter;

	private void init() {

		btn_analysis.setText(getString(R.string.action_handicap_analysis));
		btn_ranking.setText(getString(R.string.action_handicap_ranking));
		btn_let.setText(getString(R.string.action_handicap_let));

		btn_analysis.setImageType(0);
		btn_ranking.setImageType(0);
		btn_let.setImageType(0);

		// Uses the child fragment manager, so this fragment owns the pages.
		adapter = new IndexPagerAdapter(getChildFragmentManager(), this);

		// ViewPager
		viewPager.setAdapter(adapter);
		// disabled swipe
		viewPager.setPagingEnabled(false);
		// A limit of 3 covers every page other than the current one, so each page stays alive once
		// it has been created.
		viewPager.setOffscreenPageLimit(3);
	}

	private void addListener() {

		btn_analysis.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setCurrentTab(TAB_ANALYSIS);
			}
		});

		btn_ranking.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Requires the host activity to be MainActivity, or the cast throws.
				setCurrentTab(TAB_RANKING);
				((MainActivity) getActivity()).showHelperRank();
			}
		});

		btn_let.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setCurrentTab(TAB_LET);
			}
		});
	}

	private void buildToolBar() {
		// Inflated without a parent, then handed to the host to place in its toolbar.
		toobarView = getActivity().getLayoutInflater().inflate(
				R.layout.tool_handicap_setting, null);

		if (mListener != null) {
			mListener.buildToolBar(toobarView,
					getString(R.string.actionbar_title_handicap));
		}

		addToolBarAction(toobarView);
	}

	private void addToolBarAction(View toolBarView) {
		toolBarView.findViewById(R.id.action_menu).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mListener != null) {
							mListener.toggleDrawerMenu();
						}
					}
				});

		toobarView.findViewById(R.id.action_setting).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mListener.changeFragment(HandicapFriendIndexFragment_.builder().build());
					}
				});
	}

	/**
	 * Selects exactly one button for values 0 to 2. For example, which = 1 selects ranking and
	 * jumps to page 1 without animation.
	 */
	private void setCurrentTab(int which) {
		btn_analysis.setSelected(which == TAB_ANALYSIS);
		btn_ranking.setSelected(which == TAB_RANKING);
		btn_let.setSelected(which == TAB_LET);

		currentTab = which;

		viewPager.setCurrentItem(currentTab, false);
	}

	private void showIntroView() {
		IntroHdcpView view = IntroHdcpView_.build(getContext());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saving the cleared flag keeps the overlay from returning later.
				Preferences.needShowHdcpHelp = false;
				Preferences.saveConfig(HandicapIndexFragment.this.getActivity());
				mListener.removeScreenView(v);
			}
		});
		mListener.addScreenView(view);
	}

	/**
	 * getItem builds a fresh page. instantiateItem also covers pages that the fragment manager
	 * restores.
	 */
	public static class IndexPagerAdapter extends FragmentPagerAdapter {
		HandicapIndexFragment indexFragment;

		public IndexPagerAdapter(FragmentManager fm, HandicapIndexFragment fragment) {
			super(fm);
			indexFragment = fragment;
		}

		@Override
		public Fragment getItem(int position) {
			if (position == TAB_ANALYSIS) {
				return HandicapAnalysisFragment_.builder().build();
			} else if (position == TAB_RANKING) {
				HandicapRankingFragment frag = HandicapRankingFragment_
						.builder().build();
				frag.setParentFragment(indexFragment);
				return frag;
			} else {
				HandicapLetFragment frag = HandicapLetFragment_.builder()
						.build();
				frag.setParentFragment(indexFragment);
				return frag;
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Pages the fragment manager restores skip getItem, so their parent is set here too.
			Object item = super.instantiateItem(container, position);
			if (item instanceof HandicapRankingFragment) {
				((HandicapRankingFragment) item).setParentFragment(indexFragment);
			} else if (item instanceof HandicapLetFragment) {
				((HandicapLetFragment) item).setParentFragment(indexFragment);
			}
			return item;
		}

		@Override
		public int getCount() {
			return 3;
		}
	}
}
