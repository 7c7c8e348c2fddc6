/*
 * Runs the main screen, which shows the active shimeji in a three-column grid and turns the
 * overlay service on and off from a switch. The enable_screen_mate preference records whether the
 * overlay should run. onCreate, the switch listener and onActivityResult read it or write it, and
 * onResume copies it back onto the switch. Starting the service requires the draw-over-apps
 * permission. When that permission is missing, the request is sent to the system settings screen
 * and the result returns through onActivityResult. While bound, mBoundService is told to refresh
 * after every change to the list. The requests for adding and editing stickers come back through
 * request codes 1 and 2, and both lead to a rebuilt grid.
 */
package com.norvenor.kny.shimeji.view.main;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import angtrim.com.fivestarslibrary.FiveStarsDialog;
import angtrim.com.fivestarslibrary.NegativeReviewListener;
import angtrim.com.fivestarslibrary.NeverRateAppListener;
import angtrim.com.fivestarslibrary.NotNowListener;
import angtrim.com.fivestarslibrary.ReviewListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.norvenor.kny.shimeji.R;
import com.norvenor.kny.shimeji.config.ConfigManager;
import com.norvenor.kny.shimeji.config.fanpage.Fanpage;
import com.norvenor.kny.shimeji.core.database.DBHelper;
import com.norvenor.kny.shimeji.core.model.Shimeji;
import com.norvenor.kny.shimeji.core.service.KNYShimejiService;
import com.norvenor.kny.shimeji.util.LogUtil;
import com.norvenor.kny.shimeji.util.SharedPreferenceUtil;
import com.norvenor.kny.shimeji.util.menu.MenuUtil;
import com.norvenor.kny.shimeji.view.custom.ShowcaseViews;
import com.norvenor.kny.shimeji.view.list.ShimejiListActivity;
import com.norvenor.kny.shimeji.view.premium.PremiumActivity;
import com.norvenor.kny.shimeji.view.setting.ShimejiSettingActivity;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {

    /**
     * Request codes let onActivityResult tell its three callers apart: 3 for the permission
     * screen, 1 for picking a new sticker and 2 for editing one.
     */
    public static final int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 3;
    public static final int SELECT_GIF_STICKER_CODE = 1;
    public static final int CHANGE_GIF_STICKER_SIZE = 2;
    public final String TAG = MainActivity.class.getSimpleName();

    @BindView(R.id.lv_gif_sticker)
    public RecyclerView mLvGifSticker;
    @BindView(R.id.swt_enable)
    public Switch mSwtEnable;
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.drawer_layout)
    public DrawerLayout mDrawerLayout;
    @BindView(R.id.logo)
    public ImageView imgLogo;
    @BindView(R.id.img_bg)
    public ImageView imgBg;
    public Context mContext;
    public ArrayList<Shimeji> mDisplayStickerList = new ArrayList<>();
    /**
     * Set as soon as a bind is requested, not when the connection arrives, so doUnbindService may
     * unbind before onServiceConnected has run.
     */
    public boolean mIsBound;
    /**
     * Non-null only between onServiceConnected and doUnbindService, so every refresh call checks
     * it first.
     */
    public KNYShimejiService mBoundService;

    /**
     * Rebuilds the grid from scratch by reloading the active list from the database and attaching
     * a new adapter. No item is updated in place, so the grid always mirrors the stored state.
     */
    private void refreshUI() {
        mDisplayStickerList = DBHelper.getInstance().getActiveShimejiList();
        ShimejiDisplayAdapter adapter = new ShimejiDisplayAdapter(mDisplayStickerList, new ShimejiDisplayAdapter.Listener() {
            @Override
            public void OnGifStickerClickListener(Shimeji shimeji) {
                Intent i = new Intent(mContext, ShimejiSettingActivity.class);
                i.putExtra("extra_gif_sticker_id", shimeji.getActiveID());
                // The sticker's active id tells the settings screen which entry to edit. A
                // RESULT_OK reply under CHANGE_GIF_STICKER_SIZE then triggers a refresh in
                // onActivityResult.
                startActivityForResult(i, CHANGE_GIF_STICKER_SIZE);
            }

            @Override
            public void OnRemoveGifStickerListener(Shimeji shimeji) {
                // The database is changed first, so the refreshUI call that follows and the
                // service refresh both read the list without the removed sticker.
                DBHelper.getInstance().removeActiveShimeji(shimeji);
                refreshUI();
                if (mBoundService != null) {
                    mBoundService.refreshGifStickers();
                }
            }
        });
        mLvGifSticker.setAdapter(adapter);
    }

    @OnClick(R.id.btn_shopping)
    public void OnBtnShoppingClick(){
        MenuUtil.getInstance(this).shopping();
    }

    @OnClick(R.id.btn_fb_like)
    public void OnFacebookLikeClick(){
        MenuUtil.getInstance(this).fb();
    }

    @OnClick(R.id.btn_close)
    public void OnNavCloseClick() {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(Gravity.START);
        }
    }

    @OnClick(R.id.btn_nav_fb)
    public void OnNavFbClick() {
        MenuUtil.getInstance(this).fb();
        mDrawerLayout.closeDrawers();
    }

    @OnClick(R.id.btn_nav_info)
    public void OnNavInfoClick() {
        MenuUtil.getInstance(this).about(this);
        mDrawerLayout.closeDrawers();
    }

    @OnClick(R.id.btn_nav_more_app)
    public void OnNavMoreAppClick() {
        MenuUtil.getInstance(this).moreApp();
        mDrawerLayout.closeDrawers();
    }

    @OnClick(R.id.btn_nav_rate)
    public void OnNavRateClick() {
        MenuUtil.getInstance(this).rate();
        mDrawerLayout.closeDrawers();
    }

    @OnClick(R.id.btn_nav_share)
    public void OnNavShareClick() {
        MenuUtil.getInstance(this).share();
        mDrawerLayout.closeDrawers();
    }

    @OnClick(R.id.btn_youtube)
    public void OnYoutubeClick(){
        MenuUtil.getInstance(this).ytb();
    }

    /**
     * Returns true when overlays are allowed: either the device runs below Android 6.0, where the
     * permission does not exist, or it has already been granted. Otherwise it opens the system
     * overlay settings for this package and returns false. The caller then does nothing, and
     * onActivityResult completes the start once the user comes back.
     */
    public boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(MainActivity.this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE);
                return false;
            }
        }
        return true;
    }

    /**
     * The binder is assumed to be the service's LocalBinder, so the service must run in this
     * process.
     */
    public ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Called when the connection with the service has been
            // established, giving us the object we can use to
            // interact with the service.
            mBoundService = ((KNYShimejiService.LocalBinder) service).getService();
            // Refreshes as soon as the connection arrives, so the overlay matches the database
            // even if the list changed before binding finished.
            mBoundService.refreshGifStickers();
        }

        public void onServiceDisconnected(ComponentName className) {
        }
    };

    public void doBindService() {
        // BIND_AUTO_CREATE creates the service if it is not already running, so binding alone can
        // bring it up.
        bindService(new Intent(this, KNYShimejiService.class), mConnection, Context.BIND_AUTO_CREATE);
        mIsBound = true;
    }

    public void doUnbindService() {
        if (mIsBound) {
            unbindService(mConnection);
            mIsBound = false;
            // Clearing the reference makes the later refresh calls skip the service until a new
            // connection arrives.
            mBoundService = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The permission state decides the preference. Denial records the overlay as
                // disabled, and onResume then unchecks the switch. A grant records it as enabled,
                // then starts and binds the service.
                if (!Settings.canDrawOverlays(this)) {
                    SharedPreferenceUtil.getInstance().putBoolean("enable_screen_mate", false);
                } else {
                    SharedPreferenceUtil.getInstance().putBoolean("enable_screen_mate", true);
                    startService(new Intent(this, KNYShimejiService.class));
                    doBindService();
                }
            }
        } else if (requestCode == SELECT_GIF_STICKER_CODE || requestCode == CHANGE_GIF_STICKER_SIZE) {
            // Both sticker screens are handled the same way: only RESULT_OK triggers a refresh, so
            // a cancelled pick leaves the grid and the service untouched.
            if (resultCode == Activity.RESULT_OK) {
                refreshUI();
                if (mBoundService != null) {
                    mBoundService.refreshGifStickers();
                }
            }
        }
    }

    @OnClick(R.id.btn_nav_remove_ads)
    public void onBtnRemoveAdsClicked() {
        startActivity(new Intent(this, PremiumActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = this;

        // Must follow setContentView, because the bound views are looked up in the content just
        // set. The @BindView fields stay null until this call.
        ButterKnife.bind(this);

        // Users with the vip preference set never see the remove-ads entry.
        if(SharedPreferenceUtil.getInstance().getBoolean("vip",false)){
            findViewById(R.id.btn_nav_remove_ads).setVisibility(View.GONE);
        }

        String youtubeUrl = ConfigManager.getInstance().getYoutubeUrl();
        // Each optional button is shown only when its config value is present. For example, a null
        // or empty YouTube URL leaves btn_youtube GONE.
        if(youtubeUrl!=null&&youtubeUrl.length()>0){
            findViewById(R.id.btn_youtube).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.btn_youtube).setVisibility(View.GONE);
        }

        Fanpage fanpage = ConfigManager.getInstance().getFanpage();
        if(fanpage!=null&&fanpage.isEnable()){
            findViewById(R.id.btn_fb_like).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.btn_fb_like).setVisibility(View.GONE);
        }

        String teechipUrl = ConfigManager.getInstance().getTeechipUrl();
        if(teechipUrl!=null&&teechipUrl.length()>0){
            findViewById(R.id.btn_shopping).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.btn_shopping).setVisibility(View.GONE);
        }

        if(ConfigManager.getInstance().getMoreApp().size()>0){
            findViewById(R.id.btn_nav_more_app).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.btn_nav_more_app).setVisibility(View.GONE);
        }

        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .centerCrop();
        Glide.with(this)
                .asBitmap()
                .load(R.drawable.bg)
                .apply(options)
                .into(imgBg);

        // Starts a guided tour that points first at the enable switch and then at the add button,
        // with a title and detail text for each.
        new ShowcaseViews.Builder(this)
                .setStyle(R.style.ToolTipsTheme)
                .setShotMode(2)
                .addView(new ShowcaseViews.ViewProperties(R.id.swt_enable, getString(R.string.enable_title), getString(R.string.enable_detail)))
                .addView(new ShowcaseViews.ViewProperties(R.id.btn_add, getString(R.string.add_title), getString(R.string.add_detail)))
                .setListener(new ShowcaseViews.ShowcaseViewsListener() {
                    @Override
                    public void onShowcaseEnd(boolean isEdited) {

                    }

                    @Override
                    public void onShowcaseStart() {

                    }
                })
                .show();

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(drawerToggle);
        // syncState aligns the toggle's icon with the drawer's current open or closed state.
        drawerToggle.syncState();


        // Set after syncState so this custom menu icon replaces the one the drawer toggle
        // installed on the toolbar.
        mToolbar.setNavigationIcon(R.drawable.ic_menu);
        mSwtEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // When the permission is missing, the switch stays checked but nothing starts
                    // here. onActivityResult later starts the service or resets the preference.
                    if (checkPermission()) {
                        Intent startIntent = new Intent(mContext, KNYShimejiService.class);
                        startService(startIntent);
                        doBindService();
                        SharedPreferenceUtil.getInstance().putBoolean("enable_screen_mate", true);
                    }
                } else {
                    Intent stopIntent = new Intent(mContext, KNYShimejiService.class);
                    // Unbinding happens first because a service bound with BIND_AUTO_CREATE is not
                    // destroyed by stopService while a binding remains.
                    doUnbindService();
                    stopService(stopIntent);
                    SharedPreferenceUtil.getInstance().putBoolean("enable_screen_mate", false);
                }
            }
        });
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        mLvGifSticker.setLayoutManager(manager);
        // The layout manager is set first, so the adapter attached by refreshUI can lay out its
        // cells.
        refreshUI();

        // Restores the overlay on launch if it was left enabled. On Android 8.0 and later the
        // service is started as a foreground service.
        if (SharedPreferenceUtil.getInstance().getBoolean("enable_screen_mate", false)) {
            Intent startIntent = new Intent(MainActivity.this, KNYShimejiService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(startIntent);
            } else {
                startService(startIntent);
            }
            doBindService();
        }
    }

    @OnClick(R.id.btn_add)
    public void onBtnAddClicked() {
        Intent intent = new Intent(mContext, ShimejiListActivity.class);
        startActivityForResult(intent, SELECT_GIF_STICKER_CODE);
    }

    @Override
    public void onDestroy() {
        // Releases the binding before the activity is destroyed so the connection is not leaked. A
        // started service keeps running.
        doUnbindService();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (SharedPreferenceUtil.getInstance().getBoolean("enable_screen_mate", false)) {
            // Syncs the switch with the stored preference. A change in checked state fires the
            // switch listener, so resuming with the preference true and the switch off runs the
            // start-and-bind path again.
            mSwtEnable.setChecked(true);
        } else {
            mSwtEnable.setChecked(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Only a back press with the drawer closed can exit or
        // show the rating prompt.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            if (SharedPreferenceUtil.getInstance().getBoolean("never_show_rate_app", false)) {
                finish();
            } else {
                // The first ever exit only sets first_time and finishes, and the prompt appears
                // from the next exit on. For example, first launch back leads to finish, while a
                // later launch back opens the dialog.
                boolean isFirstTime = SharedPreferenceUtil.getInstance().getBoolean("first_time", false);
                if (isFirstTime) {
                    FiveStarsDialog fiveStarsDialog = new FiveStarsDialog(this, getResources().getString(R.string.dev_email));
                    fiveStarsDialog.setRateText(getResources().getString(R.string.rate_dialog_content))
                            .setTitle(getResources().getString(R.string.rate_dialog_title))
                            .setForceMode(true)
                            .setStarColor(Color.parseColor("#FFD600"))
                            .setReviewListener(new ReviewListener() {
                                @Override
                                public void onReview(int rating) {
                                    LogUtil.i(TAG, "onReview");
                                    // A review, a negative review and a never choice all set
                                    // never_show_rate_app, so later back presses finish straight
                                    // away.
                                    SharedPreferenceUtil.getInstance().putBoolean("never_show_rate_app", true);
                                }
                            })
                            .setNegativeReviewListener(new NegativeReviewListener() {
                                @Override
                                public void onNegativeReview(int rating) {
                                    LogUtil.i(TAG, "onNegativeReview");
                                    SharedPreferenceUtil.getInstance().putBoolean("never_show_rate_app", true);
                                }
                            })
                            .setNeverRateAppListener(new NeverRateAppListener() {
                                @Override
                                public void OnNeverRateApp() {
                                    SharedPreferenceUtil.getInstance().putBoolean("never_show_rate_app", true);
                                    LogUtil.i(TAG, "setNeverRateAppListener");
                                }
                            })
                            .setNotNowListener(new NotNowListener() {
                                @Override
                                public void OnNotNowReview() {
                                    // Choosing not now closes the app without setting the flag, so
                                    // the prompt returns on the next exit.
                                    finish();
                                }
                            })
                            .setUpperBound(4).showAfter(0);
                } else {
                    SharedPreferenceUtil.getInstance().putBoolean("first_time", true);
                    finish();
                }
            }
        }
    }
}
