/*
 * Holds the invoice list and any API error, plus an optional special item assigned after
 * construction. The companion supplies the expiry error code and the key strings.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice.model

class InvoiceListResponse(
    val invoiceList: List<InvoiceListItem>,
    override val error: InvoiceApiError?
) : InvoiceApiResponse {

    var invoiceSpecial: InvoiceSpecialItem? = null

    /**
     * Validity depends only on the error, so an empty invoiceList still counts as valid.
     */
    override fun isValid(): Boolean {
        return !hasError()
    }

    fun isVCodeExpiredError(): Boolean {
        // The plain error.code access compiles because error is a final val, so the null check
        // smart-casts it.
        return error != null && error.code == V_CODE_EXPIRED_ERROR_CODE
    }

    companion object {
        const val V_CODE_EXPIRED_ERROR_CODE = "919"

        /**
         * Key strings matching the InvoiceListItem fields. Note that KEY_CREATE_AT is
         * "created_at".
         */
        const val KEY_NUMBER = "number"
        const val KEY_DATE = "date"
        const val KEY_AMOUNT = "amount"
        const val KEY_SELLER_NAME = "seller_name"
        const val KEY_TYPE = "type"
        const val KEY_PERIOD = "period"
        const val KEY_CREATE_AT = "created_at"
        const val KEY_INVOICES = "invoices"
        const val KEY_WIN_STATUS = "win_status"
        const val KEY_WIN_DESCRIPTION = "win_description"

        /**
         * Key strings for the special item's fields.
         */
        const val KEY_SPECIAL_TITLE = "title"
        const val KEY_SPECIAL_DESCRIPTION = "desc"
        const val KEY_SPECIAL_LINK = "link"
        const val KEY_SPECIAL_LINK_TEXT = "link_text"
        const val KEY_SPECIAL_BANNER = "reward_banner_info"
        const val KEY_SPECIAL_SHARE_LINK = "share_link"
        const val KEY_SPECIAL_IS_WIN = "is_win"
    }
}
