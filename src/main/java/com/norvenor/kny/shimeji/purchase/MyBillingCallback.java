/*
 * Receives purchase results and fetched SKU details from MyBillingManager.
 */
package com.norvenor.kny.shimeji.purchase;

import com.android.billingclient.api.SkuDetails;

public interface MyBillingCallback {
    void OnPurchaseSuccess(String sku);

    void OnPurchaseFail();

    void OnQuerySkuDetail(SkuDetails skuDetails);
}
