/*
 * Outcome of a partner match-count request: Succeed holds the price-compare result, Failed holds
 * the thrown error.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.viewmodel

import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareResult

sealed class PartnerMatchedCountResult {
    class Succeed(val result: MNCPriceCompareResult): PartnerMatchedCountResult()

    class Failed(val error: Throwable): PartnerMatchedCountResult()
}
