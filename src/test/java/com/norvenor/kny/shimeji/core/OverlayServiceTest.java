/*
 * Robolectric tests for the grid of active shimeji in MainActivity, the size setting screen and
 * the overlay service that draws one window per shimeji. mainWith writes rows into the shared
 * DBHelper before building the activity, so the grid loads them on setup. resize and remove act on
 * grid items and then check the database, the grid and the service windows. bindableService
 * registers the service's binder for its component, so it must run before the switch is clicked
 * for MainActivity's bind to reach that instance. The fields sc and main are set by these helpers,
 * and the other helpers read them.
 */
package com.norvenor.kny.shimeji.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.norvenor.kny.shimeji.AppTestBase;
import com.norvenor.kny.shimeji.R;
import com.norvenor.kny.shimeji.core.database.DBHelper;
import com.norvenor.kny.shimeji.core.model.Shimeji;
import com.norvenor.kny.shimeji.core.service.KNYShimejiService;
import com.norvenor.kny.shimeji.util.SharedPreferenceUtil;
import com.norvenor.kny.shimeji.view.main.MainActivity;
import com.norvenor.kny.shimeji.view.main.ShimejiDisplayAdapter;
import com.norvenor.kny.shimeji.view.setting.ShimejiSettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Robolectric records a bind among the started services too: a start and a bind make two. */
public class OverlayServiceTest extends AppTestBase {

    /**
     * Records every started, bound, unbound and stopped service, so the tests can count and
     * inspect them after the activity acts.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    private final DBHelper db = DBHelper.getInstance();
    /**
     * Set by bindableService; the tests use it to deliver the start command by hand and to destroy
     * the service.
     */
    private ServiceController<KNYShimejiService> sc;
    private MainActivity main;

    /**
     * Rows are inserted before the activity is built so that its setup loads them; names and paths
     * follow the position, e.g. sizes (50, 50) give s0 and s1.
     */
    private MainActivity mainWith(int... sizes) {
        for (int i = 0; i < sizes.length; i++) {
            db.insertActiveShimeji(new Shimeji().setName("s" + i).setPath("/s" + i + ".gif").setActiveSize(sizes[i]));
        }
        return main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Reads the sizes from the adapter's own list, so the result shows what the grid holds, in
     * grid order, independent of the database.
     */
    private List<Integer> shown() {
        List<Integer> sizes = new ArrayList<>();
        for (Shimeji s : ((ShimejiDisplayAdapter) main.mLvGifSticker.getAdapter()).mGifStickers) sizes.add(s.getActiveSize());
        return sizes;
    }

    /**
     * Clicking an item is expected to start the setting screen for a result; the request is
     * returned so its code and shimeji ID extra can be checked.
     */
    private ShadowActivity.IntentForResult openSetting(int position) {
        LibraryTest.item(main.mLvGifSticker, position).performClick();
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /**
     * progress is the raw seek bar value and saved is the size expected after the screen applies
     * its floor, e.g. progress 5 saves 20; the preview's last child must then be saved*4 wide, so
     * 75 gives 300.
     */
    private void resize(int position, int progress, int saved) {
        ShadowActivity.IntentForResult req = openSetting(position);
        ShimejiSettingActivity s = Robolectric.buildActivity(ShimejiSettingActivity.class, req.intent).setup().get();
        SeekBar bar = s.findViewById(R.id.skb_size);
        bar.setProgress(progress);
        // setProgress does not end a touch, so the stop-tracking callback is called directly to
        // make the screen apply the value.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        RelativeLayout preview = s.findViewById(R.id.gif_layout);
        assertEquals(saved * 4, preview.getChildAt(preview.getChildCount() - 1).getLayoutParams().width);
        s.findViewById(R.id.btn_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertEquals(saved, db.getShimejiByID(req.intent.getIntExtra("extra_gif_sticker_id", 0)).getActiveSize());
        // Hands the OK result back to MainActivity as the system would once the setting screen
        // closes, which is what refreshes the grid and the overlay.
        shadowOf(main).receiveResult(req.intent, Activity.RESULT_OK, null);
    }

    private void remove(int position) {
        // Clicks the remove icon inside the item; a click on the item itself would open the
        // setting screen instead.
        LibraryTest.item(main.mLvGifSticker, position).findViewById(R.id.img_remove).performClick();
    }

    /**
     * The created instance's binder is registered for the service component, so MainActivity's
     * bindService connects to this same object.
     */
    private KNYShimejiService bindableService() {
        sc = Robolectric.buildService(KNYShimejiService.class).create();
        app.setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), KNYShimejiService.class), sc.get().onBind(null));
        return sc.get();
    }

