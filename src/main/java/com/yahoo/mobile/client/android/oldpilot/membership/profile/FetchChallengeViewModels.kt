/*
 * Fetches the challenge tasks from the membership API and converts each one to a view model. Any
 * failure becomes a logged warning and a null result, so callers can tell a failed fetch (null)
 * from an empty task list.
 */
package com.yahoo.mobile.client.android.oldpilot.membership.profile

import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.core.telemetry.ApiRequestMethod
import com.yahoo.mobile.client.android.abu.core.telemetry.ErrorCode
import com.yahoo.mobile.client.android.abu.core.telemetry.LogLevel
import com.yahoo.mobile.client.android.abu.core.telemetry.TelemetryLogUtil
import com.yahoo.mobile.client.android.abu.membership.MembershipEvent
import com.yahoo.mobile.client.android.abu.membership.api.MemberShipAPIClient
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.ChallengeViewModel
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.toChallengeViewModel

/**
 * Fetch Challenges
 */
internal fun fetchChallengeViewModels(): List<ChallengeViewModel>? {
    return try {
        // Each task receives its index plus one, so the first task gets 1.
        MemberShipAPIClient.getChallengeTask(true)
            .mapIndexed { index, task ->  task.toChallengeViewModel(index + 1) }
    } catch (e: Throwable) {
        e.printStackTrace()
        // Throwable is caught, so errors as well as exceptions end here; they are reported as
        // telemetry for the challenges GET endpoint, with the exception message or an empty string
        // when it has none.
        val fields = HashMap<String?, String?>()
        fields[Yi13nParam.ERROR_CODE] = ErrorCode.NECESSARY_FIELD.value
        fields[Yi13nParam.MESSAGE] = e.message ?: ""
        TelemetryLogUtil.logApiTelemetry(
            LogLevel.WARN, MembershipEvent.API_FAIL,
            "/api/membership/v2/challenges", ApiRequestMethod.GET, fields)
        null
    }
}
