/*
 * Deferred action for a tapped promoted task: it logs a click event, opens the task's deeplink
 * and, for redirect tasks, also triggers the membership action. The activity and challenge are
 * captured at construction and the activity state is checked only when invoked, so it can run
 * later.
 */
package com.yahoo.mobile.client.android.oldpilot.membership.profile

import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.core.utils.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.membership.MemberShip
import com.yahoo.mobile.client.android.abu.membership.model.Challenge
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.ChallengeViewModel
import com.yahoo.mobile.client.android.abu.common.CommonModule

private class TaskClickAction(private val activity: FragmentActivity, private val challenge: ChallengeViewModel) : () -> Unit {
    override fun invoke() {
        if(activity.isDestroyed || activity.isFinishing) {
            //activity is destroyed, do not need to execute the action
            return
        }
        val fields: MutableMap<String?, String?> = HashMap()
        fields[Yi13nParam.TITLE] = challenge.name
        fields["sec"] = "promoted task"
        fields["pos"] = challenge.yi13nPosition.toString()
        fields[Yi13nParam.PSTAID] = challenge.deeplink
        // Below the total logs do, otherwise done; for example 2 of 5 gives do, while 5 of 5 or 6
        // of 5 gives done.
        val type = if (challenge.currentProgress < challenge.totalProgress) "do" else "done"
        fields[Yi13nParam.TYPE] = type
        Yi13nUtil.logEvent(Yi13nParam.EVENT_MEMBER_TASK_CLICK, SpaceIdUtils.getSpaceId("spaceIdMy"), fields)
        // The event is logged before navigation, so it is recorded even if deeplink handling
        // fails.
        CommonModule.app.handleDeepLink(activity, challenge.deeplink)

        // redirect tasks also trigger their membership action
        (challenge.data as? Challenge?)?.let { task ->
            val actionType = task.actionType
            // Only tasks whose data is a Challenge reach this check; other data skips the action
            // call.
            if (MemberShip.isRedirectTasks(actionType)) {
                MemberShip.callForAction(actionType, null)
            }
        }
    }

}
