/*
 * Carries a success flag and the redeem entries for the redeem-list row, and reports REDEEM_LIST
 * as its adapter view type.
 */
package com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.data

import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.RedeemViewModel
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.MyTabAdapter

data class MyTabRedeemList(
    val isSuccess: Boolean,
    val list: List<RedeemViewModel>
) : MyTabAdapterItem {
    override fun getAdapterViewType(): MyTabAdapter.ViewType =
            MyTabAdapter.ViewType.REDEEM_LIST
}
