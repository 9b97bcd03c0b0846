/*
 * Performs one membership action as soon as it is constructed: a coroutine fetches a crumb, then
 * posts the action with that crumb. Each outcome is reported through pointCallback, and a failed
 * crumb fetch ends the chain before the action call is made.
 */
package com.yahoo.mobile.client.android.abu.membership

import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.android.abu.common.callbacktask.Result
import com.yahoo.mobile.client.android.abu.membership.api.MemberShipAPIClient
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Membership action with auto crumb handling.
 */
class AutoAction(
    val actionType: String,
    val requestId: String?,
    pointCallback: ((Result<Int>) -> Unit)? = null,
    val params: Map<String, String>? = null
) : MembershipAction(pointCallback) {
    /**
     * Launched from the property initializer, so the request starts during construction without a
     * separate call; the job is exposed so tests can await it.
     */
    @VisibleForTesting
    val doActionJob: Job = GlobalScope.launch {
        getCrumb()?.let { crumb ->
            doAction(crumb)
        }
    }

    /**
     * Returns null instead of throwing, which makes the let in doActionJob skip doAction after a
     * failed crumb fetch.
     */
    private suspend fun getCrumb(): String? = try {
        MemberShipAPIClient.getCrumb()
    } catch (e: Exception) {
        e.printStackTrace()
        // The crumb endpoint is rebuilt from the host and passed in the GetCrumb phase, so the
        // listener can tell which request failed.
        val indicator = "${MembershipHostProvider.membershipApiHost}/api/membership/v2/crumb"
        ErrorResult(
                actionType = actionType,
                phase = Phase.GetCrumb(indicator),
                isSuccess = false,
                error = e,
                errorMsg = e.message ?: ""
            ).notify(pointCallback)
        null
    }

    private suspend fun doAction(crumb: String) = try {
        MemberShipAPIClient.doAction(actionType = actionType, crumb = crumb, contextId = requestId, params = params).run {
            // The response goes to MemberShip.actionDone before the success result reaches
            // pointCallback.
            MemberShip.actionDone(this)
            Result.createSuccessResult("doActionTask", this).notify(pointCallback)
        }
    } catch (e: Exception) {
        val errResult = Result.createFailureResult<Int>("doActionTask", e)
        // Failures of the action call are tagged with the PostDryrun phase, with fields copied
        // from a generic failure Result.
        ErrorResult(
                actionType = actionType,
                phase = Phase.PostDryrun,
                isSuccess = errResult.isSuccess,
                error = errResult.error,
                errorMsg = errResult.errorMsg
            ).notify(pointCallback)
    }
}
