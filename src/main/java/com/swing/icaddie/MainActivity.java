/*
 * Hosts the app's sections behind a drawer. afterViews loads preferences and the database helper,
 * starts the sync service and shows the course list on a fresh start, and onMenuClick swaps in
 * each section's screen. Screens use OnFragmentInteractionMainListener to fill the toolbar, show
 * the bottom sheet menu or overlays, open the scanner and read the last location. Location grants
 * and the closing of the bottom sheet go out as broadcasts. A session-expired broadcast from
 * SyncService ends in logout, which clears the user's data and restarts at FirstActivity_.
 */
package com.swing.icaddie;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.galrifen.libs.DBHelper;
import com.galrifen.libs.Preferences;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;
import com.pelvonia.api.APIConfig;
import com.pelvonia.ui.Base.BottomSheetMenuView;
import com.pelvonia.ui.Base.BottomSheetMenuView_;
import com.pelvonia.ui.Interaction.OnFragmentInteractionMainListener;
import com.swing.icaddie.About.AboutMainFragment_;
import com.swing.icaddie.Base.BaseActivity;
import com.swing.icaddie.Common.QRCodeFragment_;
import com.swing.icaddie.Course.CourseListFragment_;
import com.swing.icaddie.GPS.GPSCourseListFragment_;
import com.swing.icaddie.Game.GameIndexFragment_;
import com.swing.icaddie.Handicap.HandicapIndexFragment_;
import com.swing.icaddie.Member.MemberFragment;
import com.swing.icaddie.ScoreCard.ScoreCardCourseFragment_;
import com.swing.icaddie.Service.SyncService;
import com.swing.icaddie.Service.SyncService_;
import com.swing.icaddie.Shop.ShopTabFragment;
import com.swing.icaddie.VIP.BrowserFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Receiver;

import java.util.ArrayList;

/**
 * Main screen: a drawer of the app's sections, a toolbar that each screen fills, the screen
 * itself, a bottom sheet menu and full-screen overlays. It runs the background sync and logs the
 * user out when the server reports the session expired.
 */
@EActivity
public class MainActivity extends BaseActivity implements OnFragmentInteractionMainListener {

    /**
     * Feeds showBottomSheetMenu. getBottomSheetMenuType is asked once per row index to style that
     * row, and onItemClick gets the tapped row's index; the cancel row added last never reaches
     * this listener.
     */
    public interface BottomSheetMenuAdapterListener {
        void onItemClick(int position);

        int getBottomSheetMenuType(int index);
    }

    /** GPSCourseFragment_ starts its location updates on this broadcast. */
    public static final String ACTION_LOCATION_PERMISSION_GRANTED = "com.galrifen.libs.LOCATION_PERMISSION_GRANTED";
    /** ScoreCardViewFragment_ listens for the closing of the bottom sheet menu. */
    public static final String ACTION_HIDE_BOTTOM_SHEET_MENU = "HideBottomSheetMenu";

    //region View Binding
    DrawerLayout drawerLayout;
    View appBar;
    TextView toolbarTitle;
    FrameLayout toolbarContent;
    FrameLayout rootContent;
    FrameLayout mainContent;
    View bottomSheet;
    LinearLayout bottomSheetMenu;
    ImageView img_drawer_avatar;
    TextView txt_drawer_name;
    TextView txt_drawer_phone;
    TextView txt_drawer_news_count;
    //endregion

    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Registered as a field initializer, since result launchers must be registered before the
     * activity starts. The callback passes the scanned text, which is null when the scan is
     * cancelled, to onScanResult.
     */
    private final ActivityResultLauncher<ScanOptions> scanLauncher =
            registerForActivityResult(new ScanContract(), result -> onScanResult(result.getContents()));

