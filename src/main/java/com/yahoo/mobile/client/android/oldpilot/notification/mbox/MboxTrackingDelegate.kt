/*
 * Passes Mbox SDK tracking callbacks on to Yi13nUtil. Each parameter value is converted to a
 * string, and every event and screen view is tagged with the section "mbox".
 */
package com.yahoo.mobile.client.android.oldpilot.notification.mbox

import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil

class MboxTrackingDelegate : com.yahoo.mobile.client.android.mbox.listener.MboxTrackingDelegate {

    override fun logEvent(name: String
                          , spaceId: Long
                          , fromUserInteraction: Boolean
                          , params: Map<String, Any>?) {
        val yi13nParams = HashMap<String, String>()

        if (params != null) {
            // Each value is converted with toString. A null map leaves only the section entry.
            yi13nParams.putAll(params.mapValues { it.value.toString() })
        }

        // This is set after putAll, so it overwrites any P_SEC the caller passed.
        yi13nParams[Yi13nParam.P_SEC] = "mbox"

        Yi13nUtil.logEvent(name, spaceId, yi13nParams, fromUserInteraction)
    }

    override fun logScreenView(name: String
                               , spaceId: Long
                               , fromUserInteraction: Boolean
                               , params: Map<String, Any>?) {
        val yi13nParams = HashMap<String, String>()

        if (params != null) {
            yi13nParams.putAll(params.mapValues { it.value.toString() })
        }

        yi13nParams[Yi13nParam.P_SEC] = "mbox"

        // Yi13nUtil.logScreenView takes fromUserInteraction before spaceId, which is a different
        // order from logEvent.
        Yi13nUtil.logScreenView(name, fromUserInteraction, spaceId, yi13nParams)
    }
}
