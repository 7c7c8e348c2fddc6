/*
 * Runs FetchPreConfig against a local MockWebServer and checks where each part of a config reply
 * ends up: ConfigManager, AdsManager, and a shop data file in the files folder. fetch queues the
 * given replies in order, runs the task (inline, under AppTestBase), then drains the main looper.
 * One test sends a reply with every section and follows the second request to the shop URL. The
 * other drops one section and expects nothing saved and no second request.
 */
package com.norvenor.kny.shimeji.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.dalmevan.ad.waterfall.AdsManager;
import com.dalmevan.ad.waterfall.model.AdModel;
import com.norvenor.kny.shimeji.AppTestBase;
import com.norvenor.kny.shimeji.cipher.Protector;
import com.norvenor.kny.shimeji.config.update.UpdateModel;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class RemoteConfigTest extends AppTestBase {

    /**
     * Written with single quotes for readability and converted to JSON by the replace. The fanpage
     * and shopping lists each hold a 'def' entry and a 'US' entry, so the tests can tell which
     * target was picked.
     */
    private static final String REPLY = ("{'ads_config':{'ad_waterfall':['unity','admob'],'ad_time':45,"
            + "'ad_model':[{'name':'admob','app_id':'a1','banner_id':'b1','popup_id':'p1','reward_id':'r1'}]},"
            + "'update_config':{'enable':true,'versionCode':7,'versionName':'1.7','title':'T','message':'M'},"
            + "'redirect_config':{'enable':true,'title':'RT','message':'RM','url':'http://localhost/r'},"
            + "'fanpage_config':{'fanpage':[{'target':'def','link':'fb-def','enable':false},"
            + "{'target':'US','link':'fb-us','enable':true}]},"
            + "'youtube_config':{'url':'yt'},'teechip_config':{'url':'tee'},"
            + "'moreapp_config':{'moreapp':[{'title':'App1','text':'x','iconUrl':'','mainImageUrl':'',"
            + "'actionUrl':'pkg.one','stars':4.5,'numberOfUser':10}]},"
            + "'shopping_config':{'shopping':[{'target':'US','data_file_url':'SHOP','enable':true,'show_price':true},"
            + "{'target':'def','data_file_url':'http://localhost/def','enable':false,'show_price':false}]}}")
            .replace('\'', '"');

    /**
     * The app's real Application, already set up from the manifest by Robolectric.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();
    private final MockWebServer mServer = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        mServer.start();
        // Sets a lower-case SIM country of 'us'; the assertions expect the US entries to be
        // chosen.
        shadowOf((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("us");
    }

    @After
    public void tearDown() throws Exception {
        mServer.shutdown();
    }

    private void fetch(String... replies) {
        for (String reply : replies) {
            // MockWebServer answers requests in the order the replies were queued, whatever path
            // is asked for.
            mServer.enqueue(new MockResponse().setBody(reply));
        }
        new FetchPreConfig(mContext, mServer.url("/configs").toString()).execute();
        // Runs whatever the task posted to the main looper, such as onPostExecute.
        idle();
    }

    @Test
    public void fullReplyLandsEverySectionAndDownloadsShopData() throws Exception {
        // The 'SHOP' placeholder becomes this server's URL, and the second queued reply answers
        // that download.
        fetch(REPLY.replace("SHOP", mServer.url("/shop.json").toString()), "[{\"id\":1}]");

        // The first recorded request is the config fetch itself.
        RecordedRequest request = mServer.takeRequest();
        assertEquals("POST", request.getMethod());
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        // The token is checked by decrypting it and matching its prefix, not by comparing the
        // whole value.
        assertTrue(Protector.decrypt(body.getString("token")).startsWith(Protector.tokenPrefix));
        assertEquals(Protector.getSignature(mContext), body.getInt("sign"));

        ConfigManager config = ConfigManager.getInstance();
        UpdateModel update = config.getUpdate();
        assertEquals(7, update.getVersionCode());
        assertEquals("1.7", update.getVersionName());
        assertEquals("http://localhost/r", config.getRedirect().getRedirectUrl());
        // Of the 'def' and 'US' fanpage entries, the US one is expected, and it is enabled.
        assertEquals("fb-us", config.getFanpage().getLink());
        assertTrue(config.getFanpage().isEnable());
        assertEquals("yt", config.getYoutubeUrl());
        assertEquals("tee", config.getTeechipUrl());
        assertEquals("pkg.one", config.getMoreApp().get(0).getPackageName());
        // The US shopping entry is the one kept, with its URL and its show_price of true.
        assertEquals(mServer.url("/shop.json").toString(), config.getShopModel().getDataFileUrl());
        assertTrue(config.getShopModel().isShowPrice());

        AdsManager ads = AdsManager.getInstance();
        // The waterfall keeps the order it had in the reply.
        assertEquals(Arrays.asList("unity", "admob"), ads.mWaterFall);
        assertEquals(45, ads.mLimitTime);
        AdModel admob = ads.mAdModels.get("admob");
        assertEquals("a1", admob.appId);
        assertEquals("r1", admob.rewardId);

        // The second request is the shop download, made after the config has been stored.
        assertEquals("/shop.json", mServer.takeRequest().getPath());
        // The downloaded body is saved as item_sell.json in the app's files folder.
        assertEquals("[{\"id\":1}]", FileUtils.readFileToString(new File(mContext.getFilesDir(), "item_sell.json"), "UTF-8"));
    }

    @Test
    public void replyMissingASectionSavesNothing() {
        // Renaming one key leaves the reply with no shopping section.
        fetch(REPLY.replace("\"shopping_config\"", "\"shop\""));

        ConfigManager config = ConfigManager.getInstance();
        // The other sections are present in the reply but are still expected unsaved, so the reply
        // is taken whole or not at all.
        assertNull(config.getUpdate());
        assertNull(config.getFanpage());
        assertNull(config.getYoutubeUrl());
        assertTrue(config.getMoreApp().isEmpty());
        assertTrue(AdsManager.getInstance().mWaterFall.isEmpty());
        // Only the config request was made, so no shop download was started.
        assertEquals(1, mServer.getRequestCount());
        assertFalse(new File(mContext.getFilesDir(), "item_sell.json").exists());
    }
}
