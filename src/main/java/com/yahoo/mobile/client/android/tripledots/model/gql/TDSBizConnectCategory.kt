package com.yahoo.mobile.client.android.tripledots.model.gql

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * This represents the category object for the BizConnectEntity.
 */
@Parcelize
data class TDSBizConnectCategory(
        val id: String? = null,
        val name: String? = null,
        val level: Int? = null,
) : Parcelable
