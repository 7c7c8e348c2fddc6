/*
 * Wraps the Play Billing client in one shared manager that tracks subscription status and reports
 * purchase events to registered callbacks. init must run first: it builds the client with this
 * object as purchase listener and connects, after which the current subscriptions set the "vip"
 * preference and the subscription SKU details are cached in mSkuResultMap. purchaseProduct
 * launches the purchase flow; its result comes back through onPurchasesUpdated, which acknowledges
 * or consumes each purchase and then notifies every callback.
 */
package com.norvenor.kny.shimeji.purchase;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.norvenor.kny.shimeji.util.LogUtil;
import com.norvenor.kny.shimeji.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyBillingManager implements PurchasesUpdatedListener {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    public static MyBillingManager instance;

    public final String TAG = MyBillingManager.class.getSimpleName();

    public final List<MyBillingCallback> mBillingCallbacks = new ArrayList<>();
    /**
     * Null until init runs; every method other than getInstance, getSkuResultMap and the callback
     * methods dereferences it.
     */
    public       BillingClient           mBillingClient;
    /**
     * Filled asynchronously after a successful connection, so it can be empty when read soon after
     * init.
     */
    public       Map<String, SkuDetails> mSkuResultMap = new HashMap<>();

    public static MyBillingManager getInstance() {
        if (instance == null) {
            instance = new MyBillingManager();
        }
        return instance;
    }

    public void init(Context context) {
        // enablePendingPurchases is required by the library before build; pending purchases then
        // arrive in a PENDING state, which the acknowledge step skips.
        mBillingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        connectGooglePlayBillingService();
    }

    /**
     * Connects to Google Play billing, then refreshes the purchase state and, on success,
     * loads the predefined SKU details.
     */
    private void connectGooglePlayBillingService() {
        // startConnection returns at once; the listener methods run later when setup completes or
        // the service drops.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                LogUtil.i(TAG, "Setup finished");
                checkPurchased();
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryPreDefineSkuDetails();
                }
            }
            @Override
            public void onBillingServiceDisconnected() {}
        });
    }

    private void checkPurchased() {
        LogUtil.d(TAG, "checkPurchase()");
        // In-app purchases are only logged and do not affect the vip flag.
        List<String> unlockedSkus2 = getInstance().queryInAppPurchased();
        for (String sku : unlockedSkus2) {
            LogUtil.d(TAG, "checkPurchase() unlock sku: " + sku);
        }
        List<String> skus = getInstance().querySubsPurchased();
        for (String sku : skus) {
            LogUtil.d(TAG, "checkPurchase_subs: " + sku);
        }

        // Any subscription returned by the query, for any SKU, sets vip to true; an empty list
        // clears it, so a lapsed subscription turns vip off on the next connection.
        if (skus.size() > 0) {
            LogUtil.d(TAG, "checkPurchase_subs: VIP");
            SharedPreferenceUtil.getInstance().putBoolean("vip", true);
        } else {
            LogUtil.d(TAG, "checkPurchase_subs: NOT_VIP");
            SharedPreferenceUtil.getInstance().putBoolean("vip", false);
        }
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Any non-OK result, including a cancelled flow, or a null list is reported as a failure
        // to every callback.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            processPurchases(purchases);
        } else {
            for (MyBillingCallback callback : mBillingCallbacks) {
                callback.OnPurchaseFail();
            }
        }
    }

    /**
     * BillingClient.SkuType.INAPP : for normal purchases i.e. purchases that will only be made once
     * BillingClient.SkuType.SUBS  : for subscription purchases
     */
    private List<String> queryInAppPurchased() {
        // queryPurchases answers synchronously from the client's local purchase cache; a null list
        // yields an empty result.
        Purchase.PurchasesResult queryInAppPurchases = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        List<Purchase> purchaseList = queryInAppPurchases.getPurchasesList();
        List<String> unlockedSkus = new ArrayList<>();
        if (purchaseList != null) {
            for (Purchase purchase : purchaseList) {
                unlockedSkus.add(purchase.getSku());
            }
        }
        return unlockedSkus;
    }

    private List<String> querySubsPurchased() {
        Purchase.PurchasesResult queryInAppPurchases = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
        List<Purchase> purchaseList = queryInAppPurchases.getPurchasesList();
        List<String> unlockedSkus = new ArrayList<>();
        if (purchaseList != null) {
            for (Purchase purchase : purchaseList) {
                unlockedSkus.add(purchase.getSku());
            }
        }
        return unlockedSkus;
    }

    /**
     * @param skuDetails       SKU details
     */
    public void purchaseProduct(Activity activity, SkuDetails skuDetails) {
        // The flow is launched only when connected, and its outcome arrives later through
        // onPurchasesUpdated; when not connected every callback gets OnPurchaseFail and a new
        // connection starts, so the caller has to retry the purchase itself.
        if (mBillingClient.isReady()) {
            BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
            BillingResult     br         = mBillingClient.launchBillingFlow(activity, flowParams);
            br.getResponseCode();
        }
        else {
            //reconnect
            for (MyBillingCallback callback : mBillingCallbacks) {
                callback.OnPurchaseFail();
            }
            connectGooglePlayBillingService();
        }
    }

    private void queryPreDefineSkuDetails() {
        // Querying inapp sku
        List<String> skuList = Arrays.asList(BillingConstants.IN_APP_SKU);
        // IN_APP_SKU is empty, so only the subscription query below is sent.
        if (skuList.size() > 0) {
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
            mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        LogUtil.i(TAG, "Unsuccessful query for inapp.. Error code: " + billingResult.getResponseCode());
                    }
                    else if (skuDetailsList != null && skuDetailsList.size() > 0) {
                        for (SkuDetails result : skuDetailsList) {
                            LogUtil.i(TAG, "querySkuDetailsAsync: " + result.getSku());
                            mSkuResultMap.put(result.getSku(), result);
                        }
                    }
                }
            });
        }

        // Querying subscription sku
        List<String> skuList2 = Arrays.asList(BillingConstants.SUBSCRIPTIONS_SKU);
        if (skuList2.size() > 0) {
            SkuDetailsParams.Builder paramsSub = SkuDetailsParams.newBuilder();
            paramsSub.setSkusList(skuList2).setType(BillingClient.SkuType.SUBS);
            mBillingClient.querySkuDetailsAsync(paramsSub.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        LogUtil.i(TAG, "Unsuccessful query for subs. Error code: " + billingResult.getResponseCode());
                    }
                    else if (skuDetailsList != null && skuDetailsList.size() > 0) {
                        for (SkuDetails result : skuDetailsList) {
                            LogUtil.i(TAG, "querySkuDetailsAsync: " + result.getSku());
                            // Results are keyed by SKU id, so a later response for the same id
                            // replaces the earlier entry.
                            mSkuResultMap.put(result.getSku(), result);
                        }
                    }
                }
            });
        }
    }

    /**
     * Unlike the predefined query, this result is not cached; only the first returned detail goes
     * to the callbacks, and an error or an empty result notifies no one.
     */
    public void querySkuDetails(String skuId, @BillingClient.SkuType final String skuType) {
        LogUtil.i(TAG, "querySkuDetails " + skuId);
        List<String> skuList = new ArrayList<>();
        skuList.add(skuId);
        final SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(skuType);
        mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    LogUtil.i(TAG, "Unsuccessful query for inapp.. Error code: " + billingResult.getResponseCode());
                }
                else if (skuDetailsList != null && skuDetailsList.size() > 0) {
                    LogUtil.i(TAG, "querySkuDetails result" + skuDetailsList.get(0));

                    for (MyBillingCallback callback : mBillingCallbacks) {
                        callback.OnQuerySkuDetail(skuDetailsList.get(0));
                    }
                }
            }
        });
    }

    private void processPurchases(@NonNull List<Purchase> purchasesList) {
        for (Purchase purchase : purchasesList) {
            // IN_APP_CONSUME_SKU is empty, so every purchase currently takes the acknowledge path.
            if (Arrays.asList(BillingConstants.IN_APP_CONSUME_SKU).contains(purchase.getSku())) {
                handleConsumablePurchasesAsync(purchase);
            }
            else {
                acknowledgeNonConsumablePurchasesAsync(purchase);
            }
        }
    }

    /**
     * Acknowledges a purchased, not yet acknowledged purchase and notifies the callbacks.
     */
    private void acknowledgeNonConsumablePurchasesAsync(final Purchase nonConsumables) {
        AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                LogUtil.i(TAG, "onAcknowledgePurchaseResponse: " + billingResult.getResponseCode());
                // A non-OK acknowledgment notifies no callback.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        for (MyBillingCallback callback : mBillingCallbacks) {
                            callback.OnPurchaseSuccess(nonConsumables.getSku());
                        }
                    }
                    else {
                        for (MyBillingCallback callback : mBillingCallbacks) {
                            callback.OnPurchaseFail();
                        }
                    }
                }
            }
        };
        // Pending purchases and purchases already acknowledged are skipped without any callback,
        // so only a newly completed, unacknowledged purchase produces OnPurchaseSuccess.
        if (nonConsumables.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            LogUtil.i(TAG, "onAcknowledgePurchaseResponse: PURCHASED");
            if (!nonConsumables.isAcknowledged()) {
                LogUtil.i(TAG, "onAcknowledgePurchaseResponse: isAcknowledged not");
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(nonConsumables.getPurchaseToken())
                        .build();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, listener);
            }
        }
    }

    /**
     * Consumes the purchase and notifies the callbacks of the result.
     */
    private void handleConsumablePurchasesAsync(final Purchase consumables) {
        ConsumeParams     consumeParams = ConsumeParams.newBuilder().setPurchaseToken(consumables.getPurchaseToken()).build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (MyBillingCallback callback : mBillingCallbacks) {
                        callback.OnPurchaseSuccess(consumables.getSku());
                    }
                }
                else {
                    for (MyBillingCallback callback : mBillingCallbacks) {
                        callback.OnPurchaseFail();
                    }
                }
            }
        };
        // Consuming lets the same SKU be bought again; results are reported per purchase, so a
        // list of two purchases yields two rounds of callbacks.
        mBillingClient.consumeAsync(consumeParams, listener);
    }

    public Map<String, SkuDetails> getSkuResultMap() {
        // Returns the live map, not a copy, so responses that arrive later show up in it.
        return mSkuResultMap;
    }

    public void addCallback(MyBillingCallback callback) {
        // The same callback can be added twice and then gets each event twice; callbacks must not
        // add or remove callbacks while being notified, since iterating the ArrayList with
        // for-each would then throw ConcurrentModificationException.
        mBillingCallbacks.add(callback);
    }

    public void removeCallback(MyBillingCallback callback) {
        // Removes one occurrence; the singleton keeps every registered callback reachable until it
        // is removed here.
        mBillingCallbacks.remove(callback);
    }
}
