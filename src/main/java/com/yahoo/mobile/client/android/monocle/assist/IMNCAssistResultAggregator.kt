/*
 * Declares the contract for combining each data source's result for a request into one assist
 * result.
 */
package com.yahoo.mobile.client.android.monocle.assist

import com.yahoo.mobile.client.android.monocle.model.MNCAssistRequest
import com.yahoo.mobile.client.android.monocle.model.MNCAssistResult

interface IMNCAssistResultAggregator {
    fun buildResult(
        request: MNCAssistRequest,
        results: Map<MNCAssistDataSource, MNCAssistResult>,
    ): MNCAssistResult
}
