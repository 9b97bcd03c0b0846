/*
 * Shows a success toast after a follow change: FollowState.TRUE gets the added message with a
 * positive style, and every other state gets the removed message with a negative style.
 */
@file:JvmName("MyFollowFragmentKt")

package com.yahoo.mobile.client.android.oldpilot.myfollow

import android.content.Context
import com.valsatec.android.podcast.follow.db.FollowState
import com.yahoo.mobile.client.android.abu.common.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.common.utils.ToastType
import com.yahoo.mobile.client.android.oldpilot.R

internal fun FollowState.showToastMessage(context: Context) {
    val isAdded = this == FollowState.TRUE
    val messageRes = if (isAdded) R.string.entity_added_to_follow_list else R.string.entity_remove_from_follow_list
    val message = context.getString(messageRes)
    val type = if (isAdded) ToastType.SUCCESS_POSITIVE else ToastType.SUCCESS_NEGATIVE
    FujiToastUtils.showMessage(message, type)
}
