/*
 * Parcelable data for one widget item, which lets it be written to a Parcel; only imageUrl, title
 * and url have no default.
 */
package com.yahoo.mobile.client.android.oldpilot.appwidget.uimodel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class NtkAppWidgetItem(
    val id: String? = null,
    val imageUrl: String,
    val title: CharSequence,
    val url: String,
    val provider: CharSequence? = null,
    val isVideo: Boolean = false,
    val contentType: String? = null, // follows the ContentType enum type
    val packageId: String? = null,
    val packageContentType: String? = null
) : Parcelable
