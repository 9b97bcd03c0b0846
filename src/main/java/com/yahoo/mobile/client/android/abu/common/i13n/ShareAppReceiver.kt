/*
 * Turns "soc_share" broadcasts into a soc_share analytics event. The space id and any serialized
 * param map come from the intent extras. The package of the chosen share target, when present, is
 * added as the destination. The companion helper reads the PSTAID entry from that same serialized
 * map.
 */
package com.yahoo.mobile.client.android.abu.common.i13n

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.internal.StabilityInferred

/**
 * Logs a share event when a share broadcast is received
 *
 */
@StabilityInferred(parameters = 0)
open class ShareAppReceiver: BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if ("soc_share" == intent.action) {
            //Get share action, decide destination
            intent.extras?.let {
                // Bundle.getLong returns 0 when the key is absent, so the event is still logged
                // with space id 0.
                val spaceId = it.getLong(SpaceIdUtils.KEY_SPACE_ID)

                var params = HashMap<String, String>()
                (it.getSerializable(Yi13nParam.PARAMS) as? HashMap<String, String>)?.let { serialParams ->
                    params.putAll(serialParams)
                }

                (intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT) as? ComponentName)?.let { cn ->
                    params[Yi13nParam.DEST] = cn.packageName
                }

                Yi13nUtil.logEvent("soc_share", spaceId, params)
            }
        }
    }

    companion object {
        fun extractPstaid(intent: Intent): String? {
            intent.extras?.getSerializable(Yi13nParam.PARAMS)
                    ?.let { it as? HashMap<String, String> }
                    ?.let { return it[Yi13nParam.PSTAID] }
            // Reached when there are no extras or the params extra is missing or not a HashMap; an
            // absent PSTAID key also yields null above.
            return null
        }
    }
}
