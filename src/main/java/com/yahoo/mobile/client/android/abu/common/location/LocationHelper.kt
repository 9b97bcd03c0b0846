/*
 * Reads a cached device location and registers or removes listeners for live updates, all through
 * the system LocationManager. Both getUserLocation and requestLocationUpdate do nothing when
 * neither fine nor coarse location permission is granted or the app is not in the foreground. With
 * that gate passed, fine permission unlocks the GPS and passive providers, while the network
 * provider is used under either permission. A listener given to requestLocationUpdate should later
 * be passed to removeLocationUpdate to stop its updates.
 */
package com.yahoo.mobile.client.android.abu.common.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.abu.common.utils.ContextUtils

class LocationHelper(private val context: Context) {
    val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    private fun hasCoarseLocationPermission() = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /**
     * Tries GPS first (fine permission only), then network, then passive (fine permission only),
     * and returns the first non-null cached fix. It returns null if no provider has one yet.
     */
    @SuppressLint("MissingPermission")
    fun getUserLocation(): Location? {
        if( !hasLocationPermission() || !ContextUtils.isAppInForeground(context)) return null

        var location: Location? = if( hasFineLocationPermission() ) locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) else null
        return location
                ?: locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) ?:
                if( hasFineLocationPermission() ) locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER) else null
    }

    fun hasFineLocationPermission() =
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    fun hasLocationPermission() = hasFineLocationPermission() || hasCoarseLocationPermission()

    /**
     * Unregisters this listener from every provider it was registered with, so one call covers
     * both network and GPS.
     */
    fun removeLocationUpdate(locationListener: LocationListener){
        locationManager.removeUpdates(locationListener)
    }

    @SuppressLint("MissingPermission")
    fun requestLocationUpdate(locationListener: LocationListener) {
        if( !hasLocationPermission() || !ContextUtils.isAppInForeground(context)) return

        // Each provider is registered only if the device lists it. Zero minimum time and distance
        // ask for every update the provider produces.
        if(locationManager.allProviders.contains(LocationManager.NETWORK_PROVIDER)){
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0f, locationListener)
        }
        if(hasFineLocationPermission() && locationManager.allProviders.contains(LocationManager.GPS_PROVIDER)){
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0f, locationListener)
        }
    }
}
