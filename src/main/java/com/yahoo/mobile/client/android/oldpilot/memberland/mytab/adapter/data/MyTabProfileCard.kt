/*
 * Holds the profile card row's account, kimochi, shopping-point and terms-prompt data, and reports
 * PROFILE_CARD as its adapter view type.
 */
package com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.data

import com.yahoo.mobile.client.android.abu.membership.api.KimochiData
import com.yahoo.mobile.client.android.abu.membership.model.ShoppingPoint
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.MyTabAdapter

/**
 * Every field is a var, so a card can be updated in place after it is built.
 */
data class MyTabProfileCard(
    var accountDisplayName: String?,
    var accountIconUrl: String?,
    var kimochiData: KimochiData?,
    var shoppingPoint: ShoppingPoint?,
    var shouldAskATos: Boolean
) : MyTabAdapterItem {
    override fun getAdapterViewType(): MyTabAdapter.ViewType =
            MyTabAdapter.ViewType.PROFILE_CARD
}
