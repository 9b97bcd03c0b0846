/*
 * Carries the next page's offset as a nullable string, null by default.
 */
package com.yahoo.mobile.client.android.mbox.model

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

@Keep
@StabilityInferred(parameters = 1)
data class MboxPagination(
    val nextOffset: String? = null,
)
