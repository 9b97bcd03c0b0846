/*
 * Reads the device's last known location, but only while the app is in the foreground and holds
 * fine or coarse location permission. getUserLocation uses the two permission checks to decide
 * whether to read at all and which providers to consult.
 */
package com.yahoo.mobile.client.android.abu.core.location

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager

import androidx.core.content.ContextCompat

import com.yahoo.mobile.client.android.abu.core.utils.isAppInForeground

/**
 * Helper class to get and manage application's location
 */
class LocationHelper(private val context: Context) {

    /**
     * The lint suppression is covered by the hasLocationPermission check below, which returns
     * before any provider is queried.
     */
    @SuppressLint("MissingPermission")
    fun getUserLocation(): Location? {
        // try to get user information only in Foreground only
        if (!hasLocationPermission() || !context.isAppInForeground) {
            return null
        }
        val locationManager = (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        // GPS first when allowed, then fall back to network and passive providers
        return (if (hasFineLocationPermission()) {
            locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        } else {
            null
        }) ?: locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) ?:
            locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)
    }

    fun hasFineLocationPermission(): Boolean =
        ContextCompat.checkSelfPermission(context,
            android.Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED

    fun hasLocationPermission(): Boolean =
        (ContextCompat.checkSelfPermission(context,
            android.Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) ||
                (ContextCompat.checkSelfPermission(context,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED)

}
