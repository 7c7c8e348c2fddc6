/*
 * Checks the launch path: the Application's setup has already run, the launcher intent names
 * SplashActivity, and after two seconds the splash starts MainActivity and finishes.
 */
package com.norvenor.kny.shimeji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;
import com.norvenor.kny.shimeji.cipher.Protector;
import com.norvenor.kny.shimeji.util.Constants;
import com.norvenor.kny.shimeji.view.main.MainActivity;
import com.norvenor.kny.shimeji.view.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class AppStartTest extends AppTestBase {

    @Test
    public void launcherStartsSplashThenMainWithTheAppSetUp() {
        // Protector.initKeys has already run in the Application's onCreate before the test body
        // starts.
        assertEquals("kny-shimeji-key1", Protector.aesKey);
        // The Application subscribed to Constants.TOPIC in its onCreate.
        assertTrue(FirebaseMessaging.getInstance().mTopics.contains(Constants.TOPIC));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.norvenor.kny.shimeji");
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Moves the main looper's clock forward two seconds, so the splash's delayed start runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Building MainActivity from the captured intent checks that it sets up without throwing.
        Robolectric.buildActivity(MainActivity.class, next).setup();
    }
}
