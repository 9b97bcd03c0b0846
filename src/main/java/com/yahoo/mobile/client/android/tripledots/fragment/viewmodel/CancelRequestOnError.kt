/*
 * Builds a handler that ignores the throwable it is given and cancels the request.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.network.TDSCancellableRequest

internal fun cancelRequestOnError(
    request: TDSCancellableRequest
) = { _: Throwable? -> request.cancel() }
