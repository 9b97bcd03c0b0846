/*
 * A Parcelable holder for an optional cue type, title and description, plus a highlight radius
 * that defaults to zero.
 */
package com.yahoo.mobile.client.android.monocle.uimodel.featurecue

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MNCFeatureCueWrapper(
    var customFeatureCue: MNCCustomFeatureCue? = null,
    var title: String? = null,
    var description: String? = null,
    var highlightRadius: Int = 0
) : Parcelable
