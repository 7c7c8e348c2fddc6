/*
 * Shared string keys for preferences and intent extras, plus a topic name, lock state values and
 * the shop data file name.
 */
package com.norvenor.kny.shimeji.util;

public class Constants {
    public static final String PREF_FIRST_TIME = "first_time";
    public static final String PREF_VIP = "vip";
    public static final String PREF_ENABLE_SCREEN_MATE = "enable_screen_mate";
    public static final String PREF_NEVER_SHOW_RATE_APP = "never_show_rate_app";

    public static final String TOPIC = "knyshimeji";
    public static final int LOCK = 1;
    public static final int UNLOCK = 0;
    public static final String EXTRA_GIF_STICKER_ID ="extra_gif_sticker_id";

    public static final String INTENT_EXTRA_SHOP = "extra_shop";
    public static final String INTENT_EXTRA_URL = "url";

    /**
     * ItemSellFetcher saves downloaded shop data under this name in the app files directory.
     */
    public static final String SHOP_LOCAL_FILE = "item_sell.json";
}
