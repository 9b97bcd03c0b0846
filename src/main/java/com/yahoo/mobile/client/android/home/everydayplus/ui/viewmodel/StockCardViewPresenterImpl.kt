/*
 * Turns a StockCard into what a stock card view reads: the ticker list, trend-based resources,
 * tracking ids and link text. Drawable, colour and gradient choices come from the stock feature
 * configuration. They are cached in the companion and picked by a negative-trend flag the caller
 * passes. Share colours work differently: they take the trend from the first ticker alone. The
 * more-info text and more-info launch follow the same steps as the oil presenter.
 */
package com.yahoo.mobile.client.android.home.everydayplus.ui.viewmodel

import android.text.TextUtils
import androidx.annotation.DrawableRes
import com.yahoo.mobile.client.android.abu.core.AbuActivityLifeCycleCallbasks
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam
import com.yahoo.mobile.client.android.home.HomeModuleConfiguration
import com.yahoo.mobile.client.android.home.R
import com.yahoo.mobile.client.android.home.everydayplus.Logger
import com.yahoo.mobile.client.android.home.everydayplus.model.StockCard
import com.yahoo.mobile.client.android.home.everydayplus.ui.EverydayCardUiUtils
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.EverydayCardViewPresenter
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.StockCardView

class StockCardViewPresenterImpl(val stockCard: StockCard) : StockCardView.StockCardViewPresenter {
    private var context = AbuActivityLifeCycleCallbasks.application

    /**
     * Read from HomeModuleConfiguration once, when the companion initializes, so later changes to
     * that configuration are not seen here.
     */
    companion object {
        @DrawableRes
        private val NEGATIVE_BG_GRADIENT = HomeModuleConfiguration.feature.stock.negativeBgGradient

        @DrawableRes
        private val POSITIVE_BG_GRADIENT = HomeModuleConfiguration.feature.stock.positiveBgGradient

        @DrawableRes
        private val NEGATIVE_COLORED_ARROW = HomeModuleConfiguration.feature.stock.negativeColoredArrow

        @DrawableRes
        private val POSITIVE_COLORED_ARROW = HomeModuleConfiguration.feature.stock.positiveColoredArrow

        private val NEGATIVE_BG_GRADIENT_START = HomeModuleConfiguration.feature.stock.negativeBgGradientStart
        private val NEGATIVE_BG_GRADIENT_END = HomeModuleConfiguration.feature.stock.negativeBgGradientEnd
        private val POSITIVE_BG_GRADIENT_START = HomeModuleConfiguration.feature.stock.positiveBgGradientStart
        private val POSITIVE_BG_GRADIENT_END = HomeModuleConfiguration.feature.stock.positiveBgGradientEnd
    }

    /**
     * True selects the negative gradient; false selects the positive one.
     */
    override fun getBgGradient(isNegativeTrend: Boolean): Int {
        return if (isNegativeTrend) NEGATIVE_BG_GRADIENT else POSITIVE_BG_GRADIENT
    }

    override fun getDrawableResId(isNegativeTrend: Boolean): Int {
        return if (isNegativeTrend) NEGATIVE_COLORED_ARROW else POSITIVE_COLORED_ARROW
    }

    override val stockTickers: List<StockCard.StockTicker>?
        get() = stockCard.stockTickers

    /**
     * Reads the configuration on each call rather than from the companion cache.
     */
    override fun getTextColorResId(isNegativeTrend: Boolean): Int {
        return if (isNegativeTrend) HomeModuleConfiguration.feature.stock.negativeTextColorResId
        else HomeModuleConfiguration.feature.stock.positiveTextColorResId
    }

    override val i13nId: String
        get() {
            // Maps the card id to a hyphenated tracking id, e.g. "stockTw" gives "stock-tw". Any
            // unlisted id gives "stock-none".
            return when (id) {
                "stockHk" -> "stock-hk"
                "stockTw" -> "stock-tw"
                "stockUs" -> "stock-us"
                else -> "stock-none"
            }
        }

    /**
     * Colours follow only the first ticker's trend. Null or empty tickers or a non-"Negative"
     * trend give the positive colours.
     */
    override val iGShareColorStringArray: Array<String>
        get() {
            val stockTicker = stockCard.stockTickers?.getOrNull(0)
            val isNegativeTrend = stockTicker?.trend == "Negative"

            return arrayOf(
                if (isNegativeTrend) NEGATIVE_BG_GRADIENT_START else POSITIVE_BG_GRADIENT_START,
                if (isNegativeTrend) NEGATIVE_BG_GRADIENT_END else POSITIVE_BG_GRADIENT_END
            )
        }

    override val i13nType: String
        get() = "stock"

    override val id: String
        get() = stockCard.id

    override val label: String
        get() = stockCard.label ?: ""

    override val moreWording: String
        get() {
            var moreInfo = stockCard.moreWording
            // A null or empty moreWording falls back to the default more-info string.
            if (TextUtils.isEmpty(moreInfo)) {
                moreInfo = context!!.getString(R.string.everyday_more_info)
            }

            val lastUpdated = EverydayCardUiUtils.getUpdateTimeString(stockCard.tsUpdate)
            // Appends a separator, the last-update label and the formatted update time.
            moreInfo += "・" + context!!.getString(R.string.everyday_last_update) + " " + lastUpdated

            return moreInfo
        }

    override val shareUrl: String
        get() = stockCard.shareUrl ?: ""

    override val title: String
        get() = stockCard.displayName ?: ""

    /**
     * Reads shareUrl, so the card link and the share link are the same value.
     */
    override val url: String
        get() = stockCard.shareUrl ?: ""

    override val userPreferenceId: String
        get() = stockCard.userPreferenceId

    override fun <M : EverydayCardViewPresenter> isSameData(cardPresenter: M?): Boolean {
        // Any other presenter type casts to null and compares unequal.
        val presenter = cardPresenter as? StockCardViewPresenterImpl
        return stockCard == presenter?.stockCard
    }

    override fun openMoreInfoPage(pos: Int) {
        val moreUrl = stockCard.moreUrl

        // Does nothing without a moreUrl. Otherwise it opens the URL and logs a utility-card click
        // with the position and the "stock" type.
        moreUrl?.run {
            HomeModuleConfiguration.launchHelper?.launchUrl(this)
            Logger.logCardEvent(Yi13nParam.EVENT_UTILITY_CARD_CLICK, pos, i13nType, this)
        }
    }
}
