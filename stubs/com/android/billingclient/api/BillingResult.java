// Stand-in for the Play billing client's result, which no registry here serves: the response code
// of one call.
package com.android.billingclient.api;

public class BillingResult {

    public int mResponseCode;

    public BillingResult(@BillingClient.BillingResponseCode int responseCode) {
        mResponseCode = responseCode;
    }

    public int getResponseCode() {
        return mResponseCode;
    }
}
