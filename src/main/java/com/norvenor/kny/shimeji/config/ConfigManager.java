/*
 * Keeps the app's remote configuration. fetch starts a background request to a URL built from the
 * host name supplied by the native library. The save methods store each config section as a raw
 * JSON string under its ConfigConstants key, and the get methods parse that string again on every
 * call into a model or URL. A parsing failure, including a section that was never saved, gives
 * null, or an empty or partial list for the more-apps section. The same preferences also hold a
 * counter of app opens. Protector.initKeys has to run before getLink or fetch, because the host
 * name is read from its static field.
 */
package com.norvenor.kny.shimeji.config;

import android.content.Context;
import android.os.AsyncTask;

import com.norvenor.kny.shimeji.cipher.Protector;
import com.norvenor.kny.shimeji.config.fanpage.Fanpage;
import com.norvenor.kny.shimeji.config.moreapp.AppNativeAds;
import com.norvenor.kny.shimeji.config.redirect.RedirectModel;
import com.norvenor.kny.shimeji.config.shopping.ShopModel;
import com.norvenor.kny.shimeji.config.update.UpdateModel;
import com.norvenor.kny.shimeji.util.LogUtil;
import com.norvenor.kny.shimeji.util.SharedPreferenceUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {

    public final String TAG = ConfigManager.class.getSimpleName();

    /**
     * Created lazily by getInstance on first call and reused afterwards; all config state lives in
     * SharedPreferenceUtil, not in this object.
     */
    public static ConfigManager instance;

    public static ConfigManager getInstance() {
        if (instance == null) instance = new ConfigManager();
        return instance;
    }

    public String getLink() {
        // If Protector.hostName is still null, string concatenation puts the text null into the
        // host part of the URL.
        return "https://" + Protector.hostName + ".com/norvenor-kny-shimeji/api/configs.php";
    }

    public void fetch(Context context) {
        // The request runs on AsyncTask's shared thread pool, so fetch returns without waiting for
        // it.
        FetchPreConfig fetchPreConfig = new FetchPreConfig(context, getLink());
        fetchPreConfig.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Like the other save methods, stores the string as given without checking it; the matching
     * getter parses it later, so malformed JSON only shows up there as a null result.
     */
    public void saveRedirect(String params) {
        SharedPreferenceUtil.getInstance().putString(ConfigConstants.PREF_CONFIG_REDIRECT, params);
    }

    public void saveTeechip(String params) {
        SharedPreferenceUtil.getInstance().putString(ConfigConstants.PREF_CONFIG_TEECHIP, params);
    }

    public void saveYoutube(String params) {
        SharedPreferenceUtil.getInstance().putString(ConfigConstants.PREF_CONFIG_YOUTUBE, params);
    }

    public void saveShopModel(String params) {
        SharedPreferenceUtil.getInstance().putString(ConfigConstants.PREF_CONFIG_SHOP_MODEL, params);
    }

    public void saveFanpage(String params) {
        SharedPreferenceUtil.getInstance().putString(ConfigConstants.PREF_CONFIG_FANPAGE, params);
    }

    public void saveUpdate(String params) {
        SharedPreferenceUtil.getInstance().putString(ConfigConstants.PREF_CONFIG_UPDATE_APP, params);
    }

    public void saveMoreApp(String params) {
        SharedPreferenceUtil.getInstance().putString(ConfigConstants.PREF_CONFIG_MORE_APP, params);
    }

    /**
     * An empty stored string (the default when nothing was saved) or a missing or mistyped field
     * makes JSONObject throw. The exception is caught and turned into a null return, so callers
     * must check for null.
     */
    public UpdateModel getUpdate() {
        try {
            JSONObject jsonObject = new JSONObject(SharedPreferenceUtil.getInstance().getString(ConfigConstants.PREF_CONFIG_UPDATE_APP, ""));
            boolean enable = jsonObject.getBoolean("enable");
            long versionCode = jsonObject.getLong("versionCode");
            String versionName = jsonObject.getString("versionName");
            String title = jsonObject.getString("title");
            String message = jsonObject.getString("message");
            LogUtil.i(TAG, "versionCode" + versionCode);
            return new UpdateModel(enable, versionCode, versionName, title, message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Needs all four fields; for example, a stored object without url returns null even if enable
     * is true.
     */
    public RedirectModel getRedirect() {
        try {
            JSONObject jsonObject = new JSONObject(SharedPreferenceUtil.getInstance().getString(ConfigConstants.PREF_CONFIG_REDIRECT, ""));
            boolean enable = jsonObject.getBoolean("enable");
            String title = jsonObject.getString("title");
            String message = jsonObject.getString("message");
            String url = jsonObject.getString("url");
            return new RedirectModel(enable, title, message, url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when the section is absent or has no url field.
     */
    public String getTeechipUrl() {
        try {
            JSONObject jsonObject = new JSONObject(SharedPreferenceUtil.getInstance().getString(ConfigConstants.PREF_CONFIG_TEECHIP, ""));
            return jsonObject.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getYoutubeUrl() {
        try {
            JSONObject jsonObject = new JSONObject(SharedPreferenceUtil.getInstance().getString(ConfigConstants.PREF_CONFIG_YOUTUBE, ""));
            return jsonObject.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the snake_case keys data_file_url and show_price, unlike the other sections; all four
     * fields must be present.
     */
    public ShopModel getShopModel() {
        try {
            JSONObject jsonObject = new JSONObject(SharedPreferenceUtil.getInstance().getString(ConfigConstants.PREF_CONFIG_SHOP_MODEL, ""));
            String data_file_url = jsonObject.getString("data_file_url");
            String target = jsonObject.getString("target");
            boolean enable = jsonObject.getBoolean("enable");
            boolean show_price = jsonObject.getBoolean("show_price");
            return new ShopModel(data_file_url, target, enable, show_price);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Fanpage getFanpage() {
        try {
            JSONObject jsonObject = new JSONObject(SharedPreferenceUtil.getInstance().getString(ConfigConstants.PREF_CONFIG_FANPAGE, ""));
            String link = jsonObject.getString("link");
            String target = jsonObject.getString("target");
            boolean enable = jsonObject.getBoolean("enable");
            return new Fanpage(link, target, enable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ArrayList<AppNativeAds> getMoreApp() {
        // Created before parsing, so the method never returns null: an empty or unparsable section
        // yields an empty list.
        ArrayList<AppNativeAds> list = new ArrayList<>();
        String json = SharedPreferenceUtil.getInstance().getString(ConfigConstants.PREF_CONFIG_MORE_APP, "");
        try {
            JSONObject jsonObject = new JSONObject(json);
            // If an item partway through the array lacks a field, the loop stops there and the
            // items already added are returned; for example, a failure at index 2 returns items 0
            // and 1.
            JSONArray array = jsonObject.getJSONArray("moreapp");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String title = object.getString("title");
                String text = object.getString("text");
                String iconUrl = object.getString("iconUrl");
                String mainImageUrl = object.getString("mainImageUrl");
                String actionUrl = object.getString("actionUrl");
                double stars = object.getDouble("stars");
                long numberOfUser = object.getLong("numberOfUser");
                // The entry's actionUrl value is stored through setPackageName; stars is read as a
                // double and numberOfUser as a long.
                AppNativeAds appNativeAds = new AppNativeAds()
                        .setTitle(title)
                        .setText(text)
                        .setIconUrl(iconUrl)
                        .setMainImageUrl(mainImageUrl)
                        .setPackageName(actionUrl)
                        .setStars(stars)
                        .setNumberOfUser(numberOfUser);
                list.add(appNativeAds);
                LogUtil.i(TAG, "actionUrl: " + actionUrl);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public void increaseOpenCount() {
        // The first call stores 1, since getOpenCount falls back to 0 when the key has never been
        // written.
        int count = getOpenCount() + 1;
        SharedPreferenceUtil.getInstance().putInt(ConfigConstants.PREF_OPEN_COUNT, count);
    }

    public int getOpenCount() {
        return SharedPreferenceUtil.getInstance().getInt(ConfigConstants.PREF_OPEN_COUNT, 0);
    }
}
