/*
 * Holds the state the tab needs and turns it into the ordered list of adapter items. The account,
 * points, announcement, banner, challenge, ad and redeem fields are set from outside. `createList`
 * then reads them to build rows, and `copyForCache` makes a second holder for later reuse.
 */
package com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.data

import com.yahoo.mobile.client.android.abu.common.announcement.AnnouncementViewModel
import com.yahoo.mobile.client.android.abu.membership.api.KimochiData
import com.yahoo.mobile.client.android.abu.membership.model.ShoppingPoint
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.ChallengeViewModel
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.PromoBannerViewModel

class MyTabAdapterItemCollection {
    var accountGUID: String? = null

    var accountDisplayName: String? = null

    var accountIconUrl: String? = null

    var kimochiData: KimochiData? = null

    var shoppingPoint: ShoppingPoint? = null

    var shouldAskATos: Boolean = false

    var announcementList: List<AnnouncementViewModel>? = null

    var promoBannerList: List<PromoBannerViewModel>? = null

    var ad: MyTabAdapterItem? = null

    val memberBasicEntryList = MyTabBasicEntryList(getMemberBasicEntryList())

    var challengeList: List<ChallengeViewModel>? = null

    private val membershipEntryList: List<MembershipEntry> = getMembershipEntryList()

    var redeemList: MyTabRedeemList? = null

    /**
     * Makes a shallow copy: lists and models are shared by reference, not duplicated. `ad` and
     * `accountGUID`-unrelated entry lists are not assigned. The new instance rebuilds both entry
     * lists from its own initializers, and its `ad` starts as null.
     */
    fun copyForCache(): MyTabAdapterItemCollection {
        val collection = MyTabAdapterItemCollection()

        collection.accountGUID = this.accountGUID
        collection.accountDisplayName = this.accountDisplayName
        collection.accountIconUrl = this.accountIconUrl
        collection.kimochiData = this.kimochiData
        collection.shoppingPoint = this.shoppingPoint
        collection.shouldAskATos = this.shouldAskATos
        collection.announcementList = this.announcementList
        collection.promoBannerList = this.promoBannerList
        collection.challengeList = this.challengeList
        collection.redeemList = this.redeemList

        return collection
    }

    /**
     * Rows run in a fixed order: profile card first, then the announcement if present, basic
     * entries, kimochi card, ad, redeem list, and footer last. With no announcements, ad or redeem
     * list, this yields 4 items. With all of them set, it yields 7.
     */
    fun createList(): List<MyTabAdapterItem> {
        return mutableListOf<MyTabAdapterItem>().apply {
            add(MyTabProfileCard(accountDisplayName, accountIconUrl, kimochiData, shoppingPoint, shouldAskATos))
            // A null or empty announcement list adds no row at all.
            announcementList?.takeIf { it.isNotEmpty() }?.run {
                add(MyTabAnnouncement(this))
            }
            add(memberBasicEntryList)
            // Passes empty lists when promo banners or challenges are null, so the card is always
            // added.
            add(MyTabKimochiCard(membershipEntryList, promoBannerList ?: listOf(), challengeList ?: listOf()))

            ad?.let {
                add(it)
            }

            redeemList?.run {
                add(this)
            }

            add(MyTabFooter())
        }
    }
}
