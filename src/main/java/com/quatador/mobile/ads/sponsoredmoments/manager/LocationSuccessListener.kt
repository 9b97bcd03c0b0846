/*
 * Adapts a Play Services success callback to LocationResultCallback, passing on the possibly null
 * location unchanged so the waiting coroutine resumes.
 */
package com.quatador.mobile.ads.sponsoredmoments.manager

import android.location.Location
import com.google.android.gms.tasks.OnSuccessListener

/**
 * Helper class to handle successful location result
 */
class LocationSuccessListener(
  private val callback: LocationResultCallback,
) : OnSuccessListener<Location?> {
  override fun onSuccess(location: Location?) {
    callback.invoke(location)
  }
}
