// Stand-in for the Play billing client's acknowledge parameters, which no registry here serves:
// the token of the purchase to acknowledge.
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {

    public String mPurchaseToken;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        public String mPurchaseToken;

        Builder() {
        }

        public Builder setPurchaseToken(String purchaseToken) {
            mPurchaseToken = purchaseToken;
            return this;
        }

        public AcknowledgePurchaseParams build() {
            AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();
            params.mPurchaseToken = mPurchaseToken;
            return params;
        }
    }
}
