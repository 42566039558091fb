/*
 * Extends the base fragment callbacks with host services for the main screen: a bottom-sheet menu
 * that reports picks through a MainActivity listener, toasts, toolbar and app-bar elevation, the
 * navigation drawer, the scanner, broadcasts, and extra views added to or removed from the screen.
 */
package com.pelvonia.ui.Interaction;

import android.content.Intent;
import android.location.Location;
import android.view.View;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.Task;
import com.swing.icaddie.MainActivity;

import java.util.ArrayList;

public interface OnFragmentInteractionMainListener extends IFragmentInteraction {

    void showBottomSheetMenu(ArrayList<String> items, MainActivity.BottomSheetMenuAdapterListener bottomSheetMenuAdapterListener);

    void hideBottomSheetMenu();

    void showToast(CharSequence message, int duration);

    void buildToolBar(View view, String title);

    void enableAppBarElevation();

    void disableAppBarElevation();

    void setDrawerHeaderInfo();

    void openScanner();

    void enableDrawer(boolean enabled);

    void toggleDrawerMenu();

    void sendBroadcast(Intent intent);

    /**
     * Exposes the host's fused location client; getLastLocation hands back an asynchronous Task
     * rather than a location.
     */
    FusedLocationProviderClient getFusedLocationProviderClient();
    Task<Location> getLastLocation();
    void addScreenView(View v);
    void removeScreenView(View v);

}
