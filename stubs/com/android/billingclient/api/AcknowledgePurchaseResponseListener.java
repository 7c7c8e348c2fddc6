// Stand-in for the Play billing client's acknowledge listener, which no registry here serves.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {

    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
