/*
 * Keeps the active shimejis on screen as overlay windows while running as a foreground service.
 * onStartCommand creates the notification channel on Android O and above, posts the notification
 * and returns START_STICKY. Clients bind through LocalBinder to reach the running instance and
 * call refreshGifStickers, which reads the active list from DBHelper and adds one GifImageView per
 * entry to the WindowManager. mGifViews holds every view this service has added, so
 * removeGifStickers can take them all off again; it runs before each refresh and on destroy.
 */
package com.norvenor.kny.shimeji.core.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.norvenor.kny.shimeji.R;
import com.norvenor.kny.shimeji.core.database.DBHelper;
import com.norvenor.kny.shimeji.core.model.Shimeji;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

/**
 * Shows each active shimeji as its animated GIF in a window over other apps.
 */
public class KNYShimejiService extends Service {

    /**
     * Id of the foreground notification; startForeground does not accept zero.
     */
    public static final int NOTIFICATION_ID = 1;
    public final String NOTI_CHANNEL_ID = "shimeji_service";

    /**
     * Every binding client gets this same binder, and getService returns the running instance so
     * an activity can call refreshGifStickers on it directly.
     */
    public final IBinder mBinder = new LocalBinder();
    public WindowManager mWindowManager;
    /**
     * Views currently attached through mWindowManager, in the order they were added; only
     * removeGifStickers empties it.
     */
    public ArrayList<GifImageView> mGifViews = new ArrayList<>();

    public class LocalBinder extends Binder {
        public KNYShimejiService getService() {
            return KNYShimejiService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A service started with startForegroundService is stopped by the system unless it goes
        // to the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(NOTI_CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, NOTI_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.service_running))
                .build());
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Replaces the shown windows with one for each active shimeji, square at activeSize percent of
     * 400 px.
     */
    public void refreshGifStickers() {
        removeGifStickers();
        // From Android O onward, overlay windows must use TYPE_APPLICATION_OVERLAY; older versions
        // use TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        for (Shimeji shimeji : DBHelper.getInstance().getActiveShimejiList()) {
            // activeSize is a percentage of 400 px, which comes to activeSize times 4: the default
            // 50 gives 200 px a side, and 25 gives 100.
            int size = shimeji.getActiveSize() * 400 / 100;
            // FLAG_NOT_FOCUSABLE leaves key input with the app underneath, and TRANSLUCENT lets
            // the transparent parts of the GIF show through.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size, type,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            GifImageView gifView = new GifImageView(this);
            Glide.with(this).asGif().load(shimeji.getPath()).into(gifView);
            mWindowManager.addView(gifView, params);
            mGifViews.add(gifView);
        }
    }

    public void removeGifStickers() {
        for (GifImageView gifView : mGifViews) {
            mWindowManager.removeView(gifView);
        }
        // Cleared after the loop, so a second call does not try to remove the same views again.
        mGifViews.clear();
    }

    @Override
    public void onDestroy() {
        // Takes the windows off the screen before the service goes away; otherwise they would stay
        // attached.
        removeGifStickers();
        super.onDestroy();
    }
}
