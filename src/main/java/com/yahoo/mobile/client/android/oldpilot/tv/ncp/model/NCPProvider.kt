/*
 * Parcelable holder for a video provider's id and optional display name, built by toNCPProvider.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.ncp.model

import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.parcelize.Parcelize

@StabilityInferred(parameters = 0)
@Parcelize
data class NCPProvider(val id: String, val name: String?) : Parcelable
