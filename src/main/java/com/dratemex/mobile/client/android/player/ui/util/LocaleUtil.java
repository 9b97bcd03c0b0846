package com.dratemex.mobile.client.android.player.ui.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.log.TinyLoggerBase;

import java.util.Locale;

@InternalApi
public class LocaleUtil {

    /**
     * Gets the language tag that represents the users current locale. For languages without
     * country-specific information, it only returns the language code.
     * It also handles converting any deprecated codes
     *
     * Example: en-US
     *
     * @return locale language tag
     */
    public static String getLanguageTag() {
        return Locale.getDefault().toLanguageTag();
    }

    /**
     * Get the region from either SIM or network
     * If unable to get for some reason, use the {@link Locale#getCountry()}
     *
     * Example: US
     *
     * @param context of the application
     * @return a two char representation of the region
     */
    public static String getRegion(Context context) {
        // Any failure in the telephony lookup is logged and the default locale's country is used
        // instead.
        try {
            if (context != null) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    String networkCountryIso = telephonyManager.getNetworkCountryIso();
                    // Only a two-letter code is accepted; an empty or other-length value falls
                    // through to the next source.
                    if (networkCountryIso != null && networkCountryIso.length() == 2) {
                        // Upper-cased so network and SIM codes look like the Locale country, for
                        // example "us" becomes "US".
                        return networkCountryIso.toUpperCase();
                    }
                    String simCountryIso = telephonyManager.getSimCountryIso();
                    if (simCountryIso != null && simCountryIso.length() == 2) {
                        return simCountryIso.toUpperCase();
                    }
                }
            }
        } catch (Exception ex) {
            TinyLoggerBase.Companion.logE("LocaleUtil", "Exception on using TelephonyManager", ex);
        }
        // This may be an empty string when the default locale has no country.
        return Locale.getDefault().getCountry();
    }
}
