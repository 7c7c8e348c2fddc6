// Stand-in for the Play billing client's product query parameters, which no registry here
// serves: the product ids and their type.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class SkuDetailsParams {

    public List<String> mSkusList = new ArrayList<>();
    public String mType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        public List<String> mSkusList = new ArrayList<>();
        public String mType;

        Builder() {
        }

        public Builder setSkusList(List<String> skusList) {
            mSkusList = new ArrayList<>(skusList);
            return this;
        }

        public Builder setType(@BillingClient.SkuType String type) {
            mType = type;
            return this;
        }

        public SkuDetailsParams build() {
            SkuDetailsParams params = new SkuDetailsParams();
            params.mSkusList = mSkusList;
            params.mType = mType;
            return params;
        }
    }
}
