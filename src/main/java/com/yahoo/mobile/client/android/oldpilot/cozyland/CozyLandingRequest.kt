/*
 * Parcelable description of which landing tab to request: a page type, either discover or entity
 * list, plus an optional category name that defaults to null.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland

import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.parcelize.Parcelize

@StabilityInferred(parameters = 0)
@Parcelize
data class CozyLandingRequest(
    val pageType: PageType,
    /**
     * Optional: Defaults to `null`.
     */
    val categoryName: String? = null
) : Parcelable {
    enum class PageType {
        DISCOVER,
        ENTITY_LIST
    }
}
