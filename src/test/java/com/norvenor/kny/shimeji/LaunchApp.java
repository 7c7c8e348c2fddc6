/*
 * A manual runner rather than a test with assertions. It launches the splash from the package's
 * launcher intent, lets the delayed start fire, then launches whichever activity the splash
 * started, and prints the visible view tree of each. start loads the activity class named in the
 * intent, sets it up and drains the main looper. print walks the views depth first and prints only
 * those that have an app resource id or non-empty text.
 */
package com.norvenor.kny.shimeji;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as a phone's launcher does, under Robolectric: `mvn -B test -Dtest=LaunchApp`.
 * Prints each screen that it reaches with the controls shown on it.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher intent names the entry screen, so the run starts where tapping the app icon
        // would.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(intent);
        // The splash opens the main screen after its 2-second delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        start(shadowOf(splash).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        // The class is taken from the intent, so the runner builds whatever activity the splash
        // started without a fixed type.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs work queued on the main looper, so views filled in by posted or inline background
        // steps are present before printing.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + screen.getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
        return activity;
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // App resource ids carry the package id 0x7f in their top byte; for example, 0x7f0a0012
        // >>> 24 is 0x7f. The check therefore leaves out framework ids and views with no id.
        boolean named = view.getId() != View.NO_ID && view.getId() >>> 24 == 0x7f;
        boolean text = view instanceof TextView && ((TextView) view).getText().length() > 0;
        if (named || text) {
            String line = indent + view.getClass().getSimpleName()
                    + (named ? " " + view.getResources().getResourceEntryName(view.getId()) : "");
            if (text) {
                line += " \"" + ((TextView) view).getText() + "\"";
            }
            // Adds the checked state for switches, checkboxes and other compound buttons.
            if (view instanceof CompoundButton) {
                line += ((CompoundButton) view).isChecked() ? " [on]" : " [off]";
            }
            System.out.println(line);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are printed with the same indent, so the output is a flat list rather
                // than a nested one.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
