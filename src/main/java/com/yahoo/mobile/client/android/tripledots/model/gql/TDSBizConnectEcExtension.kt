/*
 * Holds one e-commerce extension of a business entity as a parcelable value; Gson reads its enum
 * fields from JSON strings through SerializedName, so each wire value maps to exactly one
 * constant.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * This represents the e-commerce object for the BizConnectEntity.
 */
@Parcelize
data class TDSBizConnectEcExtension(
    val dataSourceType: DataSourceType? = null,
    val property: Property? = null,
    val displayStoreName: String? = null,
    val displayStoreLink: String? = null,
    val partnerCode: String? = null,
) : Parcelable {

    enum class DataSourceType {
        @SerializedName("STORE_ID")
        STORE_ID,
        @SerializedName("CATEGORY_LINK")
        CATEGORY_LINK,
        @SerializedName("USER_ID")
        USER_ID,
    }

    enum class Property {
        @SerializedName("AUCTION")
        AUCTION,
        /**
         * The wire value MALL is read into STORE, so code that wants a mall entry compares against
         * STORE, as mallStoreId does.
         */
        @SerializedName("MALL")
        STORE,
        @SerializedName("SAS")
        SAS,
        @SerializedName("IM")
        IM;
    }
}
