/*
 * Downloads a remote JSON config on a background AsyncTask thread and spreads its sections into
 * AdsManager and ConfigManager. doInBackground calls fetchConfig(), which POSTs a token and
 * signature through the one-argument fetchConfig(String). It then reads eight named sections and
 * hands each to its own fetchX handler in a fixed order. Each handler catches its own exceptions,
 * so a malformed section does not stop the ones after it. Once the shop entry has been stored, a
 * separate ItemSellFetcher task is started on the thread pool to fetch the shop's data file.
 */
package com.norvenor.kny.shimeji.config;

import android.content.Context;
import android.os.AsyncTask;

import com.dalmevan.ad.waterfall.AdsManager;
import com.dalmevan.ad.waterfall.model.AdModel;
import com.norvenor.kny.shimeji.cipher.Protector;
import com.norvenor.kny.shimeji.config.shopping.ShopModel;
import com.norvenor.kny.shimeji.shop.data.ItemSellFetcher;
import com.norvenor.kny.shimeji.util.CountryCodeUtil;
import com.norvenor.kny.shimeji.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchPreConfig extends AsyncTask<Void, Void, Void> {

    public final String TAG = FetchPreConfig.class.getSimpleName();

    public Context mContext;
    public String mConfigURL;

    public FetchPreConfig(Context context, String configURL) {
        mContext = context;
        mConfigURL = configURL;
    }

    private void fetchConfig() {
        // The result is null on a network or parse failure, and in that case nothing is stored and
        // no handler runs.
        JSONObject jsonObject = fetchConfig(mConfigURL);
        JSONObject ads_config;
        JSONObject update_config;
        JSONObject redirect_config;
        JSONObject fb_config;
        JSONObject youtube_config;
        JSONObject teechip_config;
        JSONObject moreapp_config;
        JSONObject shopping_config;

        try {
            if (jsonObject != null) {
                LogUtil.i(TAG, "fetchConfig: " + jsonObject.toString());
                // getJSONObject throws if a key is missing or is not an object, so all eight
                // sections must be present. Because every read happens before the first handler
                // runs, one missing section means none of the sections is applied.
                ads_config = jsonObject.getJSONObject("ads_config");
                update_config = jsonObject.getJSONObject("update_config");
                redirect_config = jsonObject.getJSONObject("redirect_config");
                fb_config = jsonObject.getJSONObject("fanpage_config");
                youtube_config = jsonObject.getJSONObject("youtube_config");
                teechip_config = jsonObject.getJSONObject("teechip_config");
                moreapp_config = jsonObject.getJSONObject("moreapp_config");
                shopping_config = jsonObject.getJSONObject("shopping_config");

                // The handlers never receive null from here, since getJSONObject either returns an
                // object or throws. Their null checks only matter to other callers.
                fetchAdConfig(ads_config);
                fetchUpdate(update_config);
                fetchRedirect(redirect_config);
                fetchFanpage(fb_config);
                fetchYoutube(youtube_config);
                fetchTeechip(teechip_config);
                fetchMoreApp(moreapp_config);
                fetchShopping(shopping_config);

                // This must run after fetchShopping, because that call stores the shop model read
                // here. With no shop entry for this user there is no shop file to fetch.
                ShopModel shopModel = ConfigManager.getInstance().getShopModel();
                if (shopModel != null) {
                    ItemSellFetcher sellFetcher = new ItemSellFetcher(mContext, shopModel.getDataFileUrl());
                    // THREAD_POOL_EXECUTOR is inherited from AsyncTask, so the sell fetcher runs
                    // in parallel instead of waiting on the serial default executor.
                    sellFetcher.executeOnExecutor(THREAD_POOL_EXECUTOR);
                }
            }
        } catch (Exception e) {
            // Any failure here, including one from the shop lookup, is only printed. The task
            // still ends normally.
            e.printStackTrace();
        }
    }

    /**
     * Expects ad_waterfall (an array of strings), ad_time (a long) and ad_model (an array of
     * objects with name, app_id, banner_id, popup_id and reward_id). Saves happen in that order
     * and are not rolled back. For example, if ad_time is missing, the waterfall is already saved
     * but no ad models are.
     */
    public void fetchAdConfig(JSONObject jsonObject) {
        try {
            if (jsonObject != null) {
                LogUtil.i(TAG, jsonObject.toString());
                JSONArray ad_waterfall = jsonObject.getJSONArray("ad_waterfall");
                ArrayList<String> waterFall = new ArrayList<>();
                // Array order is kept in the list, so the first network in the JSON is the first
                // entry passed to saveWaterFall.
                for (int i = 0; i < ad_waterfall.length(); i++) {
                    waterFall.add(ad_waterfall.getString(i));
                }
                AdsManager.getInstance().saveWaterFall(waterFall);

                long adTime = jsonObject.getLong("ad_time");
                AdsManager.getInstance().setLimitTime(adTime);

                JSONArray ad_model = jsonObject.getJSONArray("ad_model");
                for (int i = 0; i < ad_model.length(); i++) {
                    JSONObject adModelJson = ad_model.getJSONObject(i);

                    String name = adModelJson.getString("name");
                    String application_id = adModelJson.getString("app_id");
                    String banner_id = adModelJson.getString("banner_id");
                    String popup_id = adModelJson.getString("popup_id");
                    String reward_id = adModelJson.getString("reward_id");
                    // saveAdModel is called once per array entry, in array order.
                    AdsManager.getInstance().saveAdModel(new AdModel(name, application_id, banner_id, popup_id, reward_id));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An entry whose target equals the user's country is saved and ends the loop. Each "def" entry
     * met before that is also saved. For example, with [def, US] a US user gets def saved and then
     * US. With [US, def] the loop stops before def. A user in any other country gets only def, and
     * with no match and no def, saveFanpage is never called.
     */
    public void fetchFanpage(JSONObject fb_json) {
        try {
            if (fb_json != null) {
                LogUtil.i(TAG, "fb_json: " + fb_json.toString());
                JSONArray fanpages = fb_json.getJSONArray("fanpage");
                for (int i = 0; i < fanpages.length(); i++) {
                    JSONObject fanpage = fanpages.getJSONObject(i);
                    String target = fanpage.getString("target");
                    if (target != null) {
                        // This is exact string equality, so a target must match the country code
                        // returned by CountryCodeUtil character for character.
                        if (CountryCodeUtil.getUserCountry(mContext).equals(target)) {
                            ConfigManager.getInstance().saveFanpage(fanpage.toString());
                            break;
                        } else if ("def".equals(target)) {
                            ConfigManager.getInstance().saveFanpage(fanpage.toString());
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The section is stored as its JSON text without checking any fields. Parsing is left to
     * whoever reads it from ConfigManager.
     */
    public void fetchMoreApp(JSONObject moreapp_json) {
        try {
            if (moreapp_json != null) {
                String moreAppString = moreapp_json.toString();
                LogUtil.i(TAG, "moreapp_json: " + moreapp_json);
                ConfigManager.getInstance().saveMoreApp(moreAppString);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like the more-app section, this is stored as raw JSON text with no validation.
     */
    public void fetchRedirect(JSONObject redirect_json) {
        try {
            if (redirect_json != null) {
                String redirectString = redirect_json.toString();
                LogUtil.i(TAG, "redirect_json: " + redirect_json);
                ConfigManager.getInstance().saveRedirect(redirectString);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same country-then-"def" selection as fetchFanpage. The saved entry is what
     * fetchConfig reads back through getShopModel to start the sell fetcher.
     */
    public void fetchShopping(JSONObject shopping_json) {
        try {
            if (shopping_json != null) {
                LogUtil.i(TAG, "shopping_json: " + shopping_json.toString());
                JSONArray shoppingArray = shopping_json.getJSONArray("shopping");
                for (int i = 0; i < shoppingArray.length(); i++) {
                    JSONObject shoppingObject = shoppingArray.getJSONObject(i);
                    String target = shoppingObject.getString("target");
                    if (target != null) {
                        if (CountryCodeUtil.getUserCountry(mContext).equals(target)) {
                            ConfigManager.getInstance().saveShopModel(shoppingObject.toString());
                            break;
                        } else if ("def".equals(target)) {
                            ConfigManager.getInstance().saveShopModel(shoppingObject.toString());
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stored as raw JSON text. No fields are read here.
     */
    public void fetchTeechip(JSONObject teechip_json) {
        try {
            if (teechip_json != null) {
                String teeString = teechip_json.toString();
                LogUtil.i(TAG, "teechip_json: " + teechip_json);
                ConfigManager.getInstance().saveTeechip(teeString);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stored as raw JSON text. No fields are read here.
     */
    public void fetchUpdate(JSONObject update_json) {
        try {
            if (update_json != null) {
                String updateString = update_json.toString();
                LogUtil.i(TAG, "update_json: " + update_json);
                ConfigManager.getInstance().saveUpdate(updateString);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stored as raw JSON text. No fields are read here.
     */
    public void fetchYoutube(JSONObject youtube_json) {
        try {
            if (youtube_json != null) {
                String youTubeString = youtube_json.toString();
                LogUtil.i(TAG, "youtube_json: " + youtube_json);
                ConfigManager.getInstance().saveYoutube(youTubeString);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Void doInBackground(Void... voids) {
        fetchConfig();
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        // Nothing is delivered to the UI thread. Results are reached only through the AdsManager
        // and ConfigManager singletons.
        super.onPostExecute(aVoid);
    }

    /**
     * Sends {"token": ..., "sign": ...} as a JSON POST. If adding either value throws, the request
     * is still sent with whatever was added. The method returns the parsed body, or null on an I/O
     * or JSON error.
     */
    public JSONObject fetchConfig(String config_url) {
        final JSONObject jData = new JSONObject();
        try {
            jData.put("token", Protector.buildToken());
            jData.put("sign", Protector.getSignature(this.mContext));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jData.toString());
        OkHttpClient httpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(config_url)
                .post(requestBody)
                .build();
        String result;
        try {
            Response response = httpClient.newCall(request).execute();
            // The whole body is read and parsed whatever the HTTP status is. A JSON error body is
            // returned like a config, and the section reads in fetchConfig() then throw on it.
            result = response.body().string();
            LogUtil.d(TAG, "result: " + result);
            return new JSONObject(result);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
