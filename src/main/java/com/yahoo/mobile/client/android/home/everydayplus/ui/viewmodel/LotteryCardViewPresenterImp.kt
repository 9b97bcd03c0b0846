/*
 * Base for the lottery card presenters: it maps an EverydayLotteryCard's fields onto
 * LotteryCardView.LotteryCardViewPresenter and leaves backgrounds, section colors, titles, links
 * and i13n names to subclasses. The top prize is split into amount and unit once, at construction,
 * while the issue line is rebuilt from the result period on each call. createInstance picks the
 * subclass from the card id.
 */
package com.yahoo.mobile.client.android.home.everydayplus.ui.viewmodel

import android.app.Application

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import com.yahoo.mobile.client.android.abu.core.AbuActivityLifeCycleCallbasks
import com.yahoo.mobile.client.android.home.R
import com.yahoo.mobile.client.android.home.everydayplus.getLotteryCardPrizeComponent
import com.yahoo.mobile.client.android.home.everydayplus.model.EverydayCard
import com.yahoo.mobile.client.android.home.everydayplus.model.EverydayLotteryCard
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.LotteryCardView

abstract class LotteryCardViewPresenterImp(private val lotteryCard: EverydayLotteryCard) : LotteryCardView.LotteryCardViewPresenter {

    /**
     * Application read when the presenter is built; subclasses use it for string fallbacks and
     * this class uses it for gradient colors.
     */
    var context: Application = AbuActivityLifeCycleCallbasks.getApplication()


    override var prizeTxt: String? = null
    override var prizeUnitTxt: String? = null

    /**
     * An absent top prize is passed on as an empty string; if no amount comes back, prizeTxt keeps
     * the raw top prize, which can still be null, and the unit becomes empty.
     */
    init {
        val topPrize = lotteryCard.topPrize ?: ""
        val (prizeTxt_new, prizeUnitTxt_new) = getLotteryCardPrizeComponent(topPrize)
        // fall back to the raw prize text when it cannot be split
        this.prizeTxt = prizeTxt_new ?: lotteryCard.topPrize
        this.prizeUnitTxt = prizeUnitTxt_new ?: ""
    }

    override fun getColorString(@ColorInt index:Int):String {
        return super.getColorString(index)
    }

    override fun getDateTxt(): String? {
        return lotteryCard.resultDate
    }

    override val floatingAnchorButtonText: String?
        get() {
        return super.floatingAnchorButtonText
    }

    /**
     * Two share gradient stops, start then end, each resolved to a color int and then turned into
     * text by getColorString.
     */
    override val iGShareColorStringArray: Array<String>
        get() {
        return arrayOf(
            getColorString(ContextCompat.getColor(context!!, R.color.light_yellow_gradient_start)),
            getColorString(ContextCompat.getColor(context!!, R.color.light_yellow_gradient_end))
        )
    }

    override val id: String
        get() {
        return lotteryCard.id
    }

    /**
     * Joins prefix, period and suffix with single spaces, so period 12 gives the prefix, " 12 ",
     * then the suffix.
     */
    override fun getIssueTxt(): String? {
        return StringBuilder().append(ISSUE_PREFIX).append(" ").append(lotteryCard.resultPeriod).append(" ").append(
            ISSUE_SUFFIX
        ).toString()
    }

    override val label: String
        get() {
        return lotteryCard.label ?: ""
    }

    override fun getSection1Numbers(): Array<String> {
        return lotteryCard.section1Num
    }

    override fun getSection2Number(): String? {
        return lotteryCard.section2Num
    }

    override val tipRedLabelText: String?
        get() {
        return super.tipRedLabelText
    }

    override val url: String
        get() {
        return lotteryCard.anchorUrl ?: ""
    }

    override val userPreferenceId: String
        get() {
        return lotteryCard.userPreferenceId
    }

    override fun isThisCard(currentFocus: String): Boolean {
        return super.isThisCard(currentFocus)
    }

    companion object {
        private const val ISSUE_PREFIX = "第"
        private const val ISSUE_SUFFIX = "期"

        /**
         * Chooses the presenter by card id and returns null for any other id; a card with a
         * matching id that is not an EverydayLotteryCard makes the cast throw ClassCastException.
         */
        fun createInstance(card: EverydayCard): LotteryCardView.LotteryCardViewPresenter? {
            when(card.id) {
                "lotteryDynamic638" -> {
                    return LotteryCardView638PresenterImp(card as EverydayLotteryCard)
                }
                "lotteryDynamic649" -> {
                    return LotteryCardView649PresenterImp(card as EverydayLotteryCard)
                }
            }
            return null
        }
    }
}
