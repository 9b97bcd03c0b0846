/*
 * Parcelable holder for a mutable latency in milliseconds, which defaults to -1.
 */
package com.yahoo.mobile.client.android.adevtprocessors.network.model

import android.os.Parcelable
import com.dratemex.mobile.client.android.InternalApi
import kotlinx.parcelize.Parcelize

@InternalApi
@Parcelize
class NetworkStats(var latencyMs: Long = -1): Parcelable
