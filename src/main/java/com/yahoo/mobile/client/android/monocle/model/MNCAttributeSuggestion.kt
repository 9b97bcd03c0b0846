package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable

import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

import kotlinx.parcelize.Parcelize

/**
 * MNCAttributeSuggestion
 *
 * @property attributes smart attributes
 */
@Parcelize
data class MNCAttributeSuggestion internal constructor(
    val attributes: List<MNCUiFilter>
) : Parcelable
