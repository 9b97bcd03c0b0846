/*
 * Loads best-selling products by launching a coroutine on the supplied scope. The coroutine calls
 * one of two MonocleApiClient endpoints and reports the result to the listener given to load. The
 * scope is wrapped with an exception handler that sends any failure escaping the coroutine to the
 * most recently stored listener. The returned request cancels the launched job.
 */
package com.yahoo.mobile.client.android.monocle.network

import android.util.Log
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.exception.ResponseFailureException
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

open class MNCBestSellingDataSource @JvmOverloads constructor(scope: CoroutineScope, internal val property: MNCAppProperty = MonocleEnvironment.appProperty)
    : MNCSrpDataSource() {

    /**
     * The handler only sees throwables not caught inside load's try block.
     * ResponseFailureException keeps its status code, and any other throwable is reported with
     * status 0.
     */
    private val scope: CoroutineScope = scope + CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
        Log.e(TAG, "Handle exception in CoroutineExceptionHandler: $throwable")
        if (throwable is ResponseFailureException) {
            listener?.onFailure(throwable.statusCode, throwable.message)
        } else {
            listener?.onFailure(0, throwable.message)
        }
    }

    companion object {
        private const val TAG = "MNCBestSellingDataSource"
    }

    internal var listener: IMNCSrpDataLoadedListener? = null

    override fun load(conditionData: MNCSearchConditionData, listener: IMNCSrpDataLoadedListener): MNCCancellableRequest {
        // Stored so the scope's exception handler can reach it. Each load call overwrites it, so
        // the handler reports to the latest caller.
        this.listener = listener
        val job = scope.launch {
            try {
                // A ranking criterion selects the by-type endpoint
                val result = if (conditionData.extraCriteria?.get("bestSellingRanking") != null) {
                    MonocleApiClient.getBestSellingProductsByType(property, conditionData)
                } else {
                    MonocleApiClient.getBestSellingProducts(property, conditionData)
                }
                listener.onSuccess(result)
            } catch (t: Throwable) {
                // Rethrowing cancellation lets cancel() end the job quietly instead of reporting
                // it as a failure.
                if (t is CancellationException) throw t
                if (t is ResponseFailureException) {
                    listener.onFailure(t.statusCode, t.message)
                } else {
                    listener.onFailure(0, t.message)
                }
            }
        }
        return MNCCoroutineCancellableRequest(job)
    }
}
