/*
 * Holds one message record; every field is nullable and defaults to null, and only status can be
 * reassigned.
 */
package com.yahoo.mobile.client.android.mbox.model

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

@Keep
@StabilityInferred(parameters = 0)
data class MboxMessage(
    val id: String? = null,
    val data: MboxMessageData? = null,
    val createdAt: Long? = null,
    val appId: String? = null,
    val category: String? = null,
    var status: String? = null,
) {
    /**
     * True only if appId, category, data, data.title and data.description are all non-null; id,
     * createdAt and status are not checked.
     */
    fun isValid() = (
            appId != null &&
            category != null &&
            data != null &&
                    data.title != null &&
                    data.description != null
            )
}
