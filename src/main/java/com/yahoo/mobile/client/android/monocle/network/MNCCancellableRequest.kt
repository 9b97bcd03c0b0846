/*
 * Handle returned by every data-source load, letting callers stop a request in flight.
 */
package com.yahoo.mobile.client.android.monocle.network

interface MNCCancellableRequest {
    fun cancel(): Boolean
}
