/*
 * Checks the shimeji library end to end: CopyDataTask copying the bundled GIFs, DataLoadTask
 * downloading the server's list, ShimejiListActivity either picking a shimeji or opening Premium,
 * and MainActivity showing the one picked. Tasks run inline under AppTestBase. The helpers read
 * state from the real DBHelper, from the list activity's adapter and from its bound cells, so the
 * assertions see what a user would see.
 */
package com.norvenor.kny.shimeji.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norvenor.kny.shimeji.AppTestBase;
import com.norvenor.kny.shimeji.R;
import com.norvenor.kny.shimeji.cipher.Protector;
import com.norvenor.kny.shimeji.core.database.DBHelper;
import com.norvenor.kny.shimeji.core.model.Shimeji;
import com.norvenor.kny.shimeji.core.network.DataLoadTask;
import com.norvenor.kny.shimeji.core.task.CopyDataTask;
import com.norvenor.kny.shimeji.util.SharedPreferenceUtil;
import com.norvenor.kny.shimeji.view.list.ShimejiListActivity;
import com.norvenor.kny.shimeji.view.list.ShimejiListAdapter;
import com.norvenor.kny.shimeji.view.main.MainActivity;
import com.norvenor.kny.shimeji.view.main.ShimejiDisplayAdapter;
import com.norvenor.kny.shimeji.view.premium.PremiumActivity;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

