// Stand-in for the ad waterfall library's ad model, which no registry here serves: the ids of one
// ad platform.
package com.dalmevan.ad.waterfall.model;

public class AdModel {

    public String name;

    public String appId;

    public String bannerId;

    public String popupId;

    public String rewardId;

    public AdModel(String name, String appId, String bannerId, String popupId, String rewardId) {
        this.name = name;
        this.appId = appId;
        this.bannerId = bannerId;
        this.popupId = popupId;
        this.rewardId = rewardId;
    }
}
