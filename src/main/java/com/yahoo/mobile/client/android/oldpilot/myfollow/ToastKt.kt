/*
 * Shows the toast that confirms a follow or unfollow, with an action that opens a follow screen.
 */
@file:JvmName("ToastKt")

package com.yahoo.mobile.client.android.oldpilot.myfollow

import android.content.Context
import com.valsatec.android.podcast.follow.db.FollowState
import com.valsatec.android.podcast.follow.model.FollowType
import com.valsatec.android.podcast.follow.myfollow.MyFollowActivity
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.utils.DarkModeStyle
import com.yahoo.mobile.client.android.abu.common.utils.ToastType
import com.yahoo.mobile.client.android.abu.common.view.showActionHandledToast
import com.yahoo.mobile.client.android.oldpilot.R

@JvmOverloads
fun showFollowActionHandledToast(
    context: Context?,
    latestState: FollowState,
    isUpdatedSuccess: Boolean,
    enableActionButton: Boolean = true,
    isPodcast: Boolean = false,
    darkMode: DarkModeStyle = DarkModeStyle.FOLLOW_SYSTEM
) {
    // With a null context nothing is shown.
    if (context != null) {
        // TRUE maps to a positive style, FALSE to a negative one, and any other state to FAIL.
        val type =
            if (latestState == FollowState.TRUE) ToastType.SUCCESS_POSITIVE
            else if (latestState == FollowState.FALSE) ToastType.SUCCESS_NEGATIVE
            else ToastType.FAIL
        // Both the added and the removed texts are loaded and passed on, together with the type
        // and isUpdatedSuccess.
        val addedMessage = context.getString(R.string.entity_follow_added_message)
        val removedMessage = context.getString(R.string.entity_follow_removed_message)
        val check = context.getString(R.string.common_check)

        showActionHandledToast(
            type,
            isUpdatedSuccess,
            addedMessage,
            removedMessage,
            check,
            {
                // The action opens MyFollowActivity limited to podcasts when isPodcast is set, and
                // otherwise the follow pager intent from the app's intent provider.
                context.startActivity(
                    if (isPodcast) {
                        MyFollowActivity.getIntent(context, listOf(FollowType.PODCAST))
                    } else CommonModule.app.intentProvider.getFollowPagerIntent(context)
                )
            },
            enableActionButton,
            darkMode
        )
    }
}
