// Stand-in for the Play billing client's consume listener, which no registry here serves.
package com.android.billingclient.api;

public interface ConsumeResponseListener {

    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
