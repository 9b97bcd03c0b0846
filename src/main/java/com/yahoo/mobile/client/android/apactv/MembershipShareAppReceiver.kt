/*
 * Extends the base share receiver so that, after its own handling, a soc_share broadcast also
 * reports a share action to MemberShip with an id taken from the intent.
 */
package com.yahoo.mobile.client.android.apactv

import android.content.Context
import android.content.Intent
import com.yahoo.mobile.client.android.abu.core.i13n.ShareAppReceiver
import com.yahoo.mobile.client.android.abu.membership.ActionType
import com.yahoo.mobile.client.android.abu.membership.MemberShip

class MembershipShareAppReceiver : ShareAppReceiver() {
    override fun onReceive(context: Context?, intent: Intent) {
        super.onReceive(context, intent)

        when(intent.action) {
            "soc_share" -> MemberShip.callForAction(ActionType.SHARE.value, extractPstaid(intent))
        }
    }

}
