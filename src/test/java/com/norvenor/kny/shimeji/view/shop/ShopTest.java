/*
 * Robolectric tests of the shop screen, SellingActivity, fed by a shop config whose data file URL
 * points at a MockWebServer. Each test saves that config through shopModel, may write the
 * three-item JSON into the cache file, and opens the activity with open. Rows are read through
 * row, and search drives the filter. The tests cover listing a cached file, fetching and saving a
 * missing one, keeping no file after a cut-short download, matching search on name or origin in
 * any case, and a toast when offline with no file.
 */
package com.norvenor.kny.shimeji.view.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.norvenor.kny.shimeji.AppTestBase;
import com.norvenor.kny.shimeji.R;
import com.norvenor.kny.shimeji.config.ConfigManager;
import com.norvenor.kny.shimeji.view.splash.SplashActivity;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

public class ShopTest extends AppTestBase {

    /**
     * As a JUnit rule the server starts before each test and shuts down after it, so enqueued
     * responses never carry over between tests.
     */
    @Rule
    public MockWebServer server = new MockWebServer();

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The shop's cached item list, which tests write before opening the shop or read back after a
     * download.
     */
    private final File cache = new File(app.getFilesDir(), "item_sell.json");

    /**
     * Builds one item's JSON. Cost is "$" plus the name's length, so "Red Mug" (7 characters)
     * gives "$7", and the link appends the name unencoded.
     */
    private String item(String name, String origin, String sale) {
        return "{\"name\":\"" + name + "\",\"origin\":\"" + origin + "\",\"link\":\"https://shop.test/" + name
                + "\",\"cost\":\"$" + name.length() + "\",\"sale\":\"" + sale + "\",\"photos\":[\""
                + server.url("/p.png") + "\"]}";
    }

    private String items() {
        // "north JAPAN" makes Green Cup match a lowercase "japan" search along with Red Mug, and
        // Blue Shirt's "0%" sale is the case whose sale label is hidden.
        return "[" + item("Red Mug", "Japan", "20%") + "," + item("Blue Shirt", "Korea", "0%") + ","
                + item("Green Cup", "north JAPAN", "5%") + "]";
    }

    private void shopModel(boolean showPrice) {
        // show_price decides whether rows show their cost.
        ConfigManager.getInstance().saveShopModel("{\"data_file_url\":\"" + server.url("/items.json")
                + "\",\"target\":\"all\",\"enable\":true,\"show_price\":" + showPrice + "}");
    }

    private SellingActivity open(Intent intent) {
        SellingActivity shop = Robolectric.buildActivity(SellingActivity.class, intent).setup().get();
        idle();
        return shop;
    }

    private SellingAdapter.ViewHolder row(SellingActivity shop, int position) {
        // Before a measure and layout the list has made no view holders, so the lookup would give
        // null; the 1000 by 5000 box leaves room for all three rows.
        shop.mLvShopping.measure(0, 0);
        shop.mLvShopping.layout(0, 0, 1000, 5000);
        return (SellingAdapter.ViewHolder) shop.mLvShopping.findViewHolderForAdapterPosition(position);
    }

    private void search(SellingActivity shop, String query, String... names) {
        shop.mSearchView.setQuery(query, false);
        // Moves the main looper's clock on 400 ms so work the query posts with a delay runs. It
        // then idles every other looper, and the main one again, so filtered results reach the
        // adapter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) shadowOf(looper).idle();
        }
        idle();
        // Checks both count and order; passing no names means the filter must empty the list.
        assertEquals(names.length, shop.mAdapter.getItemCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], row(shop, i).tvName.getText().toString());
        }
    }

    @Test
    public void splashShopExtraOpensShopListingCachedFileWithPriceAndSale() throws Exception {
        FileUtils.writeStringToFile(cache, items(), "UTF-8");
        // The server would answer an empty list, yet three rows are expected, so the rows come
        // from the cached file.
        server.enqueue(new MockResponse().setBody("[]"));
        shopModel(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(app, SplashActivity.class).putExtra("extra_shop", "")).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SellingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        SellingActivity shop = open(next);
        assertEquals(View.GONE, shop.mLoadingView.getVisibility());
        assertEquals(3, shop.mAdapter.getItemCount());
        SellingAdapter.ViewHolder first = row(shop, 0);
        assertEquals("Red Mug", first.tvName.getText().toString());
        assertEquals(View.VISIBLE, first.tvCost.getVisibility());
        assertEquals("$7", first.tvCost.getText().toString());
        assertEquals(View.VISIBLE, first.tvSale.getVisibility());
        assertEquals("20%", first.tvSale.text1);
        assertEquals(View.GONE, row(shop, 1).tvSale.getVisibility());

        first.tvExplore.performClick();
        assertEquals("https://shop.test/Red Mug", shadowOf(shop).getNextStartedActivity().getDataString());
    }

    @Test
    public void shopDownloadsFileWhenNoneCachedAndHidesPrice() throws Exception {
        server.enqueue(new MockResponse().setBody(items()));
        shopModel(false);
        SellingActivity shop = open(new Intent(app, SellingActivity.class));

        // The fetch hit the configured path, and the saved file holds the body unchanged.
        assertEquals("/items.json", server.takeRequest().getPath());
        assertEquals(items(), FileUtils.readFileToString(cache, "UTF-8"));
        assertEquals(3, shop.mAdapter.getItemCount());
        assertEquals(View.GONE, row(shop, 0).tvCost.getVisibility());
    }

    @Test
    public void downloadCutShortKeepsNoFileSoTheNextOpenFetchesAgain() throws Exception {
        // The body comes in 64-byte chunks and the connection drops mid-body; the second response
        // serves the next open.
        server.enqueue(new MockResponse().setChunkedBody(items(), 64)
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        server.enqueue(new MockResponse().setBody(items()));
        shopModel(true);

        assertEquals(0, open(new Intent(app, SellingActivity.class)).mAdapter.getItemCount());
        // No partial file is kept, so the second open fetches again and saves the full body.
        assertFalse(cache.exists());
        assertEquals(3, open(new Intent(app, SellingActivity.class)).mAdapter.getItemCount());
        assertEquals(items(), FileUtils.readFileToString(cache, "UTF-8"));
    }

    @Test
    public void searchFiltersByNameOrOriginInAnyCase() throws Exception {
        FileUtils.writeStringToFile(cache, items(), "UTF-8");
        shopModel(true);
        SellingActivity shop = open(new Intent(app, SellingActivity.class));

        search(shop, "japan", "Red Mug", "Green Cup");
        search(shop, "SHIRT", "Blue Shirt");
        search(shop, "violet");
        search(shop, "", "Red Mug", "Blue Shirt", "Green Cup");
    }

    @Test
    public void noConnectionAndNoFileSaysNoInternet() {
        shopModel(true);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network and no cached file, the shop must show a toast and never contact
        // the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        SellingActivity shop = open(new Intent(app, SellingActivity.class));

        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertEquals(0, shop.mAdapter.getItemCount());
        assertEquals(0, server.getRequestCount());
    }
}
