/*
 * Turns a finished membership task result (a Dryrun) into feedback on an Activity. notifySuccess
 * first resolves the action type, folding redirect tasks into one "redirect" key, and takes button
 * labels from MemberShip.taskCompletions. It then branches on the type: check-in and
 * member-get-member results become UiRequests built by createPopupRequest, which are added to the
 * PopupManager and consumed. Follow, share and like tasks count completions in
 * tosStatePreferences. The invoice and redirect types open MembershipPopupActivity or show a toast
 * directly.
 */
package com.yahoo.mobile.client.android.abu.membership

import android.app.Activity
import android.content.Intent

import androidx.core.content.res.ResourcesCompat

import com.yahoo.mobile.client.android.abu.common.taskqueue.POPUP_QUEUE_PRIORITY_HIGHEST
import com.yahoo.mobile.client.android.abu.common.taskqueue.PopupManager
import com.yahoo.mobile.client.android.abu.common.taskqueue.UiRequest
import com.yahoo.mobile.client.android.abu.common.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.common.utils.PerformanceUtils
import com.yahoo.mobile.client.android.abu.membership.activity.MembershipPopupActivity
import com.yahoo.mobile.client.android.abu.membership.model.Dryrun
import com.yahoo.mobile.client.share.logging.Log


/**
 * Returns null for any type other than check-in with positive points or member-get-member, so
 * callers check the result before queueing it. The returned lambda captures goText and noText,
 * runs only when the PopupManager consumes the request, and returns true after starting the popup.
 */
private fun Dryrun.createPopupRequest(
    goText: String,
    noText: String
): UiRequest? {
    return if (actionType == ActionType.CHECK_IN.value && experiencePoint > 0) {
        UiRequest("membership_daily_checkin", 3) { activity, _ ->
            val membershipCheckInIntent: Intent = if (experiencePoint > defaultRewardPoint) {
                MembershipPopupActivity.getIntentForCheckInMilestone(
                    activity, ActionType.CHECK_IN.id,
                    activity.getString(R.string.membership_checkin_perday, experiencePoint),
                    activity.getString(R.string.membership_checkin_description_milestone),
                    goText, noText
                )
            } else {
                MembershipPopupActivity.getIntentForCheckIn(
                    activity, ActionType.CHECK_IN.id,
                    activity.getString(R.string.membership_checkin_perday_normal, experiencePoint),
                    activity.getString(R.string.membership_checkin_description_normal),
                    goText, noText
                )

            }
            activity.startActivity(membershipCheckInIntent)
            true
        }
    } else if (actionType == ActionType.MEMBER_GET_MEMBER.value) {
        // The answer to the code just entered goes before a popup that still waits in the queue (a
        // check-in held back by the onboarding), which a consume would otherwise show in its place.
        UiRequest("membership_popup_id", POPUP_QUEUE_PRIORITY_HIGHEST) { activity, _ ->
            if (experiencePoint > 0) {
                val membershipResultIntent = MembershipPopupActivity.getIntentForPoints(
                    activity, ActionType.MEMBER_GET_MEMBER.id,
                    experiencePoint,
                    activity.getString(R.string.membership_checkin_perday, experiencePoint),
                    activity.getString(R.string.membership_mgm_success_popup_desc),
                    goText, noText
                )
                activity.startActivity(membershipResultIntent)
            } else {
                val membershipResultIntent = MembershipPopupActivity.getIntentForNormal(
                    activity,
                    ActionType.MEMBER_GET_MEMBER.id,
                    activity.getString(R.string.membership_referral_invalid),
                    R.drawable.membership_ic_membership_popup_invalid,
                    activity.getString(R.string.membership_mgm_invalid_popup_desc),
                    goText, noText
                )
                activity.startActivity(membershipResultIntent)
            }
            true
        }
    } else {
        null
    }
}

