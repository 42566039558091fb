/*
 * End-to-end Robolectric tests of start-up, from device registration through login to the main
 * screen, against AppHost's server. Each test starts the app through the host, lets time pass with
 * pass, and drives taps and typing with step. It then checks the current activity, Preferences,
 * the local database tables, and the services or outside intents the host recorded. The login
 * helpers chain the same start sequence, and stop shuts the server after every test, including
 * tests that stopped it themselves.
 */
package com.swing.icaddie;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galrifen.libs.DBHelper;
import com.galrifen.libs.Preferences;
import com.galrifen.libs.ServerUtilities;
import com.swing.icaddie.Service.SyncService_;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final AppHost app = new AppHost();

    @After
    public void stop() {
        app.server.stop();
    }

    /**
     * Starts the app, waits out the start-up, then taps the positive dialog button (button1) to
     * reach the login form.
     */
    private void toLogin() throws Exception {
        app.start();
        app.pass(8000);
        app.step("tap button1");
    }

    /**
     * Full sign-in through the host, ending on the main screen.
     */
    private void login() throws Exception {
        app.start();
        app.login();
    }

    /**
     * The fragment now shown in the current activity's fragment_container.
     */
    private Fragment screen() {
        return ((FragmentActivity) app.activity()).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void firstLaunchRegistersTheDeviceAndShowsLogin() throws Exception {
        app.start();
        app.pass(8000);
        // A non-empty access token shows that registration with the server succeeded.
        assertFalse(Preferences.Access_Token.isEmpty());
        assertEquals("登入", app.text("btn_login"));
    }

    @Test
    public void loginNeedsTenDigitsAndSixCharactersAndRejectsAWrongPassword() throws Exception {
        toLogin();
        // A nine-digit phone number keeps Login disabled even with a six-character password. So
        // does a ten-digit number with five characters. Only ten digits and six characters
        // together enable it.
        app.step("type edt_phone 091234567");
        app.step("type edt_password 123456");
        assertFalse(app.find("btn_login").isEnabled());
        app.step("type edt_phone 0912345678");
        app.step("type edt_password 12345");
        assertFalse(app.find("btn_login").isEnabled());
        app.step("type edt_password 654321");
        assertTrue(app.find("btn_login").isEnabled());
        app.step("tap btn_login");
        // A rejected password is reported in the password field's text, and the app stays on
        // FirstActivity_.
        assertEquals(app.activity().getString(R.string.error_login), app.text("edt_password"));
        assertTrue(app.activity() instanceof FirstActivity_);
    }

    @Test
    public void loginLoadsTheCoursesAndOpensTheMainScreenWithTheUserAndTheSync() throws Exception {
        login();
        assertTrue(app.activity() instanceof MainActivity_);
        // Login has filled GolfCourseList and cleared FirstLogin.
        assertTrue(DatabaseUtils.queryNumEntries(DBHelper.sda.GetDataObject(), "GolfCourseList") > 0);
        assertFalse(Preferences.FirstLogin);
        app.step("tap action_menu");
        assertEquals("0912345678", app.text("txt_drawer_phone"));
        // The host records started services, and one of them must be SyncService_.
        assertTrue(app.services.stream().anyMatch(i -> i.getComponent().getClassName().equals(SyncService_.class.getName())));
    }

    @Test
    public void aFailedRegistrationRestartsTheAppToTryAgain() throws Exception {
        app.start();
        // The server stops just after start, so registration fails. The outside intents must then
        // include a ProcessPhoenix restart.
        app.server.stop();
        app.pass(12000);
        assertTrue(app.outside.stream().anyMatch(i -> i.getComponent().getClassName().equals("com.jakewharton.processphoenix.ProcessPhoenix")));
    }

    @Test
    public void aSecondLaunchWithTheTokenGoesStraightToTheMainScreen() throws Exception {
        login();
        MainActivity first = (MainActivity) app.activity();
        // With the token kept from login, a new launch must open a different MainActivity_
        // instance, not return to the first one.
        app.launch(new Intent(RuntimeEnvironment.getApplication(), FirstActivity_.class));
        app.pass(6000);
        assertTrue(app.activity() instanceof MainActivity_);
        assertNotSame(first, app.activity());
    }

    @Test
    public void anOlderVersionStopsLoadingAtTheUpdateDialog() throws Exception {
        // Lowers the installed versionCode to 39 before login. The launch then stays on
        // FirstActivity_, with the update dialog shown and the loading text set to wait_update.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 39;
        login();
        assertTrue(app.activity() instanceof FirstActivity_);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.activity().getString(R.string.wait_update), app.text("txt_loading"));
    }

    @Test
    public void aFailedSyncShowsTheServiceErrorAndStillOpensTheMainScreen() throws Exception {
        login();
        // The server stops after login, so the relaunch's sync fails. The test expects the
        // error_service toast and still the main screen.
        app.server.stop();
        app.launch(new Intent(RuntimeEnvironment.getApplication(), FirstActivity_.class));
        app.pass(6000);
        assertEquals(app.activity().getString(R.string.error_service), ShadowToast.getTextOfLatestToast());
        assertTrue(app.activity() instanceof MainActivity_);
    }

    @Test
    public void theDrawerOpensEveryDestination() throws Exception {
        login();
        // Each pair is a drawer item id and the simple name of the fragment it must show. Shop and
        // ticket both open ShopTabFragment_, VIP and news both open BrowserFragment_, and the
        // member item expects MemberFragment with no trailing underscore.
        String[][] menu = {{"menu_gps", "GPSCourseListFragment_"}, {"menu_scorecard", "ScoreCardCourseFragment_"},
                {"menu_game", "GameIndexFragment_"}, {"menu_handicap", "HandicapIndexFragment_"}, {"menu_shop", "ShopTabFragment_"},
                {"menu_ticket", "ShopTabFragment_"}, {"menu_vip", "BrowserFragment_"}, {"menu_news", "BrowserFragment_"},
                {"menu_qrcode", "QRCodeFragment_"}, {"menu_member", "MemberFragment"}, {"menu_about", "AboutMainFragment_"},
                {"menu_course", "CourseListFragment_"}};
        for (String[] m : menu) {
            app.step("tap action_menu");
            app.step("tap " + m[0]);
            // The menu id is the failure message, so a failed step names the item.
            assertEquals(m[0], m[1], screen().getClass().getSimpleName());
        }
    }

    @Test
    public void anExpiredSessionLogsOutAndClearsTheUsersData() throws Exception {
        login();
        assertTrue(DatabaseUtils.queryNumEntries(DBHelper.sda.GetDataObject(), "User_Card") > 0);
        // Logging the token out on the server directly makes the app's session invalid. The next
        // SyncService run must then send the user to FirstActivity_, blank UserPhone and empty
        // User_Card.
        ServerUtilities.post("https://api.golfapp.example//api/USER/LOGOUT", Preferences.Access_Token, new HashMap<>());
        app.activity().startService(new Intent(app.activity(), SyncService_.class));
        app.pass(3000);
        assertTrue(app.activity() instanceof FirstActivity_);
        assertEquals("", Preferences.UserPhone);
        assertEquals(0, DatabaseUtils.queryNumEntries(DBHelper.sda.GetDataObject(), "User_Card"));
    }

    @Test
    public void pausingAndResumingDuringTheStartUpSyncStillOpensTheMainScreen() throws Exception {
        login();
        app.launch(new Intent(RuntimeEnvironment.getApplication(), FirstActivity_.class));
        app.pass(2000);
        // Polls up to 3000 times, 10 ms apart, idling the main looper each time, until the loading
        // screen shows txt_percent.
        for (int i = 0; i < 3000 && !app.screen().contains("txt_percent"); i++) { // the loading screen's sync starts
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Pauses and resumes the top activity while the start-up sync is running.
        app.stack.peek().pause().resume();
        app.pass(6000);
        assertTrue(app.activity() instanceof MainActivity_);
    }
}
