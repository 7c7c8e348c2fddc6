/*
 * Preference keys for the fetched remote config sections and the app-open counter; ConfigManager
 * reads and writes them through SharedPreferenceUtil.
 */
package com.norvenor.kny.shimeji.config;

public class ConfigConstants {

    public static final String PREF_CONFIG_REDIRECT = "config_redirect";
    public static final String PREF_CONFIG_SAVE_ALBUMS = "config_albums";
    public static final String PREF_CONFIG_TEECHIP = "config_teechip";
    public static final String PREF_CONFIG_YOUTUBE = "config_youtube";
    public static final String PREF_CONFIG_SHOP_MODEL = "config_shop_model";
    public static final String PREF_CONFIG_FANPAGE = "config_fanpage";
    public static final String PREF_CONFIG_UPDATE_APP = "config_update";
    public static final String PREF_CONFIG_MORE_APP = "config_more_app";
    /**
     * Holds an int, unlike the other keys, which hold JSON strings.
     */
    public static final String PREF_OPEN_COUNT = "open_count";



}
