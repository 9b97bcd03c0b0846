/*
 * Turns one StockCard into what a stock card view reads: trend-based gradients, arrows and text
 * colours, the ticker list, footer wording and share text. For the resource getters the caller
 * decides the trend and passes it in as a flag. The share colours instead work out the trend from
 * the first ticker's trend string. Gradient, arrow and share-colour values are copied from
 * EverydayConfiguration.feature.stock into the companion object, whereas text colours are read
 * from the configuration on every call. Share text and more-info tracking both branch on the card
 * id.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.viewmodel

import android.content.Context

import androidx.annotation.DrawableRes

import com.yahoo.mobile.client.android.abu.everyday.EverydayConfiguration
import com.yahoo.mobile.client.android.abu.everyday.R
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.Logger
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.model.StockCard
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.EverydayCardUiUtils
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.EverydayCardViewPresenter
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.StockCardView

class StockCardViewPresenterImpl(private val context: Context, private val stockCard: StockCard)
    : StockCardView.StockCardViewPresenter {
    /**
     * Companion properties are initialised once, when the class is first used, so they keep the
     * configuration values present at that moment.
     */
    companion object {
        @DrawableRes
        private val NEGATIVE_BG_GRADIENT = EverydayConfiguration.feature.stock.negativeBgGradient

        @DrawableRes
        private val POSITIVE_BG_GRADIENT = EverydayConfiguration.feature.stock.positiveBgGradient

        @DrawableRes
        private val NEGATIVE_COLORED_ARROW = EverydayConfiguration.feature.stock.negativeColoredArrow

        @DrawableRes
        private val POSITIVE_COLORED_ARROW = EverydayConfiguration.feature.stock.positiveColoredArrow

        private val NEGATIVE_BG_GRADIENT_START = EverydayConfiguration.feature.stock.negativeBgGradientStart

        private val NEGATIVE_BG_GRADIENT_END = EverydayConfiguration.feature.stock.negativeBgGradientEnd

        private val POSITIVE_BG_GRADIENT_START = EverydayConfiguration.feature.stock.positiveBgGradientStart

        private val POSITIVE_BG_GRADIENT_END = EverydayConfiguration.feature.stock.positiveBgGradientEnd

    }

    override fun getBgGradient(isNegativeTrend: Boolean): Int {
        // The caller supplies the trend: true selects the negative gradient and false the positive
        // one.
        return if (isNegativeTrend) {
            NEGATIVE_BG_GRADIENT
        } else {
            POSITIVE_BG_GRADIENT
        }
    }

    override fun getDrawableResId(isNegativeTrend: Boolean): Int {
        return if (isNegativeTrend) {
            NEGATIVE_COLORED_ARROW
        } else {
            POSITIVE_COLORED_ARROW
        }
    }

    override fun getTextColorResId(isNegativeTrend: Boolean): Int {
        // Unlike the gradient and arrow getters, this reads the configuration each time instead of
        // using a stored companion value.
        return if (isNegativeTrend) {
            EverydayConfiguration.feature.stock.negativeTextColorResId
        } else {
            EverydayConfiguration.feature.stock.positiveTextColorResId
        }
    }

    override val getShareContentText: String?
        get() {
        val id = id
        // Only "stockTw" and "stockUs" produce share text; any other id, such as "stockHk", falls
        // through to null.
        if (id == "stockTw") {
            val title = context.getString(R.string.everyday_card_share_title_stock_tw)
            // An empty or null ticker list, or a null price, gives null.
            return stockTickers?.firstOrNull()?.price?.let { price ->
                context.getString(R.string.common_share_fdl_content_detail, title, price,
                        context.packageManager.getApplicationLabel(context.applicationInfo).toString())
            }
        }
        // This matches the Taiwan branch except for the title resource: the first ticker's price
        // fills the second template slot and the app label the third.
        if (id == "stockUs") {
            val title = context.getString(R.string.everyday_card_share_title_stock_us)
            return stockTickers?.firstOrNull()?.price?.let { price ->
                context.getString(R.string.common_share_fdl_content_detail, title, price,
                        context.packageManager.getApplicationLabel(context.applicationInfo).toString())
            }
        }
        return null
    }

    override val iGShareColorStringArray: Array<String>
        get() {
        // Only the exact string "Negative" counts as negative; a null or empty list or any
        // other trend uses the positive colours.
        val isNegativeTrend = stockCard.stockTickers?.getOrNull(0)?.trend == "Negative"
        return arrayOf(
                if (isNegativeTrend) NEGATIVE_BG_GRADIENT_START else POSITIVE_BG_GRADIENT_START,
                if (isNegativeTrend) NEGATIVE_BG_GRADIENT_END else POSITIVE_BG_GRADIENT_END
        )
    }

    override val id: String
        get() {
        return stockCard.id
    }

    override val label: String
        get() {
        return stockCard.label ?: ""
    }

    override val moreWording: String
        get() {
        val button = stockCard.moreWording ?: ""
        val buttonText = if (button.isEmpty())
            context.getString(R.string.everyday_more_info) else button
        val lastUpdateTime = EverydayCardUiUtils.getUpdateTimeString(stockCard.tsUpdate)

        return buttonText + "・" + context.getString(R.string.everyday_last_update) + " " + lastUpdateTime
    }

    override val shareUrl: String
        get() {
        return stockCard.shareUrl ?: ""
    }

    override val title: String
        get() {
        return stockCard.displayName ?: ""
    }

    override val url: String
        get() {
        return stockCard.anchorUrl ?: ""
    }

    override val userPreferenceId: String
        get() {
        return stockCard.userPreferenceId
    }

    override fun <M : EverydayCardViewPresenter> isSameData(cardPresenter: M?): Boolean {
        // A presenter of another type casts to null, so the result is false; otherwise the two
        // cards are compared with ==.
        return this.stockCard == (cardPresenter as? StockCardViewPresenterImpl)?.stockCard
    }

    /**
     * The list is passed through as it is and may be null or empty; share text and share colours
     * look only at its first element.
     */
    override val stockTickers: List<StockCard.StockTicker>? get() = stockCard.stockTickers

    override fun openMoreInfoPage(pos: Int, byFooter: Boolean) {
        val url = stockCard.moreUrl
        if (url != null) {
            // The tracking tag is chosen from the id, and an unknown id is still logged, as
            // "stocknone_more". Nothing happens at all when moreUrl is null.
            Logger.logCardHomeClick(this, when (id) {
                "stockTw" -> "stocktw_more"
                "stockUs" -> "stockus_more"
                "stockHk" -> "stockhk_more"
                else -> "stocknone_more"
            })
            // launchHelper may be null, in which case the click is logged but no page opens.
            EverydayConfiguration.launchHelper?.launchUrl(url)
        }
    }
}
