/*
 * Holds three optional identifiers attached to a message's data, each defaulting to null.
 */
package com.yahoo.mobile.client.android.mbox.model

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

@Keep
@StabilityInferred(parameters = 1)
data class MboxMessageMeta(
    val yid: String? = null,
    val mid: String? = null,
    val topic: String? = null,
)
