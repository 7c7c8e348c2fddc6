/*
 * Checks that a splash started with a url extra opens WebviewActivity and finishes itself, then
 * builds that activity from the captured intent and expects its WebView to have loaded the extra's
 * URL unchanged.
 */
package com.norvenor.kny.shimeji.view.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.norvenor.kny.shimeji.AppTestBase;
import com.norvenor.kny.shimeji.view.webview.WebviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashUrlTest extends AppTestBase {

    @Test
    public void splashWithUrlOpensItInTheWebview() {
        String url = "http://localhost/news";
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).putExtra("url", url)).setup().get();
        idle();

        Intent open = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, open).setup().get();
        idle();
        assertEquals(url, shadowOf(web.mWebView).getLastLoadedUrl());
    }
}