public class LibraryTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same singleton the app uses: the tests write rows into it, and the activities read from
     * it.
     */
    private final DBHelper db = DBHelper.getInstance();

    /**
     * Idles first so the RecyclerView has laid out and bound its cells;
     * findViewHolderForAdapterPosition returns null for a position that is not bound.
     */
    static View item(RecyclerView grid, int position) {
        idle();
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads names from the adapter's list, so the order checked is the order DBHelper returned.
     */
    private List<String> names(ShimejiListActivity list) {
        List<String> names = new ArrayList<>();
        for (Shimeji s : ((ShimejiListAdapter) list.mLvShimeji.getAdapter()).mShimejis) names.add(s.getName());
        return names;
    }

    private int lockShown(ShimejiListActivity list, int position) {
        return item(list.mLvShimeji, position).findViewById(R.id.img_lock).getVisibility();
    }

    /**
     * The bundled blue GIF, used both as the expected content of a copy and as the body the mock
     * server sends for a GIF.
     */
    private byte[] asset() throws Exception {
        return IOUtils.toByteArray(app.getAssets().open("gif/shimeji_blue.gif"));
    }

    /**
     * Two rows whose files need not exist: 'free' with lock 0 and the later date, and 'locked'
     * with lock 1. In the newest-first list this puts free at position 0 and locked at position 1.
     */
    private void insertFreeAndLocked() {
        db.insertShimeji(new Shimeji("free", new File(app.getFilesDir(), "free.gif").getPath(), "2021-02-01", 0));
        db.insertShimeji(new Shimeji("locked", new File(app.getFilesDir(), "locked.gif").getPath(), "2021-01-01", 1));
    }

    @Test
    public void builtInGifsAreCopiedOnceWithEncryptedPathsAndListed() throws Exception {
        // One flag per run, each set by that task's completion callback.
        boolean[] done = {false, false};
        new CopyDataTask(app, () -> done[0] = true).execute();
        idle();
        assertTrue(done[0]);
        File blue = new File(app.getFilesDir(), "shimeji_blue.gif");
        File green = new File(app.getFilesDir(), "shimeji_green.gif");
        assertArrayEquals(asset(), Files.readAllBytes(blue.toPath()));
        HashSet<String> stored = new HashSet<>();
        // Reads the raw column directly, without going through DBHelper's decoding, to check that
        // the stored paths are in the encrypted form.
        Cursor c = db.dbHelper.getReadableDatabase().rawQuery("SELECT local_path FROM shimeji", null);
        while (c.moveToNext()) stored.add(c.getString(0));
        c.close();
        assertEquals(new HashSet<>(Arrays.asList(Protector.encrypt(blue.getPath()), Protector.encrypt(green.getPath()))), stored);

        // Overwrites the copy with a single byte; if the second run leaves it that way, existing
        // files are not copied again.
        Files.write(blue.toPath(), new byte[]{1});
        new CopyDataTask(app, () -> done[1] = true).execute();
        idle();
        assertTrue(done[1]);
        assertArrayEquals(new byte[]{1}, Files.readAllBytes(blue.toPath()));

        HashSet<String> paths = new HashSet<>();
        // getShimejiList returns paths decrypted, so they match the plain file paths.
        for (Shimeji s : db.getShimejiList()) paths.add(s.getPath());
        assertEquals(new HashSet<>(Arrays.asList(blue.getPath(), green.getPath())), paths);
        ShimejiListActivity list = Robolectric.buildActivity(ShimejiListActivity.class).setup().get();
        assertEquals(new HashSet<>(Arrays.asList("shimeji_blue.gif", "shimeji_green.gif")), new HashSet<>(names(list)));
        // The built-in GIFs are expected to show no lock.
        assertEquals(View.GONE, lockShown(list, 1));
    }

    @Test
    public void pickingAnUnlockedShimejiMakesItActiveAndMainShowsIt() {
        insertFreeAndLocked();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The add button starts the list for a result, using SELECT_GIF_STICKER_CODE.
        main.findViewById(R.id.btn_add).performClick();
        ShadowActivity.IntentForResult req = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MainActivity.SELECT_GIF_STICKER_CODE, req.requestCode);
        // Started from the captured intent, just as the system would start it.
        ShimejiListActivity list = Robolectric.buildActivity(ShimejiListActivity.class, req.intent).setup().get();

        item(list.mLvShimeji, 0).performClick();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Shimeji active = db.getActiveShimejiList().get(0);
        assertEquals(1, db.getActiveShimejiList().size());
        assertEquals("free", active.getName());
        // A pick is stored at DEFAULT_ACTIVE_SIZE, which is 50 percent.
        assertEquals(50, active.getActiveSize());
        assertEquals(new File(app.getFilesDir(), "free.gif").getPath(), active.getPath());

        // Passing RESULT_OK back makes MainActivity reload its adapter from the active list.
        shadowOf(main).receiveResult(req.intent, Activity.RESULT_OK, null);
        ArrayList<Shimeji> shown = ((ShimejiDisplayAdapter) main.mLvGifSticker.getAdapter()).mGifStickers;
        assertEquals(1, shown.size());
        assertEquals("free", shown.get(0).getName());
        // Idles so the RecyclerView lays out the new item before the children are counted.
        idle();
        assertEquals(1, main.mLvGifSticker.getChildCount());
    }

    @Test
    public void lockedOpensPremiumVipUnlocksAllAndBackReturnsNothing() {
        insertFreeAndLocked();
        // Keeps the controller so this same activity can be paused and resumed later.
        ActivityController<ShimejiListActivity> ctl = Robolectric.buildActivity(ShimejiListActivity.class).setup();
        ShimejiListActivity list = ctl.get();
        assertEquals(View.VISIBLE, lockShown(list, 1));
        // Tapping the locked cell opens Premium; the list stays open and nothing becomes active.
        item(list.mLvShimeji, 1).performClick();
        assertEquals(PremiumActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertFalse(list.isFinishing());
        assertTrue(db.getActiveShimejiList().isEmpty());

        // A second list, left with back, reports RESULT_CANCELED and adds nothing.
        ShimejiListActivity back = Robolectric.buildActivity(ShimejiListActivity.class).setup().get();
        back.onBackPressed();
        assertTrue(back.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
        assertTrue(db.getActiveShimejiList().isEmpty());

        // The 'vip' preference is expected to unlock every row once the list reloads.
        SharedPreferenceUtil.getInstance().putBoolean("vip", true);
        // onResume rebuilds the adapter, so the new lock state shows without reopening the screen.
        ctl.pause().resume();
        assertEquals(View.GONE, lockShown(list, 1));
        item(list.mLvShimeji, 1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals("locked", db.getActiveShimejiList().get(0).getName());
    }

    @Test
    public void libraryUpdateDownloadsEachNewGifUntilWholeAndListsThemNewestFirst() throws Exception {
        byte[] gif = asset();
        MockWebServer server = new MockWebServer();
        server.start();
        // Two entries; 'new' is locked and has the later date, so it should be listed first.
        String json = "[{\"name\":\"old\",\"url\":\"" + server.url("/g/old.gif") + "\",\"created_date\":\"2021-01-01\",\"lock\":0},"
                + "{\"name\":\"new\",\"url\":\"" + server.url("/g/new.gif") + "\",\"created_date\":\"2021-03-01\",\"lock\":1}]";
        server.setDispatcher(new Dispatcher() {
            // Only the first request for new.gif is broken partway through its body.
            boolean cutShort = true;

            @Override
            public MockResponse dispatch(RecordedRequest r) {
                if (r.getPath().endsWith("new.gif") && cutShort) {
                    cutShort = false;
                    // Sends the GIF in 64-byte chunks and drops the connection mid-body, so the
                    // download fails partway.
                    return new MockResponse().setChunkedBody(new Buffer().write(gif), 64)
                            .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY);
                }
                // Any other .gif path gets the whole file; every other path, the list URL
                // included, gets the JSON.
                return r.getPath().endsWith(".gif") ? new MockResponse().setBody(new Buffer().write(gif))
                        : new MockResponse().setBody(json);
            }
        });
        int[] done = {0};
        // Run 1 makes three requests: the list, old.gif in full, then new.gif cut short, which
        // throws and ends that pass. Run 2 makes two more: the list and new.gif, since old.gif
        // exists. That gives 5. Run 3 has no network and makes none.
        for (int run = 1; run <= 3; run++) {
            if (run == 3) {
                ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
                // With no active network, DataLoadTask returns before making any request, yet
                // onPostExecute still calls the listener.
                shadowOf(cm).setActiveNetworkInfo(null);
            }
            DataLoadTask task = new DataLoadTask(app, () -> done[0]++);
            task.mUrl = server.url("/list").toString();
            task.execute();
            idle();
            // The listener count rises on every run, including the one that fails partway and the
            // one with no network.
            assertEquals(run, done[0]);
            assertEquals(run == 1 ? 3 : 5, server.getRequestCount());
        }
        server.shutdown();

        // new.gif is complete after the retry, so the cut-short first attempt did not leave a
        // partial file under the final name.
        assertArrayEquals(gif, Files.readAllBytes(new File(app.getFilesDir(), "new.gif").toPath()));
        assertArrayEquals(gif, Files.readAllBytes(new File(app.getFilesDir(), "old.gif").toPath()));
        ShimejiListActivity list = Robolectric.buildActivity(ShimejiListActivity.class).setup().get();
        // Listed with the later created_date first.
        assertEquals(Arrays.asList("new", "old"), names(list));
        // 'new' carries lock 1 from the server, so its cell shows the lock; 'old' carries 0 and
        // does not.
        assertEquals(View.VISIBLE, lockShown(list, 0));
        assertEquals(View.GONE, lockShown(list, 1));
    }
}
