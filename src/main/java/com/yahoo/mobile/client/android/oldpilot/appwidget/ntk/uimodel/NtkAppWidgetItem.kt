/*
 * Parcelable data for one app-widget entry, with a required image URL, title and link, and an
 * optional id and provider.
 */
package com.yahoo.mobile.client.android.oldpilot.appwidget.ntk.uimodel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class NtkAppWidgetItem(
    val id: String? = null,
    val imageUrl: String,
    val title: CharSequence,
    val url: String,
    val provider: CharSequence?
) : Parcelable
