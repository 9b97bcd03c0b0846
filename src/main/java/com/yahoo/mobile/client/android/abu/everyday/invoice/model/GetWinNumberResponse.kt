/*
 * Holds the parsed winning-number groups and an optional error, and is valid when no error is
 * present. The constants are the JSON keys the parser reads; group-level id, period and title also
 * use the KEY_PRIZE_ prefix.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice.model

class GetWinNumberResponse(
    val winNumberList: List<InvoiceWinNumbers>,
    override val error: InvoiceApiError?
) : InvoiceApiResponse {

    override fun isValid(): Boolean = !hasError()

    companion object {
        const val KEY_WIN_NUMBER = "winnumber"
        const val KEY_PRIZE_ID = "id"
        const val KEY_PRIZE_PRIZES = "prizes"
        const val KEY_PRIZE_MONEY = "money"
        const val KEY_PRIZE_NAME = "name"
        const val KEY_PRIZE_NUMBERS = "numbers"
        const val KEY_PRIZE_PERIOD = "period"
        const val KEY_PRIZE_RULE = "rule"
        const val KEY_PRIZE_TITLE = "title"
        const val KEY_PRIZE_TYPE = "type"
    }
}
