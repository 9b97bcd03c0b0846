/*
 * Reads the active network from ConnectivityManager and reports whether it is connected, whether
 * it is Wi-Fi, and a readable name for it. getNetworkInfo returns null both when there is no
 * active network and when that network is not connected. isWifiConnected and getNetworkTypeName
 * build on getNetworkInfo, while isNetworkConnected queries the manager itself. isNetworkConnected
 * is the only method here that checks the context for null.
 */
package com.flurry.android.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
    public static NetworkInfo getNetworkInfo(Context context) {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            return null;
        }
        return activeNetworkInfo;
    }

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo networkInfo = getNetworkInfo(context);
        // Type 1 is ConnectivityManager.TYPE_WIFI.
        return networkInfo != null && networkInfo.getType() == 1;
    }

    /**
     * Gives "NONE" when not connected and "WIFI" for Wi-Fi. Any other connected network is named
     * by its mobile subtype.
     */
    public static String getNetworkTypeName(Context context) {
        NetworkInfo networkInfo = getNetworkInfo(context);
        String str = "NONE";
        if (networkInfo != null) {
            if (networkInfo.getType() == 1) {
                str = "WIFI";
            } else {
                int subtype = networkInfo.getSubtype();
                // Subtype 15, TelephonyManager.NETWORK_TYPE_HSPAP, is handled outside the switch
                // and falls through to "HSPA+".
                if (subtype != 15) {
                    switch (subtype) {
                        case 1:
                            return "GPRS";
                        case 2:
                            return "EDGE";
                        case 3:
                            return "UMTS";
                        case 4:
                            return "CDMA";
                        case 5:
                            return "CDMA - EvDo rev. 0";
                        case 6:
                            return "CDMA - EvDo rev. A";
                        case 7:
                            return "CDMA - 1xRTT";
                        case 8:
                            return "HSDPA";
                        case 9:
                            return "HSUPA";
                        case 10:
                            return "HSPA";
                        case 11:
                            return "iDEN";
                        case 12:
                            return "CDMA - EvDo rev. B";
                        case 13:
                            return "LTE";
                        case 14:
                            return "CDMA - eHRPD";
                        // Subtypes with no name, such as 0 or 16, come back as the decimal number,
                        // for example "16".
                        default:
                            return String.valueOf(networkInfo.getSubtype());
                    }
                }
                return "HSPA+";
            }
        }
        return str;
    }
}
