// Stand-in for the ad waterfall library's manager, which no registry here serves. The ad services
// are not rebuilt, so no ad is ever shown: this only checks the platform names it is given and keeps
// the settings in public fields.
package com.dalmevan.ad.waterfall;

import android.content.Context;

import com.dalmevan.ad.waterfall.model.AdModel;
import com.dalmevan.ad.waterfall.util.AdsLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdsManager {

    public static final List<String> SUPPORTED_PLATFORMS = Arrays.asList("admob", "unity");

    public static AdsManager instance;

    public Context mContext;
    public boolean mDebug;
    // Platform name -> its ids; a later model of the same name replaces the earlier one.
    public Map<String, AdModel> mAdModels = new LinkedHashMap<>();
    public ArrayList<String> mWaterFall = new ArrayList<>();
    public long mLimitTime;
    public boolean mMutedForever;

    public static AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    /**
     * Keeps the given models. The first model with an unknown platform name throws, and the models
     * before it stay kept.
     */
    public void init(Context context, boolean debug, AdModel... adModels) throws NotSupportPlatformException {
        mContext = context;
        mDebug = debug;
        for (AdModel adModel : adModels) {
            if (!SUPPORTED_PLATFORMS.contains(adModel.name)) {
                AdsLog.e("init", "not supported platform: " + adModel.name);
                throw new NotSupportPlatformException("Not supported ad platform: " + adModel.name);
            }
            mAdModels.put(adModel.name, adModel);
        }
        AdsLog.i("init", "platforms: " + mAdModels.keySet());
    }

    public void saveWaterFall(ArrayList<String> waterFall) {
        mWaterFall = waterFall;
        AdsLog.i("saveWaterFall", String.valueOf(waterFall));
    }

    public void setLimitTime(long limitTime) {
        mLimitTime = limitTime;
        AdsLog.i("setLimitTime", String.valueOf(limitTime));
    }

    public void saveAdModel(AdModel adModel) {
        mAdModels.put(adModel.name, adModel);
        AdsLog.i("saveAdModel", adModel.name);
    }

    public void muteAdsForever() {
        mMutedForever = true;
        AdsLog.i("muteAdsForever", "ads muted");
    }
}
