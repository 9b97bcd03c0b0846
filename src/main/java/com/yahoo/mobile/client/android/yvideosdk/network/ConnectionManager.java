/*
 * Answers connectivity questions for the SDK by querying the Android ConnectivityManager on every
 * call. No state is kept between calls, so each answer reflects the system's view at the moment of
 * asking.
 */
package com.yahoo.mobile.client.android.yvideosdk.network;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ConnectionManager {
    private final ConnectivityManager connectivityManager;

    @Inject
    public ConnectionManager(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    public boolean hasConnectivity() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which counts as no
        // connectivity rather than an error.
        return networkInfo != null && networkInfo.isConnected();
    }

    public boolean hasMobileConnectivity() {
        // getNetworkInfo returns null for a network type the device does not support, for example
        // a Wi-Fi-only tablet asked about mobile, so null is read as not connected.
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return networkInfo != null && networkInfo.isConnected();
    }

    public boolean hasWifiConnectivity() {
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return networkInfo != null && networkInfo.isConnected();
    }
}
