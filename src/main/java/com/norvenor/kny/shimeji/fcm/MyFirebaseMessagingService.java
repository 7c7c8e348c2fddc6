/*
 * Handles data messages pushed through Firebase Cloud Messaging: each one triggers a background
 * DataLoadTask refresh and may post a custom notification. Optional payload keys default to empty
 * strings, and their values choose the tap intent, an optional downloaded image and whether the
 * notification is shown at all. Messages with an empty data map are ignored, and any exception
 * inside the handler is only logged.
 */
package com.norvenor.kny.shimeji.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.norvenor.kny.shimeji.R;
import com.norvenor.kny.shimeji.core.network.DataLoadTask;
import com.norvenor.kny.shimeji.util.CountryCodeUtil;
import com.norvenor.kny.shimeji.util.LogUtil;
import com.norvenor.kny.shimeji.view.splash.SplashActivity;

import java.util.Map;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public final String TAG            = MyFirebaseMessagingService.class.getSimpleName();
    public final String NOTI_CHANNEL_ID = "fcm_channel_id";

    /**
     * Starts the refresh on the shared thread pool so it runs alongside other AsyncTasks; its
     * success callback does nothing.
     */
    private void updateData(){
       new DataLoadTask(this, new DataLoadTask.OnUpdateDataListener() {
            @Override
            public void OnUpdateDataSuccess() {
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        LogUtil.i(TAG, "onMessageReceived " + remoteMessage.toString());
        try {
            if (remoteMessage.getData().size() > 0) {
                // The refresh starts before the payload is read, so it happens even when no
                // notification is posted later.
                updateData();
                Map<String, String> data = remoteMessage.getData();

                // title and message get no default; when absent they are null.
                String title = data.get("title");
                String msg   = data.get("message");
                String album = "";
                if (data.containsKey("album")) {
                    album = data.get("album");
                }
                String isShow = "";
                if (data.containsKey("isShow")) {
                    isShow = data.get("isShow");
                }
                String url = "";
                if (data.containsKey("url")) {
                    url = data.get("url");
                }
                String image_url = "";
                if (data.containsKey("image")) {
                    image_url = data.get("image");
                }
                String sale = "";
                if (data.containsKey("sale")) {
                    sale = data.get("sale");
                }
                String locate = "";
                if (data.containsKey("locate")) {
                    locate = data.get("locate");
                }
                Intent i;

                // Notification channels exist only from Android O on; creating a channel whose id
                // already exists does not fail, so this runs on every message.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel(NOTI_CHANNEL_ID, "fcm-channel", NotificationManager.IMPORTANCE_HIGH);
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.createNotificationChannel(channel);
                }

                // A random value below 60000 serves as both the PendingIntent request code and the
                // notification id, so successive messages usually get separate notifications and
                // separate intents instead of replacing each other.
                int code = new Random().nextInt(60000);
                // A non-empty sale opens SplashActivity with the url under extra_shop; otherwise
                // an empty url opens SplashActivity, a url containing play.google.com opens a view
                // intent for it, and any other url opens SplashActivity with it under the url
                // extra.
                if (sale.length() == 0) {
                    if (url.length() == 0) {
                        i = new Intent(this, SplashActivity.class);
                        i.setAction("com.open.app");
                    } else if (url.contains("play.google.com")) {
                        i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                    } else {
                        i = new Intent(this, SplashActivity.class);
                        i.setAction("com.open.app");
                        i.putExtra("url", url);
                    }
                } else {
                    i = new Intent(this, SplashActivity.class);
                    i.setAction("com.open.app");
                    i.putExtra("extra_shop", url);
                }

                PendingIntent pendingIntent = PendingIntent.getActivity(this, code, i, PendingIntent.FLAG_UPDATE_CURRENT);
                Uri            soundUri     = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTI_CHANNEL_ID);

                Bitmap bitmap = null;
                LogUtil.i(TAG, "image_url: " + image_url);
                // Glide's blocking get is used here; FirebaseMessagingService delivers messages
                // off the main thread, where waiting on the request is allowed. The image is
                // requested at 720 by 600 pixels.
                if (image_url.length() > 0) {
                    RequestOptions options = new RequestOptions().override(720, 600);
                    try {
                        bitmap = Glide.with(MyFirebaseMessagingService.this)
                                .asBitmap().load(image_url)
                                .apply(options)
                                .submit()
                                .get();
                    } catch (Exception e) {
                        // An image that fails to load leaves the notification without it.
                        LogUtil.e(TAG, e.getMessage());
                    }
                }

                // Get the layouts to use in the custom notification
                RemoteViews notificationSmallView = new RemoteViews(getPackageName(), R.layout.notification_small_layout);
                // The image view is hidden when no bitmap was loaded, so the layout keeps no empty
                // slot.
                if (bitmap != null) {
                    notificationSmallView.setViewVisibility(R.id.image, View.VISIBLE);
                    notificationSmallView.setImageViewBitmap(R.id.image, bitmap);
                } else {
                    notificationSmallView.setViewVisibility(R.id.image, View.GONE);
                }

                notificationSmallView.setTextViewText(R.id.notification_title, title);
                notificationSmallView.setTextViewText(R.id.notification_content, msg);

                // The custom view is wrapped in the decorated style so the system still draws its
                // standard header around it.
                builder.setSmallIcon(R.mipmap.ic_launcher_round)
                        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                        .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                        .setCustomContentView(notificationSmallView)
                        .setSound(soundUri)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true).build();

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                LogUtil.i(TAG, "getUserCountry: " + CountryCodeUtil.getUserCountry(this));
                // The notification posts only when isShow is exactly "show" and locate is empty or
                // equals the user's country code; for example locate "VN" on a device reporting
                // "US" posts nothing. Other isShow values have still run the refresh and the image
                // download above.
                if ("show".equals(isShow)) {
                    if (locate.length() == 0 || CountryCodeUtil.getUserCountry(this).equals(locate))
                        notificationManager.notify(code /* ID of notification */, builder.build());
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }
}