    /**
     * Returns one width per overlay view in service order; each view must be in the window
     * manager, square and of overlay type, and its width is four times the active size, e.g. 50
     * gives 200.
     */
    private List<Integer> windows(KNYShimejiService svc) {
        List<View> added = ((ShadowWindowManagerImpl) Shadow.extract(svc.mWindowManager)).getViews();
        List<Integer> sizes = new ArrayList<>();
        for (View v : svc.mGifViews) {
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) v.getLayoutParams();
            assertTrue(added.contains(v));
            assertEquals(p.width, p.height);
            assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, p.type);
            sizes.add(p.width);
        }
        return sizes;
    }

    /**
     * Takes views captured before shutdown, because the service's own list is expected to be empty
     * by then.
     */
    private void assertNoWindows(KNYShimejiService svc, List<View> old) {
        assertTrue(svc.mGifViews.isEmpty());
        List<View> added = ((ShadowWindowManagerImpl) Shadow.extract(svc.mWindowManager)).getViews();
        for (View v : old) assertFalse(added.contains(v));
    }

    @Test
    public void resizeSavesSizeNeverUnder20AndRemoveDropsFromDatabaseAndGrid() {
        // In a fresh database the first inserted row is expected to get ID 1, which the request
        // extra and the later removal rely on.
        mainWith(50, 50);
        ShadowActivity.IntentForResult req = openSetting(0);
        assertEquals(MainActivity.CHANGE_GIF_STICKER_SIZE, req.requestCode);
        assertEquals(1, req.intent.getIntExtra("extra_gif_sticker_id", 0));
        resize(0, 75, 75);
        assertEquals(Arrays.asList(75, 50), shown());
        // A progress of 5 is under the floor, so both the database and the grid must hold 20.
        resize(0, 5, 20);
        assertEquals(Arrays.asList(20, 50), shown());

        remove(0);
        assertNull(db.getShimejiByID(1));
        assertEquals(1, db.getActiveShimejiList().size());
        assertEquals(Arrays.asList(50), shown());
    }

    @Test
    public void switchRunsOverlayWithOneWindowPerShimejiUntilTurnedOff() {
        // With overlay permission granted, the switch starts and binds the service at once instead
        // of asking for permission.
        ShadowSettings.setCanDrawOverlays(true);
        KNYShimejiService svc = bindableService();
        mainWith(50, 75, 25).mSwtEnable.performClick();
        // Runs the queued main-looper work so the service connection callback reaches MainActivity
        // before its bound service is checked.
        idle();
        List<Intent> started = app.getAllStartedServices();
        // One start plus the bind, which Robolectric also lists among started services.
        assertEquals(2, started.size());
        assertEquals(KNYShimejiService.class.getName(), started.get(0).getComponent().getClassName());
        assertTrue(app.getBoundServiceConnections().contains(main.mConnection));
        assertSame(svc, main.mBoundService);
        // Sizes 50, 75 and 25 map to windows 200, 300 and 100 wide.
        assertEquals(Arrays.asList(200, 300, 100), windows(svc));
        // Robolectric does not run onStartCommand for a started service, so the start intent is
        // delivered here to get the foreground notification.
        sc.withIntent(started.get(0)).startCommand(0, 1);
        assertNotNull(shadowOf(svc).getLastForegroundNotification());

        remove(2);
        assertEquals(Arrays.asList(200, 300), windows(svc));
        // Resizing the first shimeji to 60 must change its window from 200 to 240 while the other
        // keeps 300.
        resize(0, 60, 60);
        assertEquals(Arrays.asList(240, 300), windows(svc));

        // Copies the views now, since turning off is expected to empty the service's list.
        List<View> old = new ArrayList<>(svc.mGifViews);
        main.mSwtEnable.performClick();
        assertTrue(app.getUnboundServiceConnections().contains(main.mConnection));
        assertEquals(KNYShimejiService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        assertFalse(SharedPreferenceUtil.getInstance().getBoolean("enable_screen_mate"));
        // stopService is only recorded, so the test destroys the service itself before checking
        // that the windows are gone.
        sc.destroy();
        assertNoWindows(svc, old);
    }

    @Test
    public void switchedOffOverlayStaysEmptyWhenTheGridChanges() {
        ShadowSettings.setCanDrawOverlays(true);
        KNYShimejiService svc = bindableService();
        mainWith(50, 75).mSwtEnable.performClick();
        idle();
        List<View> old = new ArrayList<>(svc.mGifViews);
        main.mSwtEnable.performClick();
        sc.destroy();
        // Removing a shimeji after the overlay is off must not bring any window back.
        remove(1);
        assertNoWindows(svc, old);
    }

    @Test
    public void withoutPermissionSwitchAsksForItAndRunsOverlayOnlyOnceGranted() {
        // Without the permission, each switch click must open the overlay settings page for this
        // package instead of starting the service.
        ShadowSettings.setCanDrawOverlays(false);
        bindableService();
        ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class).setup();
        main = ctl.get();
        // The first round leaves the permission denied and the second grants it.
        for (boolean granted : new boolean[]{false, true}) {
            main.mSwtEnable.performClick();
            ShadowActivity.IntentForResult req = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, req.intent.getAction());
            assertEquals("package:com.norvenor.kny.shimeji", req.intent.getDataString());
            assertEquals(MainActivity.ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE, req.requestCode);
            assertTrue(app.getAllStartedServices().isEmpty());
            ShadowSettings.setCanDrawOverlays(granted);
            // Pausing and resuming around the result mirrors returning from the settings page; the
            // result code is always CANCELED, so the outcome has to follow the permission flag
            // alone.
            ctl.pause();
            shadowOf(main).receiveResult(req.intent, Activity.RESULT_CANCELED, null);
            ctl.resume();
            idle();
            assertEquals(granted, SharedPreferenceUtil.getInstance().getBoolean("enable_screen_mate"));
            assertEquals(granted, main.mSwtEnable.isChecked());
            assertEquals(granted, main.mBoundService != null);
        }
        // Only the granted round starts and binds, which again makes two entries.
        assertEquals(2, app.getAllStartedServices().size());
    }
}
