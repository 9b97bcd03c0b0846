/*
 * Turns a network Error from a membership API into an ERROR-level telemetry record under
 * MembershipEvent.APP_LOG. logAPIFail first maps the error subtype to a short title. It then logs
 * a map of that title and the API name, but only when the name matches one of the three constants
 * declared here.
 */
package com.yahoo.mobile.client.android.abu.membership

import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.core.network.ConnectionError
import com.yahoo.mobile.client.android.abu.core.network.Error
import com.yahoo.mobile.client.android.abu.core.network.NoNetwork
import com.yahoo.mobile.client.android.abu.core.network.ParseError
import com.yahoo.mobile.client.android.abu.core.network.RequestError
import com.yahoo.mobile.client.android.abu.core.network.SecurityError
import com.yahoo.mobile.client.android.abu.core.telemetry.LogLevel
import com.yahoo.mobile.client.android.abu.core.telemetry.TelemetryLogUtil

object MembershipTelemetryLogHelper {
    const val API_NAME_FOLLOWING = "following"
    const val API_NAME_BOOKMARK = "bookmark"
    const val API_NAME_MY_RESTAURANT = "my_restaurant"

    fun logAPIFail(error: Error, apiName: String) {
        // Only RequestError puts detail into the title: a code of 404 gives "error code: 404". Any
        // subtype not listed falls to "unknown error".
        var title: String = when (error) {
            is RequestError -> "error code: ${error.code}"
            is ParseError -> "data error"
            is ConnectionError -> "connection error"
            is NoNetwork -> "no network"
            is SecurityError -> "security error"
            else -> "unknown error"
        }
        // Other API names are dropped silently, so a new API must be added here for its failures
        // to be logged.
        val shouldLog = when (apiName) {
            API_NAME_BOOKMARK, API_NAME_FOLLOWING, API_NAME_MY_RESTAURANT -> true
            else -> false
        }

        if (shouldLog) {
            val propMap: MutableMap<String, String> = mutableMapOf(
                Yi13nParam.TITLE to title,
                Yi13nParam.TYPE to apiName)
            TelemetryLogUtil.logTelemetry(LogLevel.ERROR,
                    MembershipEvent.APP_LOG,
                    propMap)
        }
    }

}
