/*
 * Reports whether the system currently lists an active network for the given context.
 */
package com.norvenor.kny.shimeji.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

public class InternetConnectionUtil {

    public static boolean checkConnection(@NonNull Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Only the presence of network info is checked, not whether a request would succeed.
        return networkInfo != null;
    }

}
