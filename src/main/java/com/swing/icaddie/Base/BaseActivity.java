package com.swing.icaddie.Base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.pelvonia.ui.Interaction.IFragmentInteraction;
import com.swing.icaddie.R;

/**
 * Host of the app's screens: fragments are swapped inside R.id.fragment_container of the
 * activity's layout.
 */
public class BaseActivity extends AppCompatActivity implements IFragmentInteraction {

    protected Context mContext;
    public FragmentManager mFragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        mFragmentManager = getSupportFragmentManager();
        super.onCreate(savedInstanceState);
    }

    /**
     * Makes the fragment the only screen: the back stack is emptied first.
     */
    public void initFragment(Fragment fragment) {
        initFragment(fragment, null);
    }

    public void initFragment(Fragment fragment, Bundle bundle) {
        if (bundle != null) fragment.setArguments(bundle);
        clearAllFragment();
        mFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
    }

    public void clearAllFragment() {
        if (!mFragmentManager.isStateSaved())
            mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void changeFragment(Fragment fragment) {
        changeFragment(fragment, false, null);
    }

    public void changeFragment(Fragment fragment, Bundle bundle) {
        changeFragment(fragment, false, bundle);
    }

    /**
     * Every caller passes false yet leaves the screen with back, so the screen is always pushed.
     */
    @Override
    public void changeFragment(Fragment fragment, boolean add_backStack, Bundle bundle) {
        if (bundle != null) fragment.setArguments(bundle);
        mFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment)
                .addToBackStack(null).commitAllowingStateLoss();
    }

    @Override
    public void changeStatusBarStyle(int ColorRes) {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, ColorRes));
    }

    /**
     * The shown screen (and its visible child screens) may keep the press: onBackPress() false.
     */
    @Override
    public void onBackPressed() {
        Fragment top = mFragmentManager.findFragmentById(R.id.fragment_container);
        if (top != null && !allowBack(top)) return;
        super.onBackPressed();
    }

    private static boolean allowBack(Fragment f) {
        for (Fragment child : f.getChildFragmentManager().getFragments())
            if (child.isVisible() && !allowBack(child)) return false;
        return !(f instanceof BaseFragment) || ((BaseFragment) f).onBackPress();
    }

    @Override
    public void onBackPressed(int resultCode) {
        setResult(resultCode);
        onBackPressed();
    }

    @Override
    public void hideActionBar() {
        ActionBar bar = getSupportActionBar();
        if (bar != null) bar.hide();
    }

    @Override
    public void showActionBar() {
        ActionBar bar = getSupportActionBar();
        if (bar != null) bar.show();
    }

    /**
     * Results of activities started by the activity for a fragment (e.g. UCrop.start(getActivity()))
     * go on to the visible fragments; codes above 16 bits were routed by the fragment manager.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode & 0xffff0000) != 0) return;
        for (Fragment f : mFragmentManager.getFragments())
            if (f.isVisible()) f.onActivityResult(requestCode, resultCode, data);
    }
}
