/*
 * Callback contract for a partner search-results price-comparison request, receiving either a
 * nullable result or a status code with a nullable message.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.network.listener

import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareResult

interface IMNCPartnerSrpDataLoadedListener {
    fun onSuccess(result: MNCPriceCompareResult?)
    fun onFailure(statusCode: Int, message: String?)
}
