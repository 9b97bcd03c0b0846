/*
 * Holds one category suggestion with an optional id, name and product count.
 */
package com.yahoo.mobile.client.android.monocle.model.assist

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

/**
 * Keep stops code shrinking from renaming these fields.
 */
@Keep
@StabilityInferred(parameters = 1)

data class AssistCategory(
    val id: String? = null,
    val name: String? = null,
    val productCount: Int? = null
)
