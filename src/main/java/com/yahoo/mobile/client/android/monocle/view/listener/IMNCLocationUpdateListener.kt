/*
 * Callback for a location update that carries a metro location and a GPS location, either of which
 * may be null.
 */
package com.yahoo.mobile.client.android.monocle.view.listener

import android.location.Location
import com.yahoo.mobile.client.android.monocle.model.MNCMetroLocation

interface IMNCLocationUpdateListener {
    fun onLocationUpdate(metroLocation: MNCMetroLocation?, gpsLocation: Location?)
}
