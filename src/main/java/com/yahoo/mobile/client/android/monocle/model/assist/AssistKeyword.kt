/*
 * Holds one keyword suggestion and its product count, both null when absent.
 */
package com.yahoo.mobile.client.android.monocle.model.assist

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

@Keep
@StabilityInferred(parameters = 1)

data class AssistKeyword(
    val keyword: String? = null,
    val productCount: Int? = null
)
