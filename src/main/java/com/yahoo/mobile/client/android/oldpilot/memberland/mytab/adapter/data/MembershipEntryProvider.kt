/*
 * Builds the fixed list of membership shortcut entries shown on the tab. Each entry pairs a string
 * resource, a drawable and a text label with a click action that receives a Context and starts an
 * activity.
 */
package com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.data

import android.content.Intent
import com.yahoo.mobile.client.android.abu.membership.getIntentForMemberPasses
import com.yahoo.mobile.client.android.abu.membership.getIntentForRewardCenter
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.membership.DailyCheckInActivity
import com.yahoo.mobile.client.android.oldpilot.membership.challengelist.ChallengeListActivity

/**
 * Each call returns a new list with new click lambdas, in this order: daily check-in, task list,
 * reward center, passes. Three of the intents come from the factory helpers `getLaunchIntent`,
 * `getIntentForRewardCenter` and `getIntentForMemberPasses`. The task list is the only one built
 * directly as an explicit intent for ChallengeListActivity.
 */
fun getMembershipEntryList(): List<MembershipEntry> {
    return listOf(
            MembershipEntry(R.string.memberland_membership_daily_check_in,
                    R.drawable.ic_mytab_member_entry_checkin,
                    "daily check-in") { context ->
                context.startActivity(DailyCheckInActivity.getLaunchIntent(context))
            },
            MembershipEntry(R.string.memberland_membership_kimochi_task,
                    R.drawable.common_ic_kimochi_normal,
                    "task list") { context->
                context.startActivity(Intent(context, ChallengeListActivity::class.java))
            },
            MembershipEntry(R.string.membership_redeem_center,
                    R.drawable.ic_mytab_member_entry_redeem_center,
                    "reward center") { context->
                context.startActivity(getIntentForRewardCenter(context))
            },
            MembershipEntry(R.string.membership_voucher,
                    R.drawable.ic_mytab_member_entry_voucher,
                    "passes") { context->
                context.startActivity(getIntentForMemberPasses(context))
            }
    )
}
