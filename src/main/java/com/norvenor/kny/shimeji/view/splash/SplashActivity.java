/*
 * Launch screen that starts billing, ads, remote config and two background tasks, then routes the
 * user onward. An "extra_shop" extra opens the shop, a "url" extra opens a web view with that URL,
 * and otherwise the main screen opens after a 2000 ms delay. The delayed post goes through
 * mHandler, which onDestroy clears.
 */
package com.norvenor.kny.shimeji.view.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.dalmevan.ad.waterfall.AdsManager;
import com.dalmevan.ad.waterfall.NotSupportPlatformException;
import com.dalmevan.ad.waterfall.model.AdModel;
import com.norvenor.kny.shimeji.R;
import com.norvenor.kny.shimeji.config.ConfigManager;
import com.norvenor.kny.shimeji.core.network.DataLoadTask;
import com.norvenor.kny.shimeji.core.task.CopyDataTask;
import com.norvenor.kny.shimeji.purchase.MyBillingManager;
import com.norvenor.kny.shimeji.util.LogUtil;
import com.norvenor.kny.shimeji.view.main.MainActivity;
import com.norvenor.kny.shimeji.view.shop.SellingActivity;
import com.norvenor.kny.shimeji.view.webview.WebviewActivity;

public class SplashActivity extends AppCompatActivity {

    public final String TAG = SplashActivity.class.getSimpleName();
    public Context mContext;
    /**
     * Created with the no-argument constructor, so it posts to the thread that builds the
     * activity, where the delayed Runnable then runs.
     */
    public Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // Stored so the Runnable below can build an Intent, since this inside it is the Runnable.
        mContext = this;

        MyBillingManager.getInstance().init(this);
        try {
            // Two ad networks are registered, each with its own app, banner, interstitial and
            // reward ids read from string resources.
            AdsManager.getInstance().init(
                    this,
                    false,
                    new AdModel(
                            "admob",
                            getString(R.string.admob_app_id),
                            getString(R.string.admob_banner_id),
                            getString(R.string.admob_interstitial_id),
                            getString(R.string.admob_reward)
                    ),
                    new AdModel(
                            "unity",
                            getString(R.string.unity_game_id),
                            getString(R.string.unity_banner_id),
                            getString(R.string.unity_popup_id),
                            getString(R.string.unity_reward_id)
                    )
            );
        } catch (NotSupportPlatformException e) {
            // A failed ad setup is only printed; the splash goes on to config and routing.
            e.printStackTrace();
        }

        // Config is fetched here; SellingAdapter later reads its shop model for price visibility.
        ConfigManager.getInstance().fetch(this);

        // Both tasks get empty listeners, so routing below never waits for them to finish.
        new CopyDataTask(this, new CopyDataTask.CopyDataListener() {
            @Override
            public void OnCopyDataSuccessful() {
            }
        }).execute();

        new DataLoadTask(this, new DataLoadTask.OnUpdateDataListener() {
            @Override
            public void OnUpdateDataSuccess() {
            }
        }).execute();


        Intent intent = getIntent();
        // Checked before "url", so an intent carrying both opens the shop.
        if (intent.hasExtra("extra_shop")){
            startActivity(new Intent(this, SellingActivity.class));
            // finish removes the splash so Back from the next screen does not return here.
            finish();
        } else if (intent.hasExtra("url")) {
            // Passed on under the same "url" key.
            String url = intent.getStringExtra("url");
            LogUtil.i(TAG, "openUrl: " + url);
            Intent webviewIntent = new Intent(this, WebviewActivity.class);
            webviewIntent.putExtra("url", url);
            startActivity(webviewIntent);
            finish();
        } else {
            // Show the splash for a short time before opening the main screen
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent main = new Intent(mContext, MainActivity.class);
                    startActivity(main);
                    finish();
                }
            }, 2000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving the splash before the delay passes also drops the main screen it would open.
        mHandler.removeCallbacksAndMessages(null);
    }
}
