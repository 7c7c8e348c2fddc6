// Stand-in for the Play billing client's purchase, which no registry here serves. Only
// BillingClient.grantTestPurchase, which only tests call, makes one.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {

    public @interface PurchaseState {
        int PURCHASED = 1;
    }

    public static class PurchasesResult {

        public List<Purchase> mPurchasesList;

        PurchasesResult(List<Purchase> purchasesList) {
            mPurchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return mPurchasesList;
        }
    }

    public String mSku;
    public String mSkuType;
    public String mPurchaseToken;
    /**
     * Always PURCHASED in this stub; the real Purchase reads its state from the purchase JSON and
     * can report PENDING.
     */
    public int mPurchaseState = PurchaseState.PURCHASED;
    public boolean mAcknowledged;

    Purchase(String sku, String skuType, String purchaseToken) {
        mSku = sku;
        mSkuType = skuType;
        mPurchaseToken = purchaseToken;
    }

    public String getSku() {
        return mSku;
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public int getPurchaseState() {
        return mPurchaseState;
    }

    public boolean isAcknowledged() {
        return mAcknowledged;
    }
}
