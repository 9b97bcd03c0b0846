/*
 * Adapts one EverydayLotteryCard to the LotteryCardView presenter interface, leaving the concrete
 * types to the 638 and 649 subclasses that createInstance picks. The prize amount and unit are
 * worked out once in init. The other properties are getters that read the card again on each
 * access.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.viewmodel

import android.content.Context
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.abu.everyday.R
import com.yahoo.mobile.client.android.home.everydayplus.getLotteryCardPrizeComponent
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.model.EverydayCard
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.model.EverydayLotteryCard
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.LotteryCardView

internal abstract class LotteryCardViewPresenterImp(val context: Context, private val lotteryCard: EverydayLotteryCard) : LotteryCardView.LotteryCardViewPresenter {
    override var prizeTxt: String? = null
    override var prizeUnitTxt: String? = null

    init {
        // Split the top prize into its amount and unit parts
        val lotteryCardPrizeComponent = getLotteryCardPrizeComponent(lotteryCard.topPrize ?: "")
        // When no amount part comes back, the whole topPrize is shown, and it may itself be null.
        // The unit then falls back to an empty string. Passing "" for a null topPrize keeps null
        // out of the split function.
        prizeTxt = lotteryCardPrizeComponent.first ?: lotteryCard.topPrize
        prizeUnitTxt = lotteryCardPrizeComponent.second ?: ""
    }

    override val dateTxt: String?
        get() = lotteryCard.resultDate

    /**
     * Puts the period between the two constants with spaces, e.g. resultPeriod "112" gives "第 112
     * 期".
     */
    override val issueTxt: String?
        get() = "$ISSUE_PREFIX ${lotteryCard.resultPeriod} $ISSUE_SUFFIX"

    override val id: String get() = lotteryCard.id

    override val label: String get() = lotteryCard.label ?: ""

    override val section2Number: String? get() = lotteryCard.getSection2Num()

    override val section1Numbers: Array<String> get() = lotteryCard.getSection1Num()

    override val url: String get() = lotteryCard.anchorUrl ?: ""

    override val userPreferenceId: String get() = lotteryCard.userPreferenceId

    /**
     * Returns two colors in gradient order, start then end, each converted with getColorString.
     */
    override val iGShareColorStringArray: Array<String>
        get() {
        return arrayOf(
                ContextCompat.getColor(context, R.color.light_yellow_gradient_start).getColorString(),
                ContextCompat.getColor(context, R.color.light_yellow_gradient_end).getColorString())
    }

    companion object {
        private const val ISSUE_PREFIX = "第"
        private const val ISSUE_SUFFIX = "期"

        fun createInstance(
                context: Context,
                card: EverydayCard
        ): LotteryCardView.LotteryCardViewPresenter? {
            // Picks the subclass by card id, and any other id yields null. A card with a matching
            // id that is not an EverydayLotteryCard makes the cast throw ClassCastException.
            return when (card.id) {
                "lotteryDynamic638" -> {
                    LotteryCardView638PresenterImp(context, card as EverydayLotteryCard)
                }
                "lotteryDynamic649" -> {
                    LotteryCardView649PresenterImp(context, card as EverydayLotteryCard)
                }
                else -> null
            }
        }
    }
}
