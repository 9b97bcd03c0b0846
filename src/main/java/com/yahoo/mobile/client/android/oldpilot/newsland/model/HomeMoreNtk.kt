/*
 * Parcelable data for a tab and widget id, the wording, and an optional NewslandTab.Widget.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class HomeMoreNtk(
    val tabId: String,
    val widgetId: String,
    val wording: String,
    val widget: NewslandTab.Widget?
) : Parcelable
