// Stand-in for the Play billing client's purchase flow parameters, which no registry here serves:
// the product to buy.
package com.android.billingclient.api;

public class BillingFlowParams {

    public SkuDetails mSkuDetails;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        public SkuDetails mSkuDetails;

        Builder() {
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            mSkuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            BillingFlowParams params = new BillingFlowParams();
            params.mSkuDetails = mSkuDetails;
            return params;
        }
    }
}
