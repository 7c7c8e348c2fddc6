/*
 * Robolectric tests for MainActivity's screen: which link buttons show according to saved config,
 * what the drawer actions start, how back presses move through first_time and the rate dialog, and
 * the tip tour. Config and preferences are written before start, which builds the activity and
 * runs queued work, because the activity reads them during setup. click returns the activity
 * started by a button, or null when nothing started. rateDialog stores its activity in mMain for
 * answer and the test that calls it.
 */
package com.norvenor.kny.shimeji.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.DialogFragment;

import com.norvenor.kny.shimeji.AppTestBase;
import com.norvenor.kny.shimeji.R;
import com.norvenor.kny.shimeji.config.ConfigManager;
import com.norvenor.kny.shimeji.util.SharedPreferenceUtil;
import com.norvenor.kny.shimeji.view.dialog.AppInfoDialog;
import com.norvenor.kny.shimeji.view.moreapp.MoreAppActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class MainScreenTest extends AppTestBase {

    /**
     * Store query for this app's package; the share text and both rate links must contain it.
     */
    private static final String STORE = "details?id=com.norvenor.kny.shimeji";
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final SharedPreferenceUtil mPrefs = SharedPreferenceUtil.getInstance();
    private MainActivity mMain;

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private Intent click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String json(String text) {
        // Lets JSON be written with single quotes, e.g. {'url':''} becomes {"url":""}.
        return text.replace('\'', '"');
    }

    @Test
    public void configuredControlsShowAndOpenTheirLinks() {
        ConfigManager config = ConfigManager.getInstance();
        config.saveYoutube(json("{'url':'https://localhost/yt'}"));
        config.saveFanpage(json("{'link':'https://localhost/fb','target':'def','enable':true}"));
        config.saveTeechip(json("{'url':'https://localhost/tee'}"));
        config.saveMoreApp(json("{'moreapp':[{'title':'App1','text':'x','iconUrl':'','mainImageUrl':'',"
                + "'actionUrl':'pkg.one','stars':4,'numberOfUser':3}]}"));
        // A vip user is expected to have the remove-ads button hidden.
        mPrefs.putBoolean("vip", true);
        MainActivity main = start();

        assertEquals(View.GONE, main.findViewById(R.id.btn_nav_remove_ads).getVisibility());
        int[] ids = {R.id.btn_youtube, R.id.btn_fb_like, R.id.btn_shopping};
        String[] links = {"https://localhost/yt", "https://localhost/fb", "https://localhost/tee"};
        // Each button must be visible and open a view intent for its own configured link, in the
        // same order as ids.
        for (int i = 0; i < ids.length; i++) {
            assertEquals(View.VISIBLE, main.findViewById(ids[i]).getVisibility());
            Intent open = click(main, ids[i]);
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals(Uri.parse(links[i]), open.getData());
        }

        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_nav_more_app).getVisibility());
        Intent more = click(main, R.id.btn_nav_more_app);
        assertEquals(MoreAppActivity.class.getName(), more.getComponent().getClassName());
        // The more-app list is built from the intent the button started, and must show the one
        // configured entry with its title.
        MoreAppActivity list = Robolectric.buildActivity(MoreAppActivity.class, more).setup().get();
        idle();
        assertEquals(1, list.mLvMoreApp.getAdapter().getItemCount());
        assertEquals("App1", ((TextView) list.mLvMoreApp.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void controlsWithoutConfigStayHidden() {
        // An empty YouTube url and a disabled fan page hide those buttons; shopping and more apps
        // have no config here and must stay hidden too, while remove ads shows for a non-vip user.
        ConfigManager.getInstance().saveYoutube(json("{'url':''}"));
        ConfigManager.getInstance().saveFanpage(json("{'link':'https://localhost/fb','target':'def','enable':false}"));
        MainActivity main = start();

        for (int id : new int[]{R.id.btn_youtube, R.id.btn_fb_like, R.id.btn_shopping, R.id.btn_nav_more_app}) {
            assertEquals(View.GONE, main.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_nav_remove_ads).getVisibility());
    }

    @Test
    public void drawerShowsAboutSharesRatesAndSkipsAnUnsetFanPage() {
        MainActivity main = start();

        click(main, R.id.btn_nav_info);
        // The about box is looked up by its fragment tag, and its title must be the app name.
        DialogFragment about = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("app_info");
        assertTrue(about instanceof AppInfoDialog);
        assertTrue(about.getDialog().isShowing());
        TextView title = about.getDialog().findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals(main.getString(R.string.app_name), title.getText().toString());

        Intent share = click(main, R.id.btn_nav_share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE));

        // With activity checks off, the rate button's market link is returned as is.
        assertEquals("market://" + STORE, click(main, R.id.btn_nav_rate).getDataString());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/" + STORE));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registering a browser for the web store link and turning on activity checks leaves the
        // market link without a handler, so rate is expected to fall back to the web link.
        shadowOf(mApp.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(mApp).checkActivities(true);
        assertEquals(web.getData(), click(main, R.id.btn_nav_rate).getData());
        // No fan page link is configured, so the button starts nothing.
        assertNull(click(main, R.id.btn_nav_fb));
    }

    @Test
    public void firstBackFinishesAndRecordsFirstTime() {
        MainActivity main = start();
        main.onBackPressed();

        assertTrue(main.isFinishing());
        assertTrue(mPrefs.getBoolean("first_time"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    private AlertDialog rateDialog() {
        // Clearing never_show_rate_app makes back show the rate dialog instead of finishing, once
        // first_time is set by the caller.
        mPrefs.putBoolean("never_show_rate_app", false);
        mMain = start();
        mMain.onBackPressed();
        assertFalse(mMain.isFinishing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void answer(int stars, int button) {
        AlertDialog dialog = rateDialog();
        ((RatingBar) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setRating(stars);
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void laterBacksAskForARatingAndEachAnswerIsKept() {
        mPrefs.putBoolean("first_time", true);
        String[] opens = {"market", "mailto"};
        int[] stars = {5, 4};
        // Five stars with the positive button opens the market and four opens mail; both set
        // never_show_rate_app.
        for (int i = 0; i < 2; i++) {
            answer(stars[i], AlertDialog.BUTTON_POSITIVE);
            assertEquals(opens[i], shadowOf(mMain).getNextStartedActivity().getData().getScheme());
            assertTrue(mPrefs.getBoolean("never_show_rate_app"));
        }
        // The negative button also sets the flag; the neutral one finishes the activity and leaves
        // it false as rateDialog set it.
        answer(0, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(mPrefs.getBoolean("never_show_rate_app"));
        answer(0, AlertDialog.BUTTON_NEUTRAL);
        assertTrue(mMain.isFinishing());
        assertFalse(mPrefs.getBoolean("never_show_rate_app"));

        // Once rated, back must finish without a new dialog, so the latest dialog stays the same
        // object.
        Object last = ShadowDialog.getLatestDialog();
        mPrefs.putBoolean("never_show_rate_app", true);
        MainActivity rated = start();
        rated.onBackPressed();
        assertTrue(rated.isFinishing());
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void backClosesAnOpenDrawerFirst() {
        MainActivity main = start();
        // The drawer opens without animation; after back, advancing the clock and computeScroll
        // let the closing finish.
        main.mDrawerLayout.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.mDrawerLayout.computeScroll();
        idle();

        assertFalse(main.mDrawerLayout.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
        // A back press taken by the drawer must not record first_time.
        assertFalse(mPrefs.getBoolean("first_time"));
    }

    @Test
    public void tourShowsEachTipOnATapOnAtMostTwoStarts() {
        // The first start shows the enable tip, and a tap replaces it with the add tip.
        start();
        PopupWindow first = shadowOf(mApp).getLatestPopupWindow();
        TextView tip = (TextView) first.getContentView();
        assertTrue(first.isShowing());
        assertTrue(tip.getText().toString().startsWith(mApp.getString(R.string.enable_title)));

        tip.performClick();
        PopupWindow second = shadowOf(mApp).getLatestPopupWindow();
        assertFalse(first.isShowing());
        assertTrue(((TextView) second.getContentView()).getText().toString().startsWith(mApp.getString(R.string.add_title)));
        // Tapping the last tip closes it without showing another popup.
        second.getContentView().performClick();
        assertFalse(second.isShowing());
        assertSame(second, shadowOf(mApp).getLatestPopupWindow());

        // A second start runs the tour again with a new popup, but a third shows none.
        start();
        PopupWindow again = shadowOf(mApp).getLatestPopupWindow();
        assertNotSame(second, again);
        start();
        assertSame(again, shadowOf(mApp).getLatestPopupWindow());
    }
}
