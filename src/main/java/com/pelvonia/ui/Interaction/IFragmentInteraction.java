/*
 * Callbacks a fragment uses to ask its host activity to swap fragments, restyle the status bar, go
 * back, or show and hide the action bar.
 */
package com.pelvonia.ui.Interaction;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public interface IFragmentInteraction {

    void changeFragment(Fragment fragment);

    void changeFragment(Fragment fragment, boolean add_backStack, Bundle bundle);

    void changeStatusBarStyle(int ColorRes);

    void onBackPressed();

    void onBackPressed(int resultCode);

    void hideActionBar();

    void showActionBar();
}