fun Activity.notifySuccess(
    dryrun: Dryrun,
    popupManager: PopupManager?
) {
    // Nothing is shown for an activity that is finishing or destroyed.
    if (isFinishing || isDestroyed) return

    // This runs for every result that gets past the check above, including types that end up
    // showing nothing.
    PerformanceUtils.skipColdStartFreshContentMonitor()

    val membership = MemberShip

    // Redirect tasks share the "redirect" key for both the taskCompletions lookup and the when
    // below; every other type keeps its own actionType string.
    val actionType = if (membership.isRedirectTasks(dryrun.actionType))
        "redirect"
    else
        dryrun.actionType

    val taskCompletion = membership.taskCompletions[actionType]
    // The labels fall back to "OK" and "CLOSE" when the type has no completion entry or option.
    val goText: String = taskCompletion?.posOption?.description(resources) ?: "OK"
    val noText: String = taskCompletion?.negOption?.description(resources) ?: "CLOSE"

    when (actionType) {
        ActionType.CHECK_IN.value -> {
            // A check-in with zero points, or with no PopupManager, shows nothing. Otherwise the
            // request is added and then consumed under a tag that names its source.
            if (dryrun.experiencePoint > 0) {
                popupManager?.let {
                    val request = dryrun.createPopupRequest(goText, noText)
                    if (request != null) {
                        popupManager.add(request)
                        popupManager.consume("MEMBERSHIP_CHECK_IN")
                    }
                }
            }
        }
        ActionType.MEMBER_GET_MEMBER.value -> {
            // Unlike check-in, this queues a popup for any point value, because createPopupRequest
            // handles the invalid case itself.
            popupManager?.let {
                val request = dryrun.createPopupRequest(goText, noText)
                if (request != null) {
                    popupManager.add(request)
                    popupManager.consume("MEMBERSHIP_MGM")
                }
            }
        }
        ActionType.FOLLOW.value,
        ActionType.SHARE.value,
        ActionType.COMMUNITY_LIKE.value -> {
            // Per-task completion counter; only the first completion opens the full popup
            val pref = when (dryrun.actionType) {
                ActionType.FOLLOW.value -> "follow_times"
                ActionType.SHARE.value -> "share_times"
                ActionType.COMMUNITY_LIKE.value -> "like_times"
                else -> "${dryrun.actionType}_times"
            }
            // showTimes stays 0 when tosStatePreferences is null, and then neither the popup nor
            // the toast appears. With a stored count of 0 it becomes 1 and opens the full popup;
            // with a stored 1 it becomes 2 and shows only a toast.
            var showTimes = 0
            val prefs = membership.tosStatePreferences
            if (prefs != null) {
                val times = prefs.getInt(pref, 0)
                showTimes = times + 1
                val editor = prefs.edit()
                editor.putInt(pref, showTimes).apply()
            }
            val type = ActionType.getType(dryrun.actionType)
            // A type that ActionType.getType does not recognise falls back to REDIRECT_GENERAL's
            // id for the popup.
            val id = type?.id ?: ActionType.REDIRECT_GENERAL.id
            val content = "${getString(R.string.membership_complete)}${dryrun.challengeName}"

            if (showTimes > 0) {
                Log.d("MemberShip", "showTimes = $showTimes")
                if (showTimes == 1) {
                    startActivity(
                        MembershipPopupActivity.getIntentForPoints(
                            this, id,
                            dryrun.experiencePoint,
                            content,
                            getString(R.string.membership_get_points, dryrun.experiencePoint),
                            goText, noText
                        )
                    )
                } else {
                    FujiToastUtils.showMessageWithBothEnds(
                        content,
                        getString(R.string.membership_popup_top_points, dryrun.experiencePoint),
                        ResourcesCompat.getDrawable(resources, R.drawable.common_ic_kimochi_normal, null)!!
                    )
                }
            }
        }
        ActionType.INVOICE_DEVICE.value -> {
            Log.d("MemberShip", "notifySuccess invoice device: $dryrun")
            val content = getString(R.string.membership_complete) +
                getString(R.string.membership_invoice_carrier_challenge_name)

            val activityType = ActionType.INVOICE_DEVICE
            // Nothing is shown when the invoice device task earns no points.
            if (dryrun.experiencePoint > 0) {
                startActivity(
                    MembershipPopupActivity.getIntentForPoints(
                        this, activityType.id,
                        dryrun.experiencePoint,
                        content,
                        getString(R.string.membership_get_points_invoice_carrier,
                            dryrun.experiencePoint),
                        goText, noText
                    )
                )
            }
        }
        ActionType.INVOICE_LIST.value -> {
            // The invoice list task gets only a toast, and only when it earns points.
            if (dryrun.experiencePoint > 0) {
                FujiToastUtils.showMessageWithBothEnds(
                    getString(R.string.membership_invoice_list_task_complete),
                    getString(R.string.membership_popup_top_points, dryrun.experiencePoint),
                    ResourcesCompat.getDrawable(resources, R.drawable.common_ic_kimochi_normal, null)!!
                )
            }
        }
        "redirect" -> {
            // Redirect tasks always toast, even when experiencePoint is zero.
            val content = getString(R.string.membership_complete) +
                dryrun.challengeName

            FujiToastUtils.showMessageWithBothEnds(
                content,
                getString(R.string.membership_popup_top_points, dryrun.experiencePoint),
                ResourcesCompat.getDrawable(resources, R.drawable.common_ic_kimochi_normal, null)!!
            )
        }
        // These types give no feedback here, and neither does any type not listed in this when.
        ActionType.WATCH_VIDEO.value,
        ActionType.CHECKIN_SHP.value,
        ActionType.CHECKIN_EVENT.value -> {
            //nothing to happen
        }
        ActionType.CHECKIN_QUIZ.value -> {
            //nothing to happen
        }
    }
}
