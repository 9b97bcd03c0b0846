/*
 * Reports connectivity through the SDK's Android Context: whether a network is up, whether it is
 * WIFI or which mobile generation, and the provider name. getConnectionProviderName checks
 * haveInternet, then getConnectionTypeName, then asks ConnectivityManager for WIFI or
 * TelephonyManager for mobile.
 */
package com.syvatix.sdk.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.syvatix.sdk.LTSDK;

public class NetWorkUtil {
    public static String getConnectionProviderName() {
        if (!haveInternet()) {
            return "NO_NETWORK";
        }
        String connectionTypeName = getConnectionTypeName();
        if (connectionTypeName.equals("WIFI")) {
            // Same lookup as getWIFIAPName: the extra info of the network info for type 1.
            return ((ConnectivityManager) LTSDK.INSTANCE.getContext().getSystemService("connectivity")).getNetworkInfo(1).getExtraInfo();
        }
        if (connectionTypeName.equals("2G") || connectionTypeName.equals("3G") || connectionTypeName.equals("4G")) {
            return ((TelephonyManager) LTSDK.INSTANCE.getContext().getSystemService("phone")).getNetworkOperatorName();
        }
        // Any other type name, including "5G" and "UNKNOWN", gives "UNKNOWN".
        return "UNKNOWN";
    }

    public static String getConnectionTypeName() {
        String typeName = "UNKNOWN";
        try {
            // The NullPointerException catch covers the case where there is no active network,
            // since getActiveNetworkInfo then returns null, and leaves "UNKNOWN". Types other than
            // 1 and 0 also stay "UNKNOWN".
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) LTSDK.INSTANCE.getContext().getSystemService("connectivity")).getActiveNetworkInfo();
            if (activeNetworkInfo.getType() == 1) {
                typeName = "WIFI";
            } else if (activeNetworkInfo.getType() == 0) {
                typeName = getNetworkType();
            }
        } catch (NullPointerException e) {
        }
        return typeName;
    }

    public static String getNetworkType() {
        int networkType = ((TelephonyManager) LTSDK.INSTANCE.getContext().getSystemService("phone")).getNetworkType();
        // Code 13 is mapped to "4G" and code 20 to "5G" before the switch runs; the rest map by
        // list. For example, 3 gives "3G", 7 gives "2G" and 0 gives "UNKNOWN".
        if (networkType != 13) {
            if (networkType != 20) {
                switch (networkType) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                        return "2G";
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                        return "3G";
                    case 13:
                        break;
                    default:
                        return "UNKNOWN";
                }
            } else {
                return "5G";
            }
        }
        return "4G";
    }

    public static String getOperatorName() {
        return ((TelephonyManager) LTSDK.INSTANCE.getContext().getSystemService("phone")).getNetworkOperatorName();
    }

    public static String getWIFIAPName() {
        return ((ConnectivityManager) LTSDK.INSTANCE.getContext().getSystemService("connectivity")).getNetworkInfo(1).getExtraInfo();
    }

    public static boolean haveInternet() {
        NetworkInfo networkInfo;
        boolean connected = false;
        try {
            networkInfo = ((ConnectivityManager) LTSDK.INSTANCE.getContext().getSystemService("connectivity")).getActiveNetworkInfo();
        } catch (NullPointerException e) {
            networkInfo = null;
        }
        // Connected only when the active network info exists, is connected and is available.
        if (!(networkInfo == null || !networkInfo.isConnected() || !networkInfo.isAvailable())) {
            connected = true;
        }
        return connected;
    }
}
