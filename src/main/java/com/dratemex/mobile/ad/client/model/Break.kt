/*
 * Parcelable ad break, where pod is the first entry of pods, or null when pods is empty.
 */
package com.dratemex.mobile.ad.client.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Break(val offsets: List<String> = emptyList(), val pods: List<Pod> = emptyList(), val resolved: Boolean = false, val type: String = "") : Parcelable {
    val pod get() = pods.firstOrNull()
}
