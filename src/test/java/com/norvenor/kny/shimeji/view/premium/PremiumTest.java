/*
 * Robolectric tests for buying subscriptions through PremiumActivity and MyBillingManager.
 * grantVip1 registers every subscription product and grants vip_1 through static BillingClient
 * test hooks, and must run before init for the manager to find them. The vip preference and the
 * AdsManager mute flag are read back to see what a purchase or a connection changed.
 */
package com.norvenor.kny.shimeji.view.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.dalmevan.ad.waterfall.AdsManager;
import com.norvenor.kny.shimeji.AppTestBase;
import com.norvenor.kny.shimeji.R;
import com.norvenor.kny.shimeji.purchase.BillingConstants;
import com.norvenor.kny.shimeji.purchase.MyBillingManager;
import com.norvenor.kny.shimeji.util.SharedPreferenceUtil;
import com.norvenor.kny.shimeji.view.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PremiumTest extends AppTestBase {

    private final Context app = RuntimeEnvironment.getApplication();

    private static boolean vip() {
        return SharedPreferenceUtil.getInstance().getBoolean("vip");
    }

    private static void grantVip1() throws Exception {
        for (String sku : BillingConstants.SUBSCRIPTIONS_SKU) {
            // The price is built from the SKU's fifth character, e.g. vip_1 gives $1, which the
            // purchase test later expects on screen.
            BillingClient.addTestProduct(new SkuDetails("{\"productId\":\"" + sku + "\",\"price\":\"$" + sku.charAt(4) + "\",\"type\":\"subs\"}"));
        }
        BillingClient.grantTestPurchase("vip_1", BillingClient.SkuType.SUBS);
    }

    private static void click(PremiumActivity premium, int id) {
        premium.findViewById(id).performClick();
        idle();
    }

    @Test
    public void removeAdsOpensPremiumWhereUnpaidBuyingFails() {
        MyBillingManager.getInstance().init(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_nav_remove_ads).performClick();
        idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PremiumActivity.class.getName(), next.getComponent().getClassName());

        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class, next).setup().get();
        assertEquals(app.getString(R.string.price_unavailable), premium.tvVip1Price.getText().toString());
        for (int id : new int[] {R.id.btn_vip_1, R.id.btn_vip_3, R.id.btn_vip_6, R.id.btn_vip_12}) {
            // Clearing toasts first makes sure each checked toast comes from that click.
            ShadowToast.reset();
            click(premium, id);
            assertEquals(app.getString(R.string.unknown_error), ShadowToast.getTextOfLatestToast());
        }
        assertFalse(premium.isFinishing());
        assertFalse(vip());
        assertFalse(AdsManager.getInstance().mMutedForever);
    }

    @Test
    public void buyingGrantedProductShowsPriceMakesVipMutesAdsAndCloses() throws Exception {
        grantVip1();
        MyBillingManager.getInstance().init(app);
        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class).setup().get();

        // init has already set vip from the granted purchase, so it is cleared here to prove the
        // click sets it again.
        SharedPreferenceUtil.getInstance().putBoolean("vip", false);
        click(premium, R.id.btn_vip_1);
        assertTrue(vip());
        assertTrue(AdsManager.getInstance().mMutedForever);
        assertTrue(premium.isFinishing());
        assertEquals(app.getString(R.string.toast_subs_success), ShadowToast.getTextOfLatestToast());
        assertEquals("$1", premium.tvVip1Price.getText().toString());
    }

    @Test
    public void billingConnectionSetsVipFromSubscriptionsFound() throws Exception {
        // A stale true must be overwritten with false when the connection finds no subscriptions,
        // and set true again after vip_1 is granted and init runs once more.
        SharedPreferenceUtil.getInstance().putBoolean("vip", true);
        MyBillingManager.getInstance().init(app);
        assertFalse(vip());

        grantVip1();
        MyBillingManager.getInstance().init(app);
        assertTrue(vip());
    }
}
