/*
 * Supplies the 638 lottery card's look and text: fixed drawable and color resources for its
 * background and two number sections, plus title, more-info wording and share link. These are
 * taken from the card when present and from string resources otherwise. Numbers, prize and date
 * come from LotteryCardViewPresenterImp, whose createInstance builds this class.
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

class LotteryCardView638PresenterImp(private val lotteryCard: EverydayLotteryCard) : LotteryCardViewPresenterImp(
    lotteryCard
) {
    @DrawableRes
    override fun getBackgroundResId(): Int {
        return R.drawable.bg_everyday_gradient_lottery638
    }

    override val moreWording: String
        get() {
        // Card text wins and the resource string is the fallback, so an empty string is returned
        // only when neither yields text.
        return lotteryCard.moreWording ?: context?.getString(R.string.everyday_lottery638_more_info) ?: ""
    }

    @DrawableRes
    override fun getSection1BgResId(): Int {
        return R.drawable.bg_everyday_lottery638_section_1
    }

    @ColorRes
    override fun getSection1TextColorResId(): Int {
        return R.color.everyday_lottery_638_section1_text
    }

    @DrawableRes
    override fun getSection2BgResId(): Int {
        return R.drawable.bg_everyday_lottery638_section_2
    }

    override val shareUrl: String
        get() {
        return lotteryCard.shareUrl ?: context?.getString(R.string.everyday_lottery638_share_url) ?: ""
    }

    override val title: String
        get() {
        return lotteryCard.title ?: context?.getString(R.string.everyday_lottery638) ?: ""
    }

    /**
     * Uses the card's more-info link or else the resource link; when launchHelper is unset nothing
     * opens but the click is still logged with pos and i13nType.
     */
    override fun openMoreInfoPage(pos:Int) {
        val url = lotteryCard.moreUrl ?: context?.getString(R.string.everyday_lottery638_more_url)
        if (null != url) {
            HomeModuleConfiguration.launchHelper?.launchUrl(url)
            Logger.logCardEvent(Yi13nParam.EVENT_UTILITY_CARD_CLICK, pos, i13nType, url)
        }

    }

    override val i13nId: String
        get() {
        return "lottery-dynamic638"
    }

    override val i13nType: String
        get() {
        return "lottery"
    }

    /**
     * Reports false for any presenter, even this one, so callers never treat two presenters as
     * holding the same data.
     */
    override fun <M : EverydayCardViewPresenter> isSameData(cardPresenter: M?): Boolean {
        return false
    }

}
