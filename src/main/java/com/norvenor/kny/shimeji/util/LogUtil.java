/*
 * Logging helpers where d, e and i discard their input; only releaseI writes, tagging e.g. "Main"
 * as "Shinobi_Main".
 */
package com.norvenor.kny.shimeji.util;

import android.util.Log;

public class LogUtil {
    public static final String TAG = "Shinobi_";

    public static void d(String tag, String msg) {
    }

    public static void e(String tag, String msg) {
    }

    public static void i(String tag, String msg) {
    }

    public static void releaseI(String tag, String msg){
        Log.i(TAG + tag, msg);
    }
}
