package com.yahoo.mobile.client.android.traffic.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * Metro city codes, fixed points of the traffic screens, and the user's location as read from the
 * system LocationManager. The last fix found is kept for getCachedLocation.
 */
object LocationHelper {
    const val METRO_CITY_TPC = "TPC"
    const val METRO_CITY_KHC = "KHC"
    const val METRO_CITY_TY = "TY"
    const val METRO_CITY_DHL = "DHL"
    const val METRO_CITY_TCC = "TCC"
    const val METRO_CITY_KLRT = "KLRT"
    const val METRO_CITY_AKLRT = "AKLRT"

    val LOCATION_TAIPEI_RAILWAY_STATION = LatLng(25.0478, 121.5170)
    val LOCATION_TAIPEI_CITY_HALL = LatLng(25.0375, 121.5637)
    val LOCATION_TAICHUNG_CITY_HALL = LatLng(24.1618, 120.6469)
    val LOCATION_KAOHSIUNG_RAILWAY_STATION = LatLng(22.6394, 120.3025)
    val LOCATION_HONG_SHULIN = LatLng(25.1540, 121.4590)
    val LOCATION_DREAM_MALL = LatLng(22.5951, 120.3069)
    val LOCATION_SHISIZHANG = LatLng(24.9950, 121.5200)

    @Volatile
    private var cachedLocation: Location? = null

    /**
     * A position as found by getLocation.
     */
    class LocationInfo(val latitude: Double, val longitude: Double, val provider: String) {
        fun convertToLocation(): Location = Location(provider).also {
            it.latitude = latitude
            it.longitude = longitude
        }
    }

    fun ifLocationPermitted(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    fun getCachedLocation(): Location? = cachedLocation

    /**
     * Taipei Railway Station, used when the user's location is unknown.
     */
    fun getDefaultLocation(): Location = Location("default").also {
        it.latitude = LOCATION_TAIPEI_RAILWAY_STATION.latitude
        it.longitude = LOCATION_TAIPEI_RAILWAY_STATION.longitude
    }

    /**
     * The newest last-known fix of the system providers, or null without permission or fix. With
     * args false a fix found earlier is reused; with true the providers are always read again.
     */
    @SuppressLint("MissingPermission")
    suspend fun getLocation(args: Boolean, context: Context): LocationInfo? = withContext(Dispatchers.IO) {
        val cached = cachedLocation
        if (!args && cached != null) {
            return@withContext LocationInfo(cached.latitude, cached.longitude, cached.provider ?: "cache")
        }
        if (!ifLocationPermitted(context)) {
            return@withContext null
        }
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            ?: return@withContext null
        val location = manager.getProviders(true)
            .mapNotNull { provider -> runCatching { manager.getLastKnownLocation(provider) }.getOrNull() }
            .maxByOrNull { it.time }
            ?: return@withContext null
        cachedLocation = location
        LocationInfo(location.latitude, location.longitude, location.provider ?: LocationManager.GPS_PROVIDER)
    }

    /**
     * distance is in metres; shown in m/km, or ft/mi when isMetricUnit is false.
     */
    fun getDistanceText(context: Context, distance: Int, isMetricUnit: Boolean): String {
        val locale = context.resources.configuration.locales[0] ?: Locale.getDefault()
        return if (isMetricUnit) {
            if (distance < 1000) String.format(locale, "%d m", distance)
            else String.format(locale, "%.1f km", distance / 1000f)
        } else {
            val feet = distance * 3.28084
            if (feet < 1000) String.format(locale, "%d ft", feet.toInt())
            else String.format(locale, "%.1f mi", distance / 1609.344)
        }
    }
}
