/*
 * Shows the subscription plans with their store prices and starts a purchase when a plan card is
 * tapped. onCreate binds the views, registers this activity as a callback on the shared
 * MyBillingManager and takes its SKU map, which both the price labels and the buy methods read by
 * key. Each buy method passes the SKU under its key to purchaseProduct. The manager then reports
 * back through OnPurchaseSuccess or OnPurchaseFail. The callback is removed in onDestroy, so
 * results only reach a live activity.
 */
package com.norvenor.kny.shimeji.view.premium;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.SkuDetails;
import com.dalmevan.ad.waterfall.AdsManager;
import com.norvenor.kny.shimeji.R;
import com.norvenor.kny.shimeji.purchase.MyBillingCallback;
import com.norvenor.kny.shimeji.purchase.MyBillingManager;
import com.norvenor.kny.shimeji.util.LogUtil;
import com.norvenor.kny.shimeji.util.SharedPreferenceUtil;
import com.norvenor.kny.shimeji.view.main.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class PremiumActivity extends BaseActivity implements MyBillingCallback {

    public final String TAG = PremiumActivity.class.getSimpleName();


    @BindView(R.id.btn_vip_12)
    public CardView btnVip12;
    @BindView(R.id.tv_vip_12_price)
    public TextView tvVip12Price;
    @BindView(R.id.btn_vip_6)
    public CardView btnVip6;
    @BindView(R.id.tv_vip_6_price)
    public TextView tvVip6Price;
    @BindView(R.id.btn_vip_3)
    public CardView btnVip3;
    @BindView(R.id.tv_vip_3_price)
    public TextView tvVip3Price;
    @BindView(R.id.btn_vip_1)
    public CardView btnVip1;
    @BindView(R.id.tv_vip_1_price)
    public TextView tvVip1Price;

    public Map<String, SkuDetails> mPreDefineSkus = new HashMap<>();
    public Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);
        ButterKnife.bind(this);
        mContext = this;
        MyBillingManager.getInstance().addCallback(this);
        // The map is read once here, so SKUs that the manager has not loaded by the time the
        // activity opens are missing from every later lookup in the buy methods.
        mPreDefineSkus = MyBillingManager.getInstance().getSkuResultMap();
        // The four labels are set in order inside one try, so if a key is absent the first
        // exception is logged and every label after it keeps its layout text.
        try {
            tvVip12Price.setText(MyBillingManager.getInstance().getSkuResultMap().get("vip_12").getPrice());
            tvVip6Price.setText(MyBillingManager.getInstance().getSkuResultMap().get("vip_6_fix").getPrice());
            tvVip3Price.setText(MyBillingManager.getInstance().getSkuResultMap().get("vip_3").getPrice());
            tvVip1Price.setText(MyBillingManager.getInstance().getSkuResultMap().get("vip_1").getPrice());
        } catch (Exception ex) {
            LogUtil.e(TAG, ex.getMessage());
        }

    }

    @Override
    public void onDestroy() {
        // The callback is removed before the activity is torn down, so a purchase result that
        // arrives later is not delivered to a finished activity.
        MyBillingManager.getInstance().removeCallback(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @OnClick(R.id.btn_close)
    public void onBtnBackClick() {
        finish();
    }

    @OnClick(R.id.btn_vip_1)
    public void buyVip1() {
        // The key decides which plan is bought, and buyVip6 uses "vip_6_fix" to match the key used
        // for its price label; a key missing from the map yields a null SKU here.
        SkuDetails sku = mPreDefineSkus.get("vip_1");
        MyBillingManager.getInstance().purchaseProduct(this, sku);
    }

    @OnClick(R.id.btn_vip_12)
    public void buyVip12() {
        SkuDetails sku = mPreDefineSkus.get("vip_12");
        MyBillingManager.getInstance().purchaseProduct(this, sku);
    }

    @OnClick(R.id.btn_vip_3)
    public void buyVip3() {
        SkuDetails sku = mPreDefineSkus.get("vip_3");
        MyBillingManager.getInstance().purchaseProduct(this, sku);
    }

    @OnClick(R.id.btn_vip_6)
    public void buyVip6() {
        SkuDetails sku = mPreDefineSkus.get("vip_6_fix");
        MyBillingManager.getInstance().purchaseProduct(this, sku);
    }

    @Override
    public void OnQuerySkuDetail(SkuDetails skuDetails) {

    }


    @Override
    public void OnPurchaseSuccess(String productId) {
        // A success for any product id sets the same "vip" flag and mutes ads for good, then
        // closes the screen, so the plan bought does not change what is unlocked here.
        SharedPreferenceUtil.getInstance().putBoolean("vip", true);
        AdsManager.getInstance().muteAdsForever();
        Toast.makeText(this, getString(R.string.toast_subs_success), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void OnPurchaseFail() {
        // A failure only shows a toast and keeps the activity open so the user can pick a plan
        // again.
        Toast.makeText(this, getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
    }
}
