/*
 * Fetches up to eight redeemable prizes from the membership API on a background task. Each prize
 * is mapped through a caller-supplied transformer that also receives its position, and the mapped
 * list is handed to the callback as the CallbackTask result. An empty mapped list still counts as
 * success, but it is reported to telemetry as a warning. Any exception during the fetch or the
 * mapping is logged to telemetry and returned as a failed result.
 */
package com.yahoo.mobile.client.android.abu.membership.api

import com.yahoo.mobile.client.android.abu.core.callbacktask.Callback
import com.yahoo.mobile.client.android.abu.core.callbacktask.CallbackTask
import com.yahoo.mobile.client.android.abu.core.callbacktask.Result
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.core.telemetry.ApiRequestMethod
import com.yahoo.mobile.client.android.abu.core.telemetry.ErrorCode
import com.yahoo.mobile.client.android.abu.core.telemetry.LogLevel
import com.yahoo.mobile.client.android.abu.core.telemetry.TelemetryLogUtil
import com.yahoo.mobile.client.android.abu.membership.MembershipEvent
import com.yahoo.mobile.client.android.abu.membership.model.Redeem
import kotlinx.coroutines.runBlocking

internal class RedeemListFetcher<T>(
    private val transformer: (Int, Redeem) -> T,
    callback: Callback<List<T>>
) : CallbackTask<List<T>>(TAG, callback) {

    companion object {
        const val TAG = "RedeemListFetcher"
        const val SHOW_LIMIT = 8
    }

    override fun doInBackground(): Result<List<T>> {
        return try {
            // runBlocking parks the background thread until the suspend call returns, so
            // doInBackground can return a plain Result. SHOW_LIMIT caps the request at 8 items.
            val list = runBlocking { MemberShipAPIClient.getRedeemList(SHOW_LIMIT) }
            // The index is the item's zero-based position in the returned list; for example, the
            // third prize is passed 2.
            val list2 = list.mapIndexed { index, redeem -> transformer(index, redeem) }

            if (list2.isEmpty()) {
                TelemetryLogUtil.logApiTelemetry(
                    LogLevel.WARN,
                    MembershipEvent.API_FAIL,
                    "/api/membership/v2/prizes",
                    ApiRequestMethod.GET,
                    hashMapOf(
                        Yi13nParam.ERROR_CODE to ErrorCode.EMPTY_LIST.value,
                        Yi13nParam.MESSAGE to "Redeem List should not be empty!"
                    )
                )
            }
            resultSuccess(list2)
        } catch (e: Exception) {
            e.printStackTrace()
            TelemetryLogUtil.logApiTelemetry(
                LogLevel.WARN,
                MembershipEvent.API_FAIL,
                "/api/membership/v2/prizes",
                ApiRequestMethod.GET,
                hashMapOf(
                    Yi13nParam.ERROR_CODE to ErrorCode.NECESSARY_FIELD.value,
                    Yi13nParam.MESSAGE to (e.message ?: "")
                )
            )
            // Exceptions thrown by the transformer also land in this catch, so they are reported
            // with the same NECESSARY_FIELD code as API errors.
            resultFailed(e)
        }
    }
}
