/*
 * Resumes a suspended location request with the delivered location, or null, unless the coroutine
 * was already cancelled.
 */
package com.quatador.mobile.ads.sponsoredmoments.manager

import android.location.Location
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Helper class to handle location callback results
 */
class LocationResultCallback(
  private val impl: CancellableContinuation<Location?>,
) : (Location?) -> Unit {
  override fun invoke(location: Location?) {
    // A cancelled continuation is left untouched.
    if (impl.isCancelled) return
    impl.resume(location)
  }
}
