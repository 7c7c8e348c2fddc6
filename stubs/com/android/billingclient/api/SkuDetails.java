// Stand-in for the Play billing client's product details, which no registry here serves: read
// from a JSON text with "productId", "price" and "type".
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    public String mOriginalJson;
    public String mSku;
    public String mPrice;
    public String mType;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        JSONObject json = new JSONObject(jsonSkuDetails);
        mOriginalJson = jsonSkuDetails;
        mSku = json.getString("productId");
        mPrice = json.optString("price");
        mType = json.optString("type");
    }

    public String getSku() {
        return mSku;
    }

    public String getPrice() {
        return mPrice;
    }

    @Override
    public String toString() {
        return "SkuDetails: " + mOriginalJson;
    }
}
