/*
 * Fetches a dry run for a membership action at construction and holds the outcome until the caller
 * commits it. An async task makes the request and turns any exception into an ErrorResult; an init
 * coroutine stores that result, and the dry run on success. actionDone applies and reports what
 * was stored.
 */
package com.yahoo.mobile.client.android.abu.membership

import com.yahoo.mobile.client.android.abu.common.callbacktask.Result
import com.yahoo.mobile.client.android.abu.membership.api.MemberShipAPIClient
import com.yahoo.mobile.client.android.abu.membership.model.Dryrun
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Membership action with manual crumb handling.
 */
class ManualAction(
    val actionType: String,
    val requestId: String? = null,
    pointCallback: ((Result<Int>) -> Unit)? = null,
    val params: Map<String, String>? = null
) : MembershipAction(pointCallback) {
    private var result: Result<Dryrun>? = null
    /**
     * Starts as null because result is still null here; only the init coroutine fills it, and only
     * from a successful result.
     */
    var dryRun: Dryrun? = result?.data
        private set
    /**
     * Declared before the init block so the deferred exists when that coroutine awaits it.
     */
    private val fetchDryRunDeferred = requestDryRunAsync()

    init {
        GlobalScope.launch {
            result = fetchDryRunDeferred.await()
            result?.takeIf { it.isSuccess }?.let { result ->
                dryRun = result.data
            }
        }
    }

    private fun requestDryRunAsync(): Deferred<Result<Dryrun>> = GlobalScope.async {
        try {
            MemberShipAPIClient.getDryRun(actionType = actionType, contextId = requestId)
                .let { dryRun ->
                    Result.createSuccessResult("DryrunFetcher", dryRun)
                }
        } catch (e: Exception) {
            val errResult = Result.createFailureResult<Int>("DryrunFetcher", e)
            ErrorResult(
                actionType = actionType,
                phase = Phase.PostDryrun,
                isSuccess = errResult.isSuccess,
                error = errResult.error,
                errorMsg = errResult.errorMsg
            )
        }
    }

    /**
     * Does nothing until the init coroutine has stored a result; after a failed fetch only the
     * ErrorResult is reported, because dryRun stays null.
     */
    fun actionDone() {
        dryRun?.let { MemberShip.actionDone(it) }
        result?.let { it.notify(pointCallback) }
    }

    /**
     * The value is read from the deferred, since result may not yet be assigned by the init
     * coroutine even when the deferred is already complete.
     */
    suspend fun waitForGettingDryRunDone(): Result<Dryrun> = fetchDryRunDeferred.await()
}
