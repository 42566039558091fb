/*
 * Drives the app from login to the personal QR code page, reads the code image back with ZXing,
 * and checks that it encodes a friend-adding link on the test server. It then feeds the same text
 * to the scanner and checks that it ends up loaded in the scanner page's WebView. The test logs in
 * itself through the shared step helpers, so the only cleanup is stopping the server.
 */
package com.swing.icaddie.Common;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.swing.icaddie.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.swing.icaddie.Member.MemberJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeFragmentTest {
    private final AppHost app = new AppHost();

    @After
    public void stop() {
        app.server.stop();
    }

    @Test
    public void myQrCodeShowsTheFriendCodeAndTheScannerHandsOnItsResult() throws Exception {
        toLogin(app);
        signIn(app);
        steps(app, "tap action_menu", "tap menu_qrcode");
        // The bitmap's pixels go through a hybrid binarizer into the multi-format reader; decode
        // throws if it finds no code, which fails the test.
        Bitmap b = ((BitmapDrawable) ((ImageView) app.find("img_qrcode")).getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        String code = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
        assertTrue(code, code.startsWith(app.server.baseUrl() + "/friend/add?code="));
        // The expiry line must carry a date with a four-digit year first, followed by a time to
        // the minute.
        assertTrue(text(app, "text_limit_time").matches("有效期限：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        steps(app, "tap action_scanner", "scan " + code);
        assertEquals("掃描 QR Code", text(app, "actionbar_title"));
        assertEquals(code, shadowOf((WebView) app.find("webView")).getLastLoadedUrl());
    }
}
