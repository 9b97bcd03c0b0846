package com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.data

import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.RedeemViewModel
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.MyTabAdapter

/**
 * Holds redeem rows for one load; isSuccess tells a failed load apart from an empty list.
 */
data class MyTabRedeemList(
    val isSuccess: Boolean,
    val list: List<RedeemViewModel>
) : MyTabAdapterItem {
    override val viewType: MyTabAdapter.ViewType
        get() = MyTabAdapter.ViewType.REDEEM_LIST
}
