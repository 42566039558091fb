/*
 * Logs in through AppHost, opens About from the drawer menu and visits each of its four entries,
 * going back between them. Three entries show a detail title; the privacy entry shows a web page
 * loaded from the stub server.
 */
package com.swing.icaddie.About;

import android.webkit.WebView;

import com.swing.icaddie.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.swing.icaddie.Member.MemberJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AboutMainFragmentTest {
    private final AppHost app = new AppHost();

    @After
    public void stop() {
        app.server.stop();
    }

    @Test
    public void aboutOpensItsFourPages() throws Exception {
        toLogin(app);
        signIn(app);
        // Each step names a view by its id name, as AppHost.step reads it.
        steps(app, "tap action_menu", "tap menu_about", "tap layout_about_company");
        assertEquals("範例資訊公司", text(app, "title_about_detail"));
        steps(app, "back", "tap layout_about_app");
        assertEquals("關於iCaddie", text(app, "title_about_detail"));
        steps(app, "back", "tap layout_about_service");
        assertEquals("iCaddie服務條款", text(app, "title_about_detail"));
        steps(app, "back", "tap layout_about_privacy");
        assertEquals("隱私權政策", text(app, "actionbar_title"));
        // The URL is built from the stub server's base address, so the privacy page is requested
        // locally.
        assertEquals(app.server.baseUrl() + "/icaddie/privacy.html", shadowOf((WebView) app.find("webView")).getLastLoadedUrl());
    }
}
