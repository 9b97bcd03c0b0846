/*
 * Holds one cluster suggestion: a name and its product count, both nullable.
 */
package com.yahoo.mobile.client.android.monocle.model.assist

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

@Keep
@StabilityInferred(parameters = 1)

data class AssistCluster(
    val name: String? = null,
    val productCount: Int? = null
)
