/*
 * Contract for running a GET request synchronously that a CancellationSignal can cancel, returning
 * an Int result, and for exposing the NetworkPolicy that governs such calls.
 */
package com.yahoo.mobile.client.android.adevtprocessors.network

import android.os.CancellationSignal
import com.dratemex.mobile.client.android.InternalApi
import com.yahoo.mobile.client.android.adevtprocessors.network.model.NetworkRequest

@InternalApi
interface NetworkService{
    fun executeGetSync(networkRequest: NetworkRequest, cancellationSignal: CancellationSignal): Int
    val networkPolicy: NetworkPolicy
}
