package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.viewmodel

import android.content.Context
import com.yahoo.mobile.client.android.abu.everyday.EverydayConfiguration
import com.yahoo.mobile.client.android.abu.everyday.R
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.Logger
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.model.EverydayLotteryCard
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.EverydayCardViewPresenter
import unnamed.ContinuationResumer

/**
 * The 649 variant only swaps colors, drawables, strings and the tracking label; everything else
 * comes from the base lottery presenter.
 */
class LotteryCardView649PresenterImp(
    context: Context,
    private val lotteryCard: EverydayLotteryCard
) : LotteryCardViewPresenterImp(context, lotteryCard) {

    override fun getSection1TextColorResId(): Int = R.color.everyday_lottery_649_section1_text

    override fun getBackgroundResId(): Int = R.drawable.bg_everyday_gradient_lottery649

    override fun getSection1BgResId(): Int = R.drawable.bg_everyday_lottery649_section_1

    override fun getSection2BgResId(): Int = R.drawable.bg_everyday_lottery649_section_2

    override fun getTitle(): String = lotteryCard.title ?: context.getString(R.string.everyday_lottery649)

    override fun getShareUrl(): String =
        lotteryCard.shareUrl ?: context.getString(R.string.everyday_lottery649_share_url)

    override fun getGetShareContentText(): String? {
        val title = context.getString(R.string.everyday_card_share_title_lottery_649)
        val prizeTxt = getPrizeTxt()
        // Null or empty prize text yields null instead of a detailed share message, since the
        // format needs a prize amount.
        return if (prizeTxt?.isEmpty() != false) null
        else context.getString(
            R.string.common_share_fdl_content_detail,
            title,
            ContinuationResumer.formatPrize(getPrizeTxt(), getPrizeUnitTxt()),
            context.packageManager.getApplicationLabel(context.applicationInfo).toString()
        )
    }

    override fun getMoreWording(): String =
        lotteryCard.moreWording ?: context.getString(R.string.everyday_lottery649_more_info)

    override fun openMoreInfoPage(pos: Int, byFooter: Boolean) {
        val moreUrl = lotteryCard.moreUrl ?: context.getString(R.string.everyday_lottery649_more_url)

        // Same tracking label whether opened from the footer or elsewhere, unlike the invoice
        // card.
        Logger.logCardHomeClick(this, "lottiedynamic649_more")

        EverydayConfiguration.launchHelper?.launchUrl(moreUrl)
    }

    /**
     * Always false, so the card is never treated as holding the same data as another presenter.
     */
    override fun <M : EverydayCardViewPresenter> isSameData(cardPresenter: M?): Boolean = false
}
