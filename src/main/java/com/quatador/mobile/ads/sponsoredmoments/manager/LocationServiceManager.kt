package com.quatador.mobile.ads.sponsoredmoments.manager

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.util.Log
import androidx.core.content.ContextCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.LocationServices
import com.quatador.mobile.ads.sponsoredmoments.Global
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

/**
 * Open so the location sources, permission checks and Play Services check can be overridden one at
 * a time.
 */
open class LocationServiceManager(val context: Context) {
  companion object {
    private const val TAG = "LocationServiceManager"
  }

  private val fusedLocationClient by lazy {
    LocationServices.getFusedLocationProviderClient(context)
  }

  private val locationManager by lazy {
    context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
  }

  /**
   * Get the last known location, trying multiple methods if needed.
   * Tries FusedLocationProvider first if available, then falls back to LocationManager.
   */
  suspend fun getLastKnownLocation(): Location? {
    // Without coarse permission no source is queried at all, so callers get null rather than an
    // exception.
    if (!hasCoarseLocationPermission()) {
      return null
    }

    // Any exception from a provider is swallowed and reported as null, the same as having no
    // location.
    return try {
      // Try FusedLocationProvider if Google Play Services is available
      val fusedLocation =
        if (isGooglePlayServicesAvailable()) {
          // A null fused result still falls through to the LocationManager providers below.
          getLastKnownLocationFromFusedProvider()
        } else {
          Log.d(TAG, "Google Play Services not available, skipping FusedLocationProvider")
          null
        }

      // If Fused Location is not available, try Location Manager
      fusedLocation ?: run {
        // GPS is only read when fine permission is held and the provider is enabled; otherwise it
        // counts as null.
        val locationFromGPS =
          if (hasFineLocationPermission() && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            getLastKnownLocationFromProvider(locationManager, LocationManager.GPS_PROVIDER)
          } else {
            null
          }

        // If GPS is not available, try Network Location Provider
        locationFromGPS ?: if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
          // Network is tried only when GPS gave nothing, since the elvis skips it for any non-null
          // GPS fix.
          getLastKnownLocationFromProvider(locationManager, LocationManager.NETWORK_PROVIDER)
        } else {
          locationFromGPS // If network is not available, return GPS (which could still be null)
        }
      }
    } catch (e: Exception) {
      null
    }
  }

  /**
   * Gets the last known location from the Fused Location Provider.
   */
  @SuppressLint("MissingPermission")
  open suspend fun getLastKnownLocationFromFusedProvider(): Location? =
    suspendCancellableCoroutine { continuation ->
      fusedLocationClient.lastLocation
        .addOnSuccessListener(LocationResultCallback(continuation).let { callback -> LocationSuccessListener(callback) })
        .addOnFailureListener {
          // Resuming a cancelled continuation is skipped; a failed task yields null instead of an
          // error.
          if (continuation.isCancelled) return@addOnFailureListener
          continuation.resume(null)
        }
    }

  /**
   * Gets the last known location from the Location Manager using the specified provider.
   */
  @SuppressLint("MissingPermission")
  open fun getLastKnownLocationFromProvider(
    locationManager: LocationManager,
    provider: String,
  ): Location? {
    return locationManager.getLastKnownLocation(provider)
  }

  /**
   * Get the device location coordinates with a timeout.
   */
  suspend fun getLocationCoordinates(): Location? =
    withTimeoutOrNull(Global.shared.smAdYconfig.locationRequestTimeout) {
      // On timeout the whole lookup returns null, including any fused request still in flight.
      getLastKnownLocation()
    }

  /**
   * Check if we have coarse location permission.
   */
  open fun hasCoarseLocationPermission(): Boolean =
    ContextCompat.checkSelfPermission(
      context,
      Manifest.permission.ACCESS_COARSE_LOCATION,
    ) == PackageManager.PERMISSION_GRANTED

  /**
   * Check if we have fine location permission.
   */
  open fun hasFineLocationPermission(): Boolean =
    ContextCompat.checkSelfPermission(
      context,
      Manifest.permission.ACCESS_FINE_LOCATION,
    ) == PackageManager.PERMISSION_GRANTED

  /**
   * Check if Google Play Services is available on this device.
   */
  open fun isGooglePlayServicesAvailable(): Boolean {
    val apiAvailability = GoogleApiAvailability.getInstance()
    val resultCode = apiAvailability.isGooglePlayServicesAvailable(context)
    // Any result other than SUCCESS, including an update being required, is treated as
    // unavailable.
    return resultCode == ConnectionResult.SUCCESS
  }
}
