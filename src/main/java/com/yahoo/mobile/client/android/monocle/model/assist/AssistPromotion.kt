/*
 * Holds one promotion suggestion: identifiers, display text, a link and a start/end window, each
 * an optional string.
 */
package com.yahoo.mobile.client.android.monocle.model.assist

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

/**
 * The start and end timestamps stay raw strings, since nothing here parses them.
 */
@Keep
@StabilityInferred(parameters = 1)

data class AssistPromotion(
    val uniqueId: String? = null,
    val name: String? = null,
    val subtitle: String? = null,
    val propertyCode: String? = null,
    val activityDescription: String? = null,
    val url: String? = null,
    val startTs: String? = null,
    val endTs: String? = null
)
