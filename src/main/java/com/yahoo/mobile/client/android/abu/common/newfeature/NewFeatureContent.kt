/*
 * Parcelable bundle of one page's feature units, gated by a show version.
 */
package com.yahoo.mobile.client.android.abu.common.newfeature

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class NewFeatureContent(
    val page: NewFeatureManager.Page,
    val showVersion: Int,
    val units: List<NewFeatureContentUnit>,
) : Parcelable
