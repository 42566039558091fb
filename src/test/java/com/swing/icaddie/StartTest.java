package com.swing.icaddie;

import com.galrifen.libs.Preferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final AppHost app = new AppHost();

    @After
    public void stop() {
        app.server.stop();
    }

    @Test
    public void firstLaunchRegistersTheDeviceAndShowsLogin() throws Exception {
        app.start();
        app.await("btn_login");
        assertFalse(Preferences.Access_Token.isEmpty());
        assertEquals("登入", ((android.widget.TextView) app.find("btn_login")).getText().toString());
    }
}