    @AfterViews
    void afterViews() {
        // The app bar of activity_main stands in for the window's action bar.
        super.hideActionBar();
        // Preferences and the database are set up before anything reads them, starting with
        // setDrawerHeaderInfo below.
        Preferences.initWithSharedPreferences(this);
        DBHelper.newInstance(this);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // A screen created while location is allowed may wait for the grant broadcast (GPS).
        mFragmentManager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f, Bundle savedInstanceState) {
                // Registered with recursive set to false, so only fragments in this activity's own
                // manager trigger it. Every such creation resends the broadcast while permission
                // is held.
                if (hasLocationPermission()) sendBroadcast(new Intent(ACTION_LOCATION_PERMISSION_GRANTED));
            }
        }, false);

        setDrawerHeaderInfo();
        changeStatusBarStyle(R.color.color_statusbar);
        // Started on each afterViews; in this class only logout stops it.
        SyncService_.intent(this).start();

        // Runs only when the container is empty, so a screen restored after a configuration change
        // is not replaced by the course list.
        if (mFragmentManager.findFragmentById(R.id.fragment_container) == null)
            initFragment(CourseListFragment_.builder().build());
    }

    //region Drawer
    void onMenuClick(View item) {
        // Closed without animation, so the drawer is already shut when the new screen appears.
        drawerLayout.closeDrawer(GravityCompat.START, false);
        int id = item.getId();
        Fragment fragment;
        if (id == R.id.menu_gps) {
            fragment = GPSCourseListFragment_.builder().build();
        } else if (id == R.id.menu_scorecard) {
            fragment = ScoreCardCourseFragment_.builder().build();
        } else if (id == R.id.menu_game) {
            fragment = GameIndexFragment_.builder().build();
        } else if (id == R.id.menu_handicap) {
            fragment = HandicapIndexFragment_.builder().build();
        } else if (id == R.id.menu_shop) {
            fragment = ShopTabFragment.newInstance(ShopTabFragment.STORE_TYPE_SHOP);
        } else if (id == R.id.menu_ticket) {
            fragment = ShopTabFragment.newInstance(ShopTabFragment.STORE_TYPE_TICKET);
        } else if (id == R.id.menu_vip) {
            fragment = BrowserFragment_.builder().Url(APIConfig.VIP_Domain)
                    .Title(getString(R.string.actionbar_title_vip)).ShowScanner(true).build();
        } else if (id == R.id.menu_news) {
            // Today's count is a badge of unread news; opening the page reads them.
            Preferences.TodayNewsCount = 0;
            Preferences.saveConfig(this);
            setDrawerHeaderInfo();
            fragment = BrowserFragment_.builder().Url(APIConfig.NEWS_Domain)
                    .Title(getString(R.string.core_drawer_news)).ShowScanner(false).build();
        } else if (id == R.id.menu_qrcode) {
            fragment = QRCodeFragment_.builder().ShowBack(false).build();
        } else if (id == R.id.menu_member) {
            fragment = new MemberFragment();
        } else if (id == R.id.menu_about) {
            fragment = AboutMainFragment_.builder().build();
        } else {
            // Any id not matched above falls back to the course list.
            fragment = CourseListFragment_.builder().build();
        }
        // Each chosen screen starts with the drawer unlocked, undoing a lock left by the previous
        // screen through enableDrawer(false).
        enableDrawer(true);
        initFragment(fragment);
    }

    @Override
    public void setDrawerHeaderInfo() {
        txt_drawer_name.setText(Preferences.UserName);
        txt_drawer_phone.setText(Preferences.UserPhone);
        // A null, empty or literal "null" avatar value counts as no avatar and shows the default
        // picture without a load.
        if (Preferences.UserAvatar != null && Preferences.UserAvatar.length() > 0 && !Preferences.UserAvatar.equals("null")) {
            Glide.with(this).load(Preferences.UserAvatar).placeholder(R.mipmap.bg_profilepic).into(img_drawer_avatar);
        } else {
            img_drawer_avatar.setImageResource(R.mipmap.bg_profilepic);
        }
        txt_drawer_news_count.setText(String.valueOf(Preferences.TodayNewsCount));
        // The badge hides at zero; for example, after menu_news sets the count to 0 it disappears.
        txt_drawer_news_count.setVisibility(Preferences.TodayNewsCount > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void enableDrawer(boolean enabled) {
        // LOCKED_CLOSED both shuts the drawer and blocks the edge swipe, and unlocking restores
        // both.
        drawerLayout.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /** Opens and closes at once (no slide), so the drawer's state is settled when this returns. */
    @Override
    public void toggleDrawerMenu() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) drawerLayout.closeDrawer(GravityCompat.START, false);
        else drawerLayout.openDrawer(GravityCompat.START, false);
    }
    //endregion

    //region Toolbar
    /**
     * Shows the screen's own toolbar view; the title goes into its actionbar_title when it has one.
     */
    @Override
    public void buildToolBar(View view, String title) {
        showActionBar();
        // Removes the previous screen's toolbar view, so only one is ever shown.
        toolbarContent.removeAllViews();
        View titleView = view.findViewById(R.id.actionbar_title);
        if (titleView instanceof TextView) ((TextView) titleView).setText(title);
        toolbarTitle.setText(title);
        // With an actionbar_title view the title goes there and the shared toolbarTitle is hidden;
        // without one toolbarTitle shows it. A non-TextView with that id hides toolbarTitle and
        // shows no title at all.
        toolbarTitle.setVisibility(titleView == null ? View.VISIBLE : View.GONE);
        toolbarContent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void hideActionBar() {
        appBar.setVisibility(View.GONE);
    }

    @Override
    public void showActionBar() {
        appBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void enableAppBarElevation() {
        // 4 dp in pixels; on a density 2.0 screen this is 8 px.
        ViewCompat.setElevation(appBar, 4 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void disableAppBarElevation() {
        ViewCompat.setElevation(appBar, 0);
    }
    //endregion

    //region Bottom sheet and overlays
    @Override
    public void showBottomSheetMenu(ArrayList<String> items, BottomSheetMenuAdapterListener listener) {
        bottomSheetMenu.removeAllViews();
        // Rows are rebuilt on each call, replacing the previous menu; an empty list leaves only
        // the cancel row.
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            BottomSheetMenuView row = BottomSheetMenuView_.build(this);
            row.bind(items.get(i), listener.getBottomSheetMenuType(i));
            // A row tap does not close the sheet; the listener decides whether to call
            // hideBottomSheetMenu.
            row.setOnClickListener(v -> listener.onItemClick(position));
            bottomSheetMenu.addView(row);
        }
        BottomSheetMenuView cancel = BottomSheetMenuView_.build(this);
        cancel.bind(getString(R.string.action_cancel), BottomSheetMenuView.MENU_TYPE_DEFAULT);
        cancel.setOnClickListener(v -> hideBottomSheetMenu());
        bottomSheetMenu.addView(cancel);
        bottomSheet.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBottomSheetMenu() {
        // Returns early when the sheet is already hidden, so the broadcast goes out once per close
        // rather than on every call.
        if (bottomSheet.getVisibility() != View.VISIBLE) return;
        bottomSheet.setVisibility(View.GONE);
        sendBroadcast(new Intent(ACTION_HIDE_BOTTOM_SHEET_MENU));
    }

    /** Full-screen overlay, above the toolbar. */
    @Override
    public void addScreenView(View v) {
        // rootContent covers the whole window, including the toolbar; mainContent in
        // addViewFromFragment covers only the area below it.
        rootContent.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void removeScreenView(View v) {
        rootContent.removeView(v);
    }

    /** Overlay on the screen area below the toolbar. */
    public void addViewFromFragment(View v) {
        mainContent.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void removeViewFromFragment(View v) {
        mainContent.removeView(v);
    }

    public void showHelperRank() {
        // Shown only while the flag is set; the first tap clears and saves it, so the helper does
        // not return after that.
        if (Preferences.needShowRankHelp)
            showHelper(R.string.core_helper_rank, () -> Preferences.needShowRankHelp = false);
    }

    public void showHelperScorecardEdit() {
        if (Preferences.needShowHelp2)
            showHelper(R.string.core_helper_scorecard_edit, () -> Preferences.needShowHelp2 = false);
    }

    /** One-time help: a tap clears its flag for good and closes it. */
    private void showHelper(int textRes, Runnable done) {
        View helper = getLayoutInflater().inflate(R.layout.view_core_helper, rootContent, false);
        ((TextView) helper.findViewById(R.id.txt_helper)).setText(textRes);
        // The flag is cleared and saved before the helper view, which is v here, is removed.
        helper.setOnClickListener(v -> {
            done.run();
            Preferences.saveConfig(this);
            removeScreenView(v);
        });
        addScreenView(helper);
    }

    @Override
    public void showToast(CharSequence message, int duration) {
        // Posted to the UI thread so background callbacks can call it; on the UI thread
        // runOnUiThread runs it at once.
        runOnUiThread(() -> Toast.makeText(this, message, duration).show());
    }
    //endregion

    @Override
    public void onBackPressed() {
        // Back first closes the drawer, then the bottom sheet, and only then does the normal back
        // handling.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START, false);
        } else if (bottomSheet.getVisibility() == View.VISIBLE) {
            hideBottomSheetMenu();
        } else {
            super.onBackPressed();
        }
    }

    //region Scanner
    @Override
    public void openScanner() {
        ScanOptions options = new ScanOptions();
        options.setPrompt(getString(R.string.qrcode_scanner));
        options.setBeepEnabled(false);
        // Orientation is left unlocked, so the scanner follows the device rotation.
        options.setOrientationLocked(false);
        scanLauncher.launch(options);
    }

    /** A scanned link opens in the in-app browser (with the token for the app's own site). */
    void onScanResult(String contents) {
        if (contents == null) return;
        // URLUtil.isNetworkUrl accepts only http and https links; any other text, such as a plain
        // code, is shown as a long toast.
        if (URLUtil.isNetworkUrl(contents)) {
            changeFragment(BrowserFragment_.builder().Url(contents)
                    .Title(getString(R.string.qrcode_scanner)).ShowScanner(false).build());
        } else {
            showToast(contents, Toast.LENGTH_LONG);
        }
    }
    //endregion

    //region Location
    private boolean hasLocationPermission() {
        // Either fine or coarse location counts as granted.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public FusedLocationProviderClient getFusedLocationProviderClient() {
        return fusedLocationClient;
    }

    @SuppressLint("MissingPermission")
    @Override
    public Task<Location> getLastLocation() {
        if (!hasLocationPermission())
            return Tasks.forException(new SecurityException("location permission not granted"));
        return fusedLocationClient.getLastLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both array lengths are checked because they can differ or be empty when a request is
        // interrupted. The first granted location permission sends one broadcast and stops, so
        // fine and coarse granted together still yield only one.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            // The suffix matches the fine, coarse and background location permissions.
            if (permissions[i].endsWith("_LOCATION") && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                sendBroadcast(new Intent(ACTION_LOCATION_PERMISSION_GRANTED));
                return;
            }
        }
    }
    //endregion

    @Receiver(actions = SyncService.ACTION_STATUS_EXPIRED)
    void onStatusExpired() {
        logout();
    }

    /**
     * Local part of a logout (MemberFragment has told the server already): stops the sync,
     * forgets the user's settings and data, and goes back to the start screen.
     */
    public void logout() {
        // Skips a second run, for example an expiry broadcast that arrives while the activity is
        // already finishing.
        if (isFinishing()) return;
        SyncService_.intent(this).stop();
        Preferences.clearUserConfig(this);
        DBHelper.clearUserData();
        // NEW_TASK with CLEAR_TASK drops every activity in the task, so back from the start screen
        // cannot return to a screen of the logged-out user.
        FirstActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
        finish();
    }
}
