/*
 * Result of acquiring a coupon, carrying an optional campaign id and an optional error whose code
 * string is compared with two fixed constants.
 */
package com.yahoo.mobile.client.android.mcs.model

data class AcquireCouponResult(
    val campaignId: String? = null,
    val error: Error? = null
) {
    data class Error(
        val code: String? = null,
        val message: String? = null) {
        override fun toString(): String {
            return "Error{" +
                    "code='" + code + '\'' +
                    ", message='" + message + '\'' +
                    '}'
        }

        companion object {
            const val ERROR_CODE_EXCEED_LIMIT: String = "5102"
            const val ERROR_CODE_ALREADY_ACQUIRED: String = "5105"
        }
    }

    override fun toString(): String {
        return "ECAcquireCouponStatus{" +
                "campaignId='" + campaignId + '\'' +
                ", error=" + error +
                '}'
    }

    /**
     * True only with a non-empty campaignId and either no error or the already-acquired code. For
     * example, "c1" with code "5102" gives false, and isExceedLimit gives true.
     */
    val isAvailable: Boolean
        get() = !campaignId.isNullOrEmpty() && (error == null || isAlreadyAcquired)

    val isExceedLimit: Boolean
        get() = error?.code == Error.ERROR_CODE_EXCEED_LIMIT

    val isAlreadyAcquired: Boolean
        get() = error?.code == Error.ERROR_CODE_ALREADY_ACQUIRED
}
