/*
 * Checks the push service: after a login through MemberJobsTest's steps, a pushed message must
 * raise a notification that opens FirstActivity_. A token refresh in a process with an empty
 * in-memory login must store the new registration id and keep the saved login.
 */
package com.swing.icaddie.Service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galrifen.libs.Preferences;
import com.swing.icaddie.AppHost;
import com.swing.icaddie.FirstActivity_;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static com.swing.icaddie.Member.MemberJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SwingFirebaseMessagingServiceTest {
    private final AppHost app = new AppHost();

    @After
    public void stop() {
        app.server.stop();
    }

    @Test
    public void pushShowsANotificationAndANewTokenOnAColdStartKeepsTheUser() throws Exception {
        toLogin(app);
        signIn(app);
        String token = Preferences.Access_Token;
        // The step text carries the title and body separated by "|".
        app.step("push title=開球優惠|body=本週平日九折");
        Context ctx = RuntimeEnvironment.getApplication();
        Notification n = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("開球優惠", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("本週平日九折", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(FirstActivity_.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // Clears the in-memory login fields, as in a freshly started process.
        Preferences.Access_Token = Preferences.UserPhone = null; // as when FCM starts the process
        // Builds the service outside the app's screens and calls onNewToken on it directly.
        Robolectric.buildService(SwingFirebaseMessagingService.class).create().get().onNewToken("fcm-token-2");
        SharedPreferences saved = PreferenceManager.getDefaultSharedPreferences(ctx);
        assertEquals("fcm-token-2", saved.getString("RegistrationId", ""));
        // The stored access token and phone must still be the ones from sign-in, not the nulls set
        // above.
        assertEquals(token, saved.getString("Access_Token", ""));
        assertEquals("0912345678", saved.getString("UserPhone", ""));
    }
}
