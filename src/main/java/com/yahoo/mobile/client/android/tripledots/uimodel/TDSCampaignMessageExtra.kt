/*
 * Holds campaign extras as nullable fields with null defaults, and isValid checks they are
 * complete; nested TDSCampaign entries describe coupons with their own check.
 */
package com.yahoo.mobile.client.android.tripledots.uimodel

import com.yahoo.mobile.client.android.tripledots.TDSLog

data class TDSCampaignMessageExtra(
    val groupId: String? = null,
    val title: String? = null,
    val promoLink: String? = null,
    val status: String? = null,
    val redeemStartTs: Long? = null,
    val redeemEndTs: Long? = null,
    val couponList: List<TDSCampaign>? = null,
    @Transient var campaignExtraData: Any? = null
) {

    // Evaluated on every access; logs an error when the extra is incomplete.
    internal val isValid: Boolean
        get() {
            // Needs every string non-empty, both redeem timestamps present and a non-empty
            // couponList; for example, an empty couponList alone makes it false, and coupons are
            // not checked here.
            val valid = !groupId.isNullOrEmpty() &&
                !title.isNullOrEmpty() &&
                !promoLink.isNullOrEmpty() &&
                !status.isNullOrEmpty() &&
                redeemStartTs != null &&
                redeemEndTs != null &&
                !couponList.isNullOrEmpty()
            if (!valid) {
                // This only runs when invalid, so the logged value always reads false.
                TDSLog.e(TAG, "isValid(): $valid")
            }
            return valid
        }

    companion object {

        private val TAG = "TDSCampaignMessageExtra"

        @JvmStatic
        fun emptyInstance() = TDSCampaignMessageExtra()
    }

    data class TDSCampaign(
        val id: String? = null,
        val ruleDesc: String? = null,
        val discountDesc: String? = null,
        val couponCode: String? = null,
        val isQuantityAvailable: Boolean = false
    ) {

        /**
         * Requires id, couponCode, ruleDesc and discountDesc to be non-empty; isQuantityAvailable
         * plays no part.
         */
        internal val isValid: Boolean
            get() = !id.isNullOrEmpty() &&
                !couponCode.isNullOrEmpty() &&
                !ruleDesc.isNullOrEmpty() &&
                !discountDesc.isNullOrEmpty()
    }
}
