/*
 * Parcelable channel record with a required id. Video.host reads its name and dockLogoUrl.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.ncp.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ABUChannel(
    val id: String,
    val name: String?,
    val dockLogoUrl: String?,
    val brandLogo: String?,
    val longFormLogo: String?
) : Parcelable
