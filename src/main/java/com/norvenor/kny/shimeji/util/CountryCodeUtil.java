/*
 * Returns a two-letter upper-case country code, taken from telephony data first and from the
 * locale only when telephony has no usable code.
 */
package com.norvenor.kny.shimeji.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class CountryCodeUtil {

    /**
     * The user's country as an upper-case ISO code: the SIM's, else the network's, else the
     * locale's.
     */
    public static String getUserCountry(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            String simCountry = tm.getSimCountryIso();
            // Only a two-character value counts; an empty or absent code falls through to the next
            // source.
            if (simCountry != null && simCountry.length() == 2) {
                return simCountry.toUpperCase(Locale.US);
            }
            String networkCountry = tm.getNetworkCountryIso();
            if (networkCountry != null && networkCountry.length() == 2) {
                return networkCountry.toUpperCase(Locale.US);
            }
        }
        // Used without any length check, so this result is returned exactly as the locale gives
        // it.
        return Locale.getDefault().getCountry().toUpperCase(Locale.US);
    }
}
