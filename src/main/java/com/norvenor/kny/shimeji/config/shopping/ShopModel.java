/*
 * Holds the shop entry chosen for a user: its target, the URL of its data file, and the enable and
 * show-price flags. Both flags default to false.
 */
package com.norvenor.kny.shimeji.config.shopping;

public class ShopModel {

    public String target;

    public boolean showPrice = false;

    /**
     * FetchPreConfig passes this URL to ItemSellFetcher when a shop model has been stored.
     */
    public String dataFileUrl;

    public boolean enable = false;

    public ShopModel() {
    }

    /**
     * The two boolean parameters are adjacent (enable, then showPrice), so swapping them compiles
     * silently.
     */
    public ShopModel(String dataFileUrl, String target, boolean enable, boolean showPrice) {
        this.dataFileUrl = dataFileUrl;
        this.target = target;
        this.enable = enable;
        this.showPrice = showPrice;
    }

    public String getDataFileUrl() {
        return dataFileUrl;
    }

    public String getTarget() {
        return target;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isShowPrice() {
        return showPrice;
    }

    public ShopModel setDataFileUrl(String dataFileUrl) {
        this.dataFileUrl = dataFileUrl;
        return this;
    }

    public ShopModel setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public ShopModel setShowPrice(boolean showPrice) {
        this.showPrice = showPrice;
        return this;
    }

    public ShopModel setTarget(String target) {
        this.target = target;
        return this;
    }
}
