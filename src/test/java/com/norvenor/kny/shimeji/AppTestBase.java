package com.norvenor.kny.shimeji;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.dalmevan.ad.waterfall.AdsManager;
import com.google.firebase.messaging.FirebaseMessaging;
import com.norvenor.kny.shimeji.cipher.Protector;
import com.norvenor.kny.shimeji.purchase.MyBillingManager;
import com.norvenor.kny.shimeji.util.menu.MenuUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Every test runs the real Application from the manifest, in one Robolectric configuration (so
 * native-lib loads once). Background tasks run at once on the calling thread; the app's
 * singletons that outlive a test are dropped after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The app's server can't be had here: its links go to a closed port on this machine.
        Protector.hostName = "localhost:1/";
    }

    @After
    public void dropSingletons() {
        MenuUtil.instance = null;
        MyBillingManager.instance = null;
        AdsManager.instance = null;
        FirebaseMessaging.instance = null;
        BillingClient.resetTestState();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
