/*
 * Thin wrappers over android.util.Log that prefix every tag with a shared marker and drop all
 * messages while the debug flag is false.
 */
package com.dalmevan.ad.waterfall.util;

import android.util.Log;

public class AdsLog {

    public static final String TAG = "AD_WATERFALL@";
    /**
     * Not final, so it can be switched off at runtime to silence all four methods.
     */
    public static boolean isDebug = true;

    public static void d(String type, String msg) {
        if (isDebug) Log.d(TAG + type, msg);
    }

    public static void e(String type, String msg) {
        if (isDebug) Log.e(TAG + type, msg);
    }

    public static void i(String action, String msg) {
        if (isDebug) Log.i(TAG + action, msg);
    }

    public static void v(String type, String msg) {
        if (isDebug) Log.v(TAG + type, msg);
    }
}
