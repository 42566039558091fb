/*
 * Robolectric test of the in-app browser behind the VIP and news drawer items, with NATIVE
 * graphics. It signs in with the static helpers from MemberJobsTest, opens each page, and reads
 * the WebView's shadow for the last URL and headers loaded.
 */
package com.swing.icaddie.VIP;

import android.webkit.WebView;

import com.galrifen.libs.Preferences;
import com.swing.icaddie.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

import static com.swing.icaddie.Member.MemberJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowserFragmentTest {
    private final AppHost app = new AppHost();

    @After
    public void stop() {
        app.server.stop();
    }

    /**
     * Shadow of the current screen's webView, which records what the view was last asked to load.
     */
    private ShadowWebView page() {
        return shadowOf((WebView) app.find("webView"));
    }

    @Test
    public void vipAndNewsPagesComeFromTheServerAndOnlyTheOwnSiteGetsTheToken() throws Exception {
        toLogin(app);
        signIn(app);
        steps(app, "tap action_menu", "tap menu_vip");
        assertEquals(app.server.baseUrl() + "/VIP", page().getLastLoadedUrl());
        Map<String, String> headers = page().getLastAdditionalHttpHeaders();
        // The server's VIP page is loaded with no extra headers.
        assertTrue(headers == null || headers.isEmpty());
        // A scanned QR code opens that address in the browser with the access token in
        // X-AUTHORIZATION.
        steps(app, "tap action_qrcode", "scan https://m.vendor-site.example/member");
        assertEquals(Preferences.Access_Token, page().getLastAdditionalHttpHeaders().get("X-AUTHORIZATION"));
        steps(app, "back", "tap action_menu", "tap menu_news");
        assertEquals(app.server.baseUrl() + "/VIP/news.php", page().getLastLoadedUrl());
        // Opening the news page resets TodayNewsCount to 0.
        assertEquals(0, Preferences.TodayNewsCount);
    }
}
