// Stand-in for the Play billing client's consume parameters, which no registry here serves: the
// token of the purchase to consume.
package com.android.billingclient.api;

public class ConsumeParams {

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

        public ConsumeParams build() {
            ConsumeParams params = new ConsumeParams();
            params.mPurchaseToken = mPurchaseToken;
            return params;
        }
    }
}
