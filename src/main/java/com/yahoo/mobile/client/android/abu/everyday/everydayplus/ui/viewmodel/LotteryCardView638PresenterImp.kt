/*
 * Adapts the shared lottery presenter to the 638 lottery by supplying its colors, backgrounds,
 * title, share URL and more-info wording. Each card field falls back to a 638 string resource when
 * it is null. Share text is built from the inherited prizeTxt and prizeUnitTxt and is null when
 * there is no prize text. Opening the more-info page logs a fixed event name and then launches the
 * card URL or the default URL.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.viewmodel

import android.content.Context
import com.yahoo.mobile.client.android.abu.everyday.EverydayConfiguration
import com.yahoo.mobile.client.android.abu.everyday.R
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.Logger
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.model.EverydayLotteryCard
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.EverydayCardViewPresenter

internal class LotteryCardView638PresenterImp(
    context: Context,
    private val lotteryCard: EverydayLotteryCard
) : LotteryCardViewPresenterImp(context, lotteryCard) {

    override val section1TextColorResId: Int get() = R.color.everyday_lottery_638_section1_text

    override val backgroundResId: Int get() = R.drawable.bg_everyday_gradient_lottery638

    override val section1BgResId: Int get() = R.drawable.bg_everyday_lottery638_section_1

    override val section2BgResId: Int get() = R.drawable.bg_everyday_lottery638_section_2

    override val title: String get() = lotteryCard.title ?: context.getString(R.string.everyday_lottery638)

    override val shareUrl: String get() =
        lotteryCard.shareUrl ?: context.getString(R.string.everyday_lottery638_share_url)

    override val getShareContentText: String?
        get() {
        val title = context.getString(R.string.everyday_card_share_title_lottery_638)
        // Copying the inherited property into a local lets the null check below smart-cast it to a
        // non-null String.
        val prizeTxt = prizeTxt
        // This is true for both null and empty prize text, so no share text is produced for
        // either. For example, prizeTxt "300" with a null unit formats the detail string with
        // "300".
        return if (prizeTxt?.isEmpty() != false) null
        else context.getString(
            R.string.common_share_fdl_content_detail,
            title,
            prizeTxt + prizeUnitTxt.orEmpty(),
            context.packageManager.getApplicationLabel(context.applicationInfo).toString()
        )
    }

    override val moreWording: String get() =
        lotteryCard.moreWording ?: context.getString(R.string.everyday_lottery638_more_info)

    override fun openMoreInfoPage(pos: Int, byFooter: Boolean) {
        val moreUrl = lotteryCard.moreUrl ?: context.getString(R.string.everyday_lottery638_more_url)

        // The event name is the same for footer and non-footer taps, and pos is not used.
        Logger.logCardHomeClick(this, "lottiedynamic638_more")

        EverydayConfiguration.launchHelper?.launchUrl(moreUrl)
    }

    /**
     * This always returns false, so this presenter never counts as matching another one.
     */
    override fun <M : EverydayCardViewPresenter> isSameData(cardPresenter: M?): Boolean = false
}
