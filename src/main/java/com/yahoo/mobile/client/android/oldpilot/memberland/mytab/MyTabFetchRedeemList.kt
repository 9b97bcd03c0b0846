/*
 * Suspend extension that forwards to getRedeemList, handing it the caller's application context
 * rather than the context itself.
 */
package com.yahoo.mobile.client.android.oldpilot.memberland.mytab

import android.content.Context

import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.RedeemViewModel

internal suspend fun MyTabViewModel.fetchRedeemList(context: Context): List<RedeemViewModel> {
    return getRedeemList(context.applicationContext)
}
