/*
 * Holds the details of an order shown in a message, and checks that the fields needed to display
 * it are present.
 */
package com.yahoo.mobile.client.android.tripledots.uimodel

import com.yahoo.mobile.client.android.tripledots.TDSLog

data class TDSOrderMessageExtra(
        val statusIconRes: Int? = null,
        val status: String? = "",
        val id: String? = "",
        val createTimestamp: Long? = null,
        val price: String? = "",
        val listingImage: List<String>? = null,
        val property: String? = null,
        val orderDetailUrl: String? = null,
        @Transient var orderExtraData: Any? = null
) {
    /**
     * Returns false and logs an error if status, id or price is null or empty, or if
     * createTimestamp is null. A default instance fails this check, since those strings default to
     * "".
     */
    internal fun isValid() : Boolean{
        var isValidData = true
        if (status.isNullOrEmpty() ||
                id.isNullOrEmpty() ||
                createTimestamp == null ||
                price.isNullOrEmpty()
        ) {
            isValidData = false
        }
        if(!isValidData) {
            TDSLog.e(TAG, "isValid(): $isValidData")
        }
        return isValidData
    }

    companion object {
        private const val TAG = "TDSOrderMessageExtra"
    }
}
