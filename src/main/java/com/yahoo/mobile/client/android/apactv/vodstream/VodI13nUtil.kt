/*
 * Builds parameter maps for VOD-screen analytics events and sends them through Yi13nUtil under the
 * VOD space id. Card events start from title, screen name, pstaid and type, then add a 1-based
 * position and the caller's extras. Plain events carry only the screen name plus extras, and
 * screen views carry the uuid or alias.
 */
package com.yahoo.mobile.client.android.apactv.vodstream

import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.core.utils.SpaceIdUtils

import java.util.HashMap

object VodI13nUtil {

    val spaceId = SpaceIdUtils.getSpaceId("spaceIdVod")

    val screenName = Yi13nParam.SCREEN_NAME_VOD

    val customizeEventImpression = "sdimp-vod"

    val customizeEventClick = "sdclk-vod"

    private fun getYi13nParams(type: String?, pstaid: String?, title: String?): HashMap<String, String> {
        val params = HashMap<String, String>()
        // Null inputs become empty strings, because the map holds only non-null values.
        params[Yi13nParam.TITLE] = title ?: ""
        params[Yi13nParam.SCREEN_NAME] = screenName
        params[Yi13nParam.PSTAID] = pstaid ?: ""
        params[Yi13nParam.TYPE] = type ?: ""
        return params
    }

    private fun logEventUtility(eventName: String, eventMap: Map<String, String>? = null) {
        // An empty event name is dropped without logging anything.
        if (eventName.isNotEmpty()) {
            Yi13nUtil.logEvent(eventName, spaceId, eventMap)
        }
    }

    fun logCardEvent(
        eventName: String,
        title: String?,
        type: String?,
        pstaid: String?,
        pos: Int,
        extraParams: Map<String, String>? = null
    ) {
        // Negative positions are not logged; pos 0 is sent as cpos "1".
        if (pos <= -1) return
        val yi13nParams = getYi13nParams(type, pstaid, title)
        yi13nParams[Yi13nParam.CPOS] = (pos + 1).toString()
        // Extras are applied last, so they overwrite base keys such as the screen name or type.
        extraParams?.forEach { (key, value) ->
            yi13nParams[key] = value
        }
        logEventUtility(eventName, yi13nParams)
    }

    fun logEvent(eventName: String, extraParams: Map<String, String>? = null) {
        val yi13nParams = mutableMapOf<String, String>().apply { put(Yi13nParam.SCREEN_NAME, screenName) }
        extraParams?.forEach { (key, value) -> yi13nParams[key] = value }
        logEventUtility(eventName, yi13nParams)
    }

    fun logScreenView(uuidOrAlias: String) {
        val yi13nParamsMap = mutableMapOf(Pair(Yi13nParam.P_SEC, uuidOrAlias))
        Yi13nUtil.logScreenView(screenName, true, spaceId, yi13nParamsMap)
    }
}
