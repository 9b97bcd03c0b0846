/*
 * Holds one mall store's identity, name, open state and link, parcelable between Android
 * components.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Gson fills storeId from either a "storeId" or an "id" key in the JSON.
 */
@Parcelize
data class TDSBizConnectMallStore(
    @SerializedName(value = "storeId", alternate = ["id"])
    val storeId: String? = null,
    val storeName: String? = null,
    val isOpen: Boolean = false,
    val link: String? = null
) : Parcelable
