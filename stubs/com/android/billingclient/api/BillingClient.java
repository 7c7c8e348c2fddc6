// Stand-in for the Play billing client, which no registry here serves. No store is reached: the
// client answers unpaid. It offers only the products a test added and holds only the purchases a
// test granted (see the static test methods at the end). Every call answers synchronously on the
// caller's thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    @Retention(RetentionPolicy.SOURCE)
    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_NOT_OWNED = 8;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public static class Builder {

        public PurchasesUpdatedListener mListener;

        Builder() {
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }

    // Only tests fill these, through the static methods below.
    private static final List<SkuDetails> sTestProducts = new ArrayList<>();
    private static final List<Purchase> sTestPurchases = new ArrayList<>();
    private static int sTokenCount;

    public PurchasesUpdatedListener mListener;
    public boolean mConnected;

    BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        mConnected = true;
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public boolean isReady() {
        return mConnected;
    }

    /**
     * Lists the purchases of that type that a test granted and that were not consumed.
     */
    public Purchase.PurchasesResult queryPurchases(@SkuType String skuType) {
        List<Purchase> purchases = new ArrayList<>();
        for (Purchase purchase : sTestPurchases) {
            if (purchase.mSkuType.equals(skuType)) {
                purchases.add(purchase);
            }
        }
        return new Purchase.PurchasesResult(purchases);
    }

    /**
     * Answers with the products of the params' list and type that a test added; none otherwise.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails skuDetails : sTestProducts) {
            if (params.mSkusList.contains(skuDetails.mSku) && skuDetails.mType.equals(params.mType)) {
                found.add(skuDetails);
            }
        }
        listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found);
    }

    /**
     * No payment can be made: the purchase listener hears of a failure, unless a test granted a
     * purchase of that product, which is then passed on as bought.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (params.mSkuDetails == null) {
            BillingResult unavailable = new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE);
            mListener.onPurchasesUpdated(unavailable, null);
            return unavailable;
        }
        Purchase granted = null;
        for (Purchase purchase : sTestPurchases) {
            if (purchase.mSku.equals(params.mSkuDetails.mSku)) {
                granted = purchase;
            }
        }
        if (granted == null) {
            mListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
        } else {
            mListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Collections.singletonList(granted));
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        Purchase purchase = findByToken(params.mPurchaseToken);
        if (purchase == null) {
            listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED));
            return;
        }
        purchase.mAcknowledged = true;
        listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
    }

    /**
     * A consumed purchase is no longer held.
     */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        Purchase purchase = findByToken(params.mPurchaseToken);
        if (purchase == null) {
            listener.onConsumeResponse(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED), params.mPurchaseToken);
            return;
        }
        sTestPurchases.remove(purchase);
        listener.onConsumeResponse(new BillingResult(BillingResponseCode.OK), params.mPurchaseToken);
    }

    private static Purchase findByToken(String purchaseToken) {
        for (Purchase purchase : sTestPurchases) {
            if (purchase.mPurchaseToken.equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }

    // Only tests call the methods below; the app never does.

    /**
     * Offers the product to querySkuDetailsAsync.
     */
    public static void addTestProduct(SkuDetails skuDetails) {
        sTestProducts.add(skuDetails);
    }

    /**
     * Makes the account hold a purchase of that product (purchased, not acknowledged):
     * queryPurchases lists it and launchBillingFlow for that product answers with it.
     */
    public static Purchase grantTestPurchase(String sku, @SkuType String skuType) {
        sTokenCount++;
        Purchase purchase = new Purchase(sku, skuType, "test-token-" + sTokenCount);
        sTestPurchases.add(purchase);
        return purchase;
    }

    /**
     * Forgets every product and purchase a test added.
     */
    public static void resetTestState() {
        sTestProducts.clear();
        sTestPurchases.clear();
        sTokenCount = 0;
    }
}
