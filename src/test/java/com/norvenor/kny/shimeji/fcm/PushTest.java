/*
 * Robolectric tests for the push message service: data maps are passed to onMessageReceived and
 * the notifications it posts are inspected. push fills in a title and message, adds the given
 * key-value pairs and returns only the notifications added by that call, because one service and
 * notification manager are shared by every push in a test. post expects exactly one notification
 * and returns its content intent, and tap reads the intent that intent would send.
 */
package com.norvenor.kny.shimeji.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.google.firebase.messaging.RemoteMessage;
import com.norvenor.kny.shimeji.AppTestBase;
import com.norvenor.kny.shimeji.view.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushTest extends AppTestBase {

    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final MyFirebaseMessagingService service =
            Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

    /** Posts one push on top of the notifications already shown; returns those it added. */
    private List<Notification> push(String... keysAndValues) {
        List<Notification> before = shadowOf(nm).getAllNotifications();
        Map<String, String> data = new HashMap<>();
        data.put("title", "Hi");
        data.put("message", "New shimeji");
        // keysAndValues must alternate key then value and have even length, e.g. ("isShow",
        // "show", "url", u) adds two entries.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        service.onMessageReceived(new RemoteMessage(data));
        idle();
        List<Notification> added = shadowOf(nm).getAllNotifications();
        // Subtracting the earlier notifications leaves only this call's, so every count is per
        // push.
        added.removeAll(before);
        return added;
    }

    private PendingIntent post(String... keysAndValues) {
        List<Notification> posted = push(keysAndValues);
        assertEquals(1, posted.size());
        return posted.get(0).contentIntent;
    }

    private static Intent tap(PendingIntent contentIntent) {
        // Reads the wrapped intent from the shadow without sending it.
        return shadowOf(contentIntent).getSavedIntent();
    }

    private static boolean opensSplash(Intent intent) {
        return SplashActivity.class.getName().equals(intent.getComponent().getClassName());
    }

    @Test
    public void eachShownPushOpensWhatItsOwnUrlAndSaleSay() {
        // A store URL is expected to open a view intent directly instead of going through the
        // splash screen.
        String store = "https://play.google.com/store/apps/details?id=x";
        PendingIntent pagePush  = post("isShow", "show", "url", "https://news.test/a");
        PendingIntent salePush  = post("isShow", "show", "url", "https://news.test/b", "sale", "30%");
        PendingIntent storePush = post("isShow", "show", "url", store);
        PendingIntent plainPush = post("isShow", "show");

        Intent page = tap(pagePush);
        assertTrue(opensSplash(page));
        assertEquals("https://news.test/a", page.getStringExtra("url"));
        // A plain url goes into the url extra; with a sale set, the same url moves to extra_shop
        // and url is absent.
        assertFalse(page.hasExtra("extra_shop"));

        Intent sale = tap(salePush);
        assertTrue(opensSplash(sale));
        assertEquals("https://news.test/b", sale.getStringExtra("extra_shop"));
        assertFalse(sale.hasExtra("url"));

        Intent play = tap(storePush);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(store, play.getDataString());

        Intent plain = tap(plainPush);
        assertTrue(opensSplash(plain));
        // With neither url nor sale, the splash opens with neither extra.
        assertFalse(plain.hasExtra("url") || plain.hasExtra("extra_shop"));
    }

    @Test
    public void pushPostsOnlyWhenShownAndForTheUsersCountry() {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM reports lower-case vn while the push names VN, so the expected post shows the
        // country match ignores case.
        shadowOf(tm).setSimCountryIso("vn");

        assertEquals(1, push("isShow", "show", "locate", "VN").size());
        assertEquals(0, push("isShow", "show", "locate", "US").size());
        // An isShow other than show, or none at all, posts nothing.
        assertEquals(0, push("isShow", "hide").size());
        assertEquals(0, push().size());
    }
}
