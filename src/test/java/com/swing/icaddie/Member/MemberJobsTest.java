/*
 * End-to-end Robolectric tests of the member flows: registering, logging in, forgotten passwords,
 * the member centre and the privacy settings. Each is driven from app start against AppHost's
 * local server. The static helpers toLogin, signIn, steps, text and call are public so other test
 * classes can use them. call reaches the server directly with the stored token, while hidden and
 * rows let a test compare the server's block list with the hidden-members list on screen. Tests
 * that leave a screen in the middle of a request close it and let time pass, then check the server
 * or Preferences for the result. Native graphics mode makes Robolectric draw with real graphics.
 */
package com.swing.icaddie.Member;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.libs.Preferences;
import com.galrifen.libs.ServerUtilities;
import com.swing.icaddie.AppHost;
import com.swing.icaddie.FirstActivity_;
import com.swing.icaddie.MainActivity_;
import com.swing.icaddie.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MemberJobsTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own host and server.
     */
    private final AppHost app = new AppHost();

    @After
    public void stop() {
        app.server.stop();
    }

    /** Starts the app and stops at the login screen, its password hint closed. */
    public static void toLogin(AppHost app) throws Exception {
        app.start();
        app.pass(8000);
        app.step("tap button1");
    }

    public static void signIn(AppHost app) throws Exception {
        // Logs in as 0912345678 / 123456, the account that later tests expect to hold the name 王小明
        // and the birthday 1980-05-12.
        steps(app, "type edt_phone 0912345678", "type edt_password 123456", "tap btn_login");
        app.pass(4000);
    }

    public static void steps(AppHost app, String... lines) throws Exception {
        for (String line : lines) app.step(line);
    }

    public static String text(AppHost app, String id) {
        return app.text(id);
    }

    /** Asks the server directly, with the app's token and the given form fields. */
    public static JSONObject call(AppHost app, String path, String... kv) throws Exception {
        Map<String, String> p = new HashMap<>();
        // Arguments alternate key and value. An odd count makes kv[i + 1] run past the end and
        // throw ArrayIndexOutOfBoundsException, and a repeated key keeps its last value.
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        // The response must be a JSON object, or the JSONObject constructor throws JSONException.
        return new JSONObject(ServerUtilities.post(app.server.baseUrl() + path, Preferences.Access_Token, p));
    }

    private String hidden() throws Exception {
        // Returns the block list as JSON text, such as ["0922333444"]; tests compare it as a
        // string, so order counts.
        return call(app, "/api/USER/SYNC_BLOCK", "Action", "LIST").getJSONArray("data").toString();
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        RecyclerView list = (RecyclerView) app.find("recyclerView");
        // Only the children attached to the RecyclerView are read, so rows scrolled off screen are
        // left out. Each row's txt_hiddenMember text reads as "name - number".
        for (int i = 0; i < list.getChildCount(); i++) rows.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_hiddenMember)).getText().toString());
        return rows;
    }

    @Test
    public void registerWithPhotoThenLogIn() throws Exception {
        toLogin(app);
        steps(app, "tap btn_createaccount", "type edt_phone 0987654321", "type edt_password abcdef", "type edt_confirm abcdef",
                "tap btn_terms", "back", "tap btn_submit", "type edt_verify $SMS", "tap btn_submit", "grant READ_EXTERNAL_STORAGE",
                "type edt_birthday 1990-03-04", "type edt_name 測試員", "tap btn_female",
                "tap img_avatar", "pick 從相簿選擇", "photo", "photo", "tap btn_submit");
        assertTrue(Preferences.UserAvatar, Preferences.UserAvatar.contains("/avatar/")); // the cropped photo was sent
        steps(app, "type edt_phone 0987654321", "type edt_password abcdef", "tap btn_login");
        app.pass(4000);
        // Logging in with the newly registered account opens MainActivity_ and stores the
        // registered name.
        assertTrue(app.activity() instanceof MainActivity_);
        assertEquals("測試員", Preferences.UserName);
    }

    /** The camera (a device here) gets its output file as a content Uri, as other apps need from Android 7. */
    private void takePhoto() throws Exception {
        steps(app, "tap img_avatar", "pick 拍照");
        android.net.Uri out = app.outside.get(app.outside.size() - 1).getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The camera request must carry a content Uri as its output; a file Uri fails here.
        assertEquals("content", out.getScheme());
        steps(app, "photo", "photo", "tap btn_submit");
        assertTrue(Preferences.UserAvatar, Preferences.UserAvatar.contains("/avatar/"));
    }

    @Test
    public void registerWithACameraPhoto() throws Exception {
        toLogin(app);
        steps(app, "tap btn_createaccount", "type edt_phone 0987654321", "type edt_password abcdef", "type edt_confirm abcdef",
                "tap btn_terms", "back", "tap btn_submit", "type edt_verify $SMS", "tap btn_submit", "grant READ_EXTERNAL_STORAGE",
                "type edt_birthday 1990-03-04", "type edt_name 測試員", "tap btn_female");
        takePhoto();
    }

    @Test
    public void memberCentreTakesACameraPhoto() throws Exception {
        toLogin(app);
        signIn(app);
        // READ_EXTERNAL_STORAGE is granted twice: once on entering the member centre and again on
        // opening the profile tab.
        steps(app, "tap action_menu", "tap menu_member", "grant READ_EXTERNAL_STORAGE", "tap layout_switch_profile", "grant READ_EXTERNAL_STORAGE");
        takePhoto();
    }

    /** Taps the button and goes back at once, before the request's answer comes back. */
    private void tapAndLeave(String button) throws Exception {
        app.find(button).performClick();
        // executePendingTransactions right after the back press makes the pop take effect now, so
        // the answer reaches a screen that is already gone.
        app.activity().onBackPressed();
        ((androidx.fragment.app.FragmentActivity) app.activity()).getSupportFragmentManager().executePendingTransactions();
        // Time for the request's answer to come back after the screen has closed.
        app.pass(2000);
    }

    @Test
    public void leavingTheForgottenPasswordScreensDuringTheirRequests() throws Exception {
        toLogin(app);
        steps(app, "tap btn_forgetpassword", "type edt_phone 0922333444");
        tapAndLeave("btn_submit");
        // Leaving during the first send goes back to login, and leaving during a resend goes back
        // to the phone entry screen.
        assertTrue(app.find("btn_login").isShown());
        steps(app, "tap btn_forgetpassword", "type edt_phone 0922333444", "tap btn_submit");
        tapAndLeave("btn_resend");
        assertTrue(app.find("edt_phone").isShown());
        steps(app, "type edt_phone 0922333444", "tap btn_submit", "type edt_verify $SMS", "tap btn_submit", "type edt_password 777777", "type edt_confirm 777777");
        app.find("btn_submit").performClick();
        app.activity().onBackPressed(); // the first screen now: the app closes
        app.stack.pop().pause().stop().destroy();
        app.pass(2000);
        // The reset went through even with the app closed: the server accepts 0922333444 with the
        // new password 777777.
        assertTrue(call(app, "/api/USER/LOGIN", "PhoneNumber", "0922333444", "Password", "777777").getBoolean("status"));
    }

    @Test
    public void closingTheAppDuringTheLogIn() throws Exception {
        toLogin(app);
        steps(app, "type edt_phone 0912345678", "type edt_password 123456");
        app.find("btn_login").performClick();
        app.activity().onBackPressed(); // the first screen: the app closes
        app.stack.pop().pause().stop().destroy();
        app.pass(2000);
        // The phone is kept in Preferences even though the app closed during the login.
        assertEquals("0912345678", Preferences.UserPhone);
    }

    @Test
    public void forgotPasswordThenLogInWithTheNewOne() throws Exception {
        toLogin(app);
        steps(app, "tap btn_forgetpassword", "type edt_phone 0922333444", "tap btn_submit", "tap btn_resend",
                "type edt_verify $SMS", "tap btn_submit", "type edt_password 777777", "type edt_confirm 777777", "tap btn_submit",
                "type edt_phone 0922333444", "type edt_password 777777", "tap btn_login");
        app.pass(4000);
        assertTrue(app.activity() instanceof MainActivity_);
        assertEquals("0922333444", Preferences.UserPhone);
    }

    @Test
    public void memberCentreChangesPhonePasswordAndProfileThenLogsOut() throws Exception {
        toLogin(app);
        signIn(app);
        steps(app, "tap action_menu", "tap menu_member", "grant READ_EXTERNAL_STORAGE");
        // The member centre fills edt_phone with the logged-in phone.
        assertEquals("0912345678", text(app, "edt_phone"));
        // The phone change needs SMS verification; afterwards both the field and Preferences hold
        // 0911000111.
        steps(app, "tap btn_modify_account", "type edt_phone 0911000111", "tap btn_submit", "type edt_verify $SMS", "tap btn_submit");
        assertEquals("0911000111", text(app, "edt_phone"));
        assertEquals("0911000111", Preferences.UserPhone);
        // 111111 is not the current password, 123456, so the change is refused with error_password
        // on the old-password field. The password stays 123456, as the final login shows.
        steps(app, "tap btn_modify_password", "type edt_old_password 111111", "type edt_password 654321", "type edt_confirm 654321", "tap btn_submit");
        assertEquals(app.activity().getString(R.string.error_password), text(app, "edt_old_password"));
        steps(app, "back", "tap layout_switch_profile", "grant READ_EXTERNAL_STORAGE", "type edt_name 王大明", "tap img_avatar", "pick 從相簿選擇", "photo", "photo", "tap btn_submit");
        assertTrue(Preferences.UserAvatar, Preferences.UserAvatar.contains("/avatar/"));
        // The new name reaches the drawer header too.
        assertEquals("王大明", ((TextView) app.activity().findViewById(R.id.txt_drawer_name)).getText().toString());
        steps(app, "tap layout_switch_account", "tap btn_logout", "tap button1");
        assertTrue(app.activity() instanceof FirstActivity_);
        // Logging out returns to FirstActivity_ and empties the stored phone.
        assertEquals("", Preferences.UserPhone);
        // The server keeps the new phone, the unchanged password 123456 and the new name.
        JSONObject login = call(app, "/api/USER/LOGIN", "PhoneNumber", "0911000111", "Password", "123456");
        assertEquals("王大明", login.getJSONObject("data").getString("Name"));
    }

    @Test
    public void privacySwitchesAndHiddenMembers() throws Exception {
        steps(app, "contact 陳大文 0922333444", "contact 林美玲 0933555666", "contact 張志強 0955777888");
        toLogin(app);
        signIn(app);
        steps(app, "tap action_menu", "tap menu_member", "grant READ_EXTERNAL_STORAGE", "tap btn_private", "tap switchSearch");
        JSONObject me = call(app, "/api/USER/LOGIN", "PhoneNumber", "0912345678", "Password", "123456").getJSONObject("data");
        // Turning switchSearch off sets PhoneSearchFlag to 0 on the server.
        assertEquals(0, me.getInt("PhoneSearchFlag"));
        assertEquals("王小明", me.getString("Name")); // the profile tab was never shown: the stored profile goes along
        assertEquals("1980-05-12", Preferences.UserBirthday);
        // Turns search back on, enables switchContact, opens the hidden members and picks two
        // contacts; action_add then sends both.
        steps(app, "tap switchSearch", "tap switchContact", "tap layoutHidden", "grant READ_CONTACTS",
                "tap layout_Search", "choose 陳大文", "tap layout_Search", "choose 林美玲", "tap action_add");
        assertEquals("[\"0922333444\",\"0933555666\"]", hidden());
        // Tapping the first row's avatar removes 陳大文 and 張志強 is picked, so the screen and the
        // server each end with two numbers.
        steps(app, "tap img_avatar", "tap layout_Search", "choose 張志強", "tap action_add");
        assertEquals(List.of("林美玲 - 0933555666", "張志強 - 0955777888"), rows());
        assertEquals("[\"0933555666\",\"0955777888\"]", hidden());
    }

    @Test
    public void registerChecksItsFields() throws Exception {
        toLogin(app);
        steps(app, "tap btn_createaccount", "type edt_phone 098765432", "type edt_password abcdef", "type edt_confirm abcdef", "tap btn_terms", "back");
        // 098765432 has nine digits, so submit stays off; 0912345678 has ten and turns it on.
        assertFalse(app.find("btn_submit").isEnabled()); // 9 digits
        app.step("type edt_phone 0912345678");
        assertTrue(app.find("btn_submit").isEnabled());
        app.step("type edt_confirm abcde");
        assertFalse(app.find("btn_submit").isEnabled()); // 5 characters
        steps(app, "type edt_confirm abcdeg", "tap btn_submit");
        // abcdeg is long enough but differs from the password abcdef, so submitting shows
        // error_confirm.
        assertEquals(app.activity().getString(R.string.error_confirm), text(app, "edt_confirm"));
        steps(app, "type edt_confirm abcdef", "tap btn_terms");
        assertFalse(app.find("btn_submit").isEnabled()); // terms not accepted
        steps(app, "tap btn_terms", "back", "tap btn_submit");
        // 0912345678 already belongs to the account other tests sign in with, so submitting
        // reports error_phone_exist.
        assertEquals(app.activity().getString(R.string.error_phone_exist), text(app, "edt_phone"));
    }

    @Test
    public void verifyRejectsAWrongCodeAndStopsAtTheDailyLimit() throws Exception {
        toLogin(app);
        // Types whichever of 0000 and 1111 differs from the server's last sent code, so the code
        // is always wrong: if the server sent 0000, 1111 is typed.
        steps(app, "tap btn_forgetpassword", "type edt_phone 0933555666", "tap btn_submit", "type edt_verify " + ("0000".equals(app.server.lastSmsCode()) ? "1111" : "0000"));
        assertEquals(app.activity().getString(R.string.hint_verify_fail), text(app, "txt_info"));
        // Each of four resends shows the sent toast; the fifth is refused with the over-limit
        // toast.
        for (int i = 0; i < 4; i++) app.step("tap btn_resend");
        assertEquals(app.activity().getString(R.string.hint_verify_send), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        app.step("tap btn_resend");
        assertEquals(app.activity().getString(R.string.hint_verify_over_limit), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hiddenMembersQueueOnlyTheRealChanges() throws Exception {
        steps(app, "contact 陳大文 0922333444", "contact 林美玲 0933555666");
        toLogin(app);
        signIn(app);
        // The server lists 0922333444 as hidden before the screen opens, and both privacy flags
        // are set directly in Preferences.
        call(app, "/api/USER/SYNC_BLOCK", "Action", "ADD", "PhoneNumber", "0922333444");
        Preferences.privacySearchFriend = Preferences.privacyEnableSearch = true;
        steps(app, "tap action_menu", "tap menu_member", "grant READ_EXTERNAL_STORAGE", "tap btn_private", "tap layoutHidden", "grant READ_CONTACTS");
        // The row takes its name from the phone contacts, though the server holds only the number.
        assertEquals(List.of("陳大文 - 0922333444"), rows()); // named from the contacts
        steps(app, "tap layout_Search", "choose 林美玲");
        ((RecyclerView) app.find("recyclerView")).getChildAt(1).findViewById(R.id.img_avatar).performClick(); // cancels the pick
        app.pass(1000);
        // Tapping the first row's avatar removes 陳大文, and choosing him again brings him back.
        // After action_add the server list must still be ["0922333444"].
        steps(app, "tap img_avatar", "tap layout_Search", "choose 陳大文", "tap action_add"); // picked again: no removal
        assertEquals(List.of("陳大文 - 0922333444"), rows());
        assertEquals("[\"0922333444\"]", hidden());
    }

    @Test
    public void pickingAListedHiddenNumberThenRemovingItSendsTheRemoval() throws Exception {
        app.step("contact 陳大文 0922333444");
        toLogin(app);
        signIn(app);
        call(app, "/api/USER/SYNC_BLOCK", "Action", "ADD", "PhoneNumber", "0922333444");
        Preferences.privacySearchFriend = Preferences.privacyEnableSearch = true;
        // Picking the already-hidden 陳大文 and then removing him with his avatar must still send the
        // removal, leaving the server list empty.
        steps(app, "tap action_menu", "tap menu_member", "grant READ_EXTERNAL_STORAGE", "tap btn_private", "tap layoutHidden", "grant READ_CONTACTS",
                "tap layout_Search", "choose 陳大文", "tap img_avatar", "tap action_add");
        assertEquals("[]", hidden());
    }
}
