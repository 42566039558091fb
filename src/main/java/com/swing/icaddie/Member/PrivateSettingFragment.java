/*
 * Binds two switches to the contact-search and enable-search flags in Preferences, and saves the
 * config on every toggle. The search switch also asks the parent fragment to save. Tapping the
 * hidden-members row opens PrivacyHiddenMemberFragment only when both flags are on; otherwise it
 * shows a hint toast. A listener registered on the parent reloads the switches from Preferences,
 * and the back button clears that listener. setMemberFragment must be called before the views are
 * ready because addListener uses parentFragment.
 */
package com.swing.icaddie.Member;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.galrifen.libs.Preferences;
import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.swing.icaddie.Base.BaseFragment;
import com.swing.icaddie.R;

public class PrivateSettingFragment extends BaseFragment {

    public static final String TAG = "PrivateSettingFragment";

    /**
     * Set in onAttach only when the host activity implements the interface.
     */
    OnFragmentInteractionMainListener mListener;

    //region Fields
    private MemberFragment parentFragment;

    protected RelativeLayout layoutHidden;

    protected Switch switchContact;

    protected Switch switchSearch;

    //endregion

    //region Fragment Override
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
        // loadData sets the switches before addListener attaches their listeners, so the initial
        // values do not trigger a save.
        init();
        checkPermission();
        loadData();
        addListener();
        buildToolBar();
    }

    //region Init
    private void init() {

    }

    /**
     * Must be set before afterViews runs. addListener and the back button call into this fragment
     * without a null check.
     */
    public void setMemberFragment(MemberFragment fragment) {
        this.parentFragment = fragment;
    }

    //endregion

    //region Listener
    private void addListener() {

        layoutHidden.setOnClickListener(v -> {

            // Both flags must be on to open the editor.
            if (Preferences.privacySearchFriend && Preferences.privacyEnableSearch) {
                mListener.changeFragment(PrivacyHiddenMemberFragment_.builder().build());
            } else {
                showToast(getString(R.string.member_privacy_hint));
            }
        });

        switchContact.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Each toggle is written to Preferences and saved at once.
            Preferences.privacySearchFriend = isChecked;
            Preferences.saveConfig(getContext());


        });

        switchSearch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Preferences.privacyEnableSearch = isChecked;
            Preferences.saveConfig(getContext());
            // Only the search switch asks the parent to save.
            parentFragment.doSave();
        });


        // Lets the parent push refreshed Preferences values into the switches. A value that
        // differs from the switch's state fires the listener above, which saves it again.
        parentFragment.setMemberFragmentListener(() -> {
            loadData();
        });
    }

    //endregion

    //region Permission
    private void checkPermission() {
    }
    //endregion

    //region AppBar
    private void buildToolBar() {
        View customActionBar = getActivity().getLayoutInflater().inflate(R.layout.tool_normal, null);
        if (mListener != null) {
            mListener.buildToolBar(customActionBar, getString(R.string.actionbar_title_privacy_Setting));
        }
        addToolBarAction(customActionBar);
    }

    private void addToolBarAction(View customActionBar) {

        View btn_back = customActionBar.findViewById(R.id.action_back);
        btn_back.setOnClickListener(v -> {
            // The parent's callback is cleared before leaving, so it does not call into this
            // fragment after it is gone.
            parentFragment.setMemberFragmentListener(null);
            if (mListener != null) {
                mListener.onBackPressed();
            }
        });

    }
    //endregion

    //region Load/Save Data

    void loadData() {
        switchContact.setChecked(Preferences.privacySearchFriend);
        switchSearch.setChecked(Preferences.privacyEnableSearch);
    }

    //endregion
}
