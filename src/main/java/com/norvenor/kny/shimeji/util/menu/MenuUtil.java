/*
 * Runs the app's menu actions by starting activities or dialogs: an info dialog, store rating,
 * links read from ConfigManager, a share sheet, a more-apps screen and a shop link. One shared
 * instance keeps the context from its first creation, and every action starts activities through
 * it.
 */
package com.norvenor.kny.shimeji.util.menu;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.norvenor.kny.shimeji.R;
import com.norvenor.kny.shimeji.config.ConfigManager;
import com.norvenor.kny.shimeji.config.fanpage.Fanpage;
import com.norvenor.kny.shimeji.util.LogUtil;
import com.norvenor.kny.shimeji.view.dialog.AppInfoDialog;
import com.norvenor.kny.shimeji.view.moreapp.MoreAppActivity;

public class MenuUtil {
    public final String TAG = MenuUtil.class.getSimpleName();

    public Context mContext;

    public static MenuUtil instance;

    /**
     * The context argument is used only when the instance is first made; later calls return it
     * unchanged.
     */
    public static MenuUtil getInstance(Context context) {
        if (instance == null) {
            instance = new MenuUtil(context);
        }
        return instance;
    }

    public MenuUtil(Context context) {
        mContext = context;
    }

    public void about(FragmentActivity activity) {
        AppInfoDialog appInfoDialog = new AppInfoDialog();
        appInfoDialog.show(activity.getSupportFragmentManager(), "app_info");
    }

    public void rate() {
        // The market scheme targets a store app; if none handles it, the catch opens the same page
        // over http instead.
        Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // No history keeps the store page off the back stack, and new document with multiple task
        // opens it as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The fallback intent carries none of those flags.
            mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                    + mContext.getPackageName())));
        }
    }

    public void fb() {
        Uri uri = null;
        Fanpage fanpage = ConfigManager.getInstance().getFanpage();
        // Without a configured fanpage the method logs and returns without opening anything.
        if (fanpage != null) {
            uri = Uri.parse(fanpage.getLink());
            LogUtil.i(TAG, "fb-link: " + fanpage.getLink());
        } else {
            LogUtil.i(TAG, "fb-link null");
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(intent);
    }

    public void ytb() {
        Uri uri = null;
        String link = ConfigManager.getInstance().getYoutubeUrl();
        // Same rule as fb: a null YouTube link ends the call early.
        if (link != null) {
            uri = Uri.parse(link);
            LogUtil.i(TAG, "ytb-link: " + link);
        } else {
            LogUtil.i(TAG, "ytb-link null");
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(intent);
    }

    public void share() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        StringBuilder stringBuilder = new StringBuilder();
        // The shared text is the message_share string, a space, then the web store link ending in
        // the package name.
        stringBuilder.append(mContext.getString(R.string.message_share));
        stringBuilder.append(" http://play.google.com/store/apps/details?id=");
        stringBuilder.append(mContext.getPackageName());
        intent.putExtra(Intent.EXTRA_TEXT, stringBuilder.toString());
        intent.setType("text/plain");
        mContext.startActivity(intent);
    }

    public void moreApp() {
        Intent intent = new Intent(mContext, MoreAppActivity.class);
        mContext.startActivity(intent);
    }

    public void shopping(){
        // Unlike fb and ytb, the shop URL from ConfigManager goes straight to Uri.parse.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ConfigManager.getInstance().getTeechipUrl()));
        mContext.startActivity(intent);
    }

}
