/*
 * Bundles membership entries, promo banners and challenges into one adapter row of type
 * KIMOCHI_CARD.
 */
package com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.data

import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.ChallengeViewModel
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.PromoBannerViewModel
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.MyTabAdapter

/**
 * All three lists are non-null. `createList` substitutes empty lists for missing banners or
 * challenges, so consumers can iterate them directly.
 */
data class MyTabKimochiCard(val membershipEntryList: List<MembershipEntry>,
                            val promoBannerList: List<PromoBannerViewModel>,
                            val challengeList: List<ChallengeViewModel>)
    : MyTabAdapterItem {
    override fun getAdapterViewType(): MyTabAdapter.ViewType =
            MyTabAdapter.ViewType.KIMOCHI_CARD
}
