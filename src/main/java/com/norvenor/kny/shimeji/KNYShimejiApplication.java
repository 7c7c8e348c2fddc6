package com.norvenor.kny.shimeji;

import android.app.Application;

import com.google.firebase.messaging.FirebaseMessaging;
import com.norvenor.kny.shimeji.cipher.Protector;
import com.norvenor.kny.shimeji.core.database.DBHelper;
import com.norvenor.kny.shimeji.util.Constants;
import com.norvenor.kny.shimeji.util.SharedPreferenceUtil;

/**
 * The app's start: sets up what every screen, task and service reads before it runs.
 */
public class KNYShimejiApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferenceUtil.getInstance().init(this);
        DBHelper.getInstance().init(this);
        Protector.initKeys();
        FirebaseMessaging.getInstance().subscribeToTopic(Constants.TOPIC);
    }
}
