/*
 * Mirrors the 638 presenter for the 649 lottery card, swapping in the 649 drawables, section-one
 * text color, string fallbacks and i13n id while keeping the same lookup rules. Shared number,
 * prize and date handling lives in LotteryCardViewPresenterImp, whose createInstance builds this
 * class for card id lotteryDynamic649.
 */
package com.yahoo.mobile.client.android.home.everydayplus.ui.viewmodel

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam
import com.yahoo.mobile.client.android.home.HomeModuleConfiguration
import com.yahoo.mobile.client.android.home.R
import com.yahoo.mobile.client.android.home.everydayplus.Logger
import com.yahoo.mobile.client.android.home.everydayplus.model.EverydayLotteryCard
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.EverydayCardViewPresenter

class LotteryCardView649PresenterImp(private val lotteryCard: EverydayLotteryCard) : LotteryCardViewPresenterImp(
    lotteryCard
) {
    @DrawableRes
    override fun getBackgroundResId(): Int {
        return R.drawable.bg_everyday_gradient_lottery649
    }

    override val moreWording: String
        get() {
        return lotteryCard.moreWording ?: context?.getString(R.string.everyday_lottery649_more_info) ?: ""
    }

    @DrawableRes
    override fun getSection1BgResId(): Int {
        return R.drawable.bg_everyday_lottery649_section_1
    }

    @ColorRes
    override fun getSection1TextColorResId(): Int {
        return R.color.everyday_lottery_649_section1_text
    }

    @DrawableRes
    override fun getSection2BgResId(): Int {
        return R.drawable.bg_everyday_lottery649_section_2
    }

    override val shareUrl: String
        get() {
        // Falls back from the card's shareUrl to the 649 share-link resource, then to an empty
        // string.
        return lotteryCard.shareUrl ?: context?.getString(R.string.everyday_lottery649_share_url) ?: ""
    }

    override val title: String
        get() {
        return lotteryCard.title ?: context?.getString(R.string.everyday_lottery649) ?: ""
    }

    /**
     * Neither launch nor log happens only when both the card's moreUrl and the resource lookup
     * give null.
     */
    override fun openMoreInfoPage(pos:Int) {
        val url = lotteryCard.moreUrl ?: context?.getString(R.string.everyday_lottery649_more_url)
        if (null != url) {
            HomeModuleConfiguration.launchHelper?.launchUrl(url)
            Logger.logCardEvent(Yi13nParam.EVENT_UTILITY_CARD_CLICK, pos, i13nType, url)
        }
    }

    override val i13nId: String
        get() {
        // Differs from the 638 card's id, while i13nType, which the click log uses, is the same
        // for both.
        return "lottery-dynamic649"
    }

    override val i13nType: String
        get() {
        return "lottery"
    }

    /**
     * Always false, so a 649 presenter never matches another presenter's data.
     */
    override fun <M : EverydayCardViewPresenter> isSameData(cardPresenter: M?): Boolean {
        return false
    }
}
