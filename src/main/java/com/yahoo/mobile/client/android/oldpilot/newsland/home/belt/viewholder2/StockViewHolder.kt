/*
 * Binds a stock belt card. It picks a market icon from the card key and cuts the name to two
 * characters. It shows the price, then colors the change line and the trend chevron by the sign in
 * diff. Creation goes through createIn, which builds the item view from the stock layout and wraps
 * it. bindView can then run again for each card, overwriting the views it touches. The rising and
 * falling colors swap when CommonModule.isTaiwan is true, so a rise shows red there and green
 * elsewhere.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder2

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard


internal class StockViewHolder(val itemView: View) : BeltV2ContentViewHolder<BeltCard.Stock> {
    private val stockIcon: ImageView =
        itemView.findViewById(R.id.newsland_belt_stock_icon)
    private val stockTitle: TextView =
        itemView.findViewById(R.id.newsland_belt_stock_title)
    private val stockPrice: TextView =
        itemView.findViewById(R.id.newsland_belt_stock_price)
    private val stockTrendIcon: ImageView =
        itemView.findViewById(R.id.newsland_belt_stock_trend_icon)
    private val stockChange: TextView =
        itemView.findViewById(R.id.newsland_belt_stock_change)
    override fun bindView(item: BeltCard.Stock) {
        val cardKey = item.cardKey
        // Only the three stock keys map to an icon. Any other key returns before anything is
        // bound, so every view keeps whatever an earlier bind put there.
        val iconRes = when (cardKey) {
            BeltCard.CardKey.StockTw -> R.drawable.ic_newsland_belt_tw_stock_gradient
            BeltCard.CardKey.StockUs -> R.drawable.ic_newsland_belt_us_stock_gradient
            BeltCard.CardKey.StockHk -> R.drawable.ic_newsland_belt_hk_stock_gradient
            else -> return
        }
        stockIcon.setImageResource(iconRes)
        // Shows the first two characters of the name, so a five-letter name keeps only its first
        // two. A null, empty or one-character name shows a dash.
        stockTitle.text = item.name?.run {
            if (isEmpty()) {
                "-"
            } else if (length >= 2) {
                substring(0, 2)
            } else {
                "-"
            }
        } ?: "-"
        // The leading space is part of the shown text. A null price shows as a dash.
        stockPrice.text = " ${item.price ?: "-"}"
        // Declared without a value, so every branch of the when below must assign it once before
        // the color is applied to stockChange.
        val stockChangeTextColor: Int
        when (item.diff) {
            "+" -> {
                stockTrendIcon.visibility = View.VISIBLE
                val stockChangeColor = ContextCompat.getColor(
                    itemView.context,
                    if (CommonModule.isTaiwan) {
                        R.color.common_red_highlight_color
                    } else {
                        R.color.common_green_highlight_color
                    }
                )
                // The chevron is always retinted with the market-dependent stockChangeColor, so
                // its final color comes from that tint and not from the drawable itself.
                stockTrendIcon.setImageResource(R.drawable.ic_chevron_up_red)
                stockTrendIcon.imageTintList = ColorStateList.valueOf(stockChangeColor)
                stockChangeTextColor = stockChangeColor
            }
            "-" -> {
                stockTrendIcon.visibility = View.VISIBLE
                val stockChangeColor = ContextCompat.getColor(
                    itemView.context,
                    if (CommonModule.isTaiwan) {
                        R.color.common_green_highlight_color
                    } else {
                        R.color.common_red_highlight_color
                    }
                )
                stockTrendIcon.setImageResource(R.drawable.ic_chevron_down_green)
                stockTrendIcon.imageTintList = ColorStateList.valueOf(stockChangeColor)
                stockChangeTextColor = stockChangeColor
            }
            else -> {
                // Any diff other than "+" or "-", including null, hides the chevron and falls back
                // to the neutral secondary text color.
                stockTrendIcon.visibility = View.GONE
                stockChangeTextColor = ContextCompat.getColor(
                    itemView.context,
                    R.color.common_text_secondary_color
                )
            }
        }
        stockChange.setTextColor(stockChangeTextColor)
        // The format string takes change and percentage in that order, and a dash replaces either
        // one when it is missing.
        stockChange.text = string(
            R.string.newsland_belt_stock_change,
            item.change ?: "-",
            item.percentage ?: "-"
        )
    }

    companion object {
        /**
         * addViewOperation decides how the new view is attached. By default it is appended to
         * parent, and a caller can pass another operation to place it differently.
         */
        fun createIn(
            parent: ViewGroup,
            addViewOperation: (View) -> Unit = { parent.addView(it) }
        ): StockViewHolder {
            val itemView = addViewOperation.createView(parent, R.layout.item_newsland_belt_stock_v2)
            return StockViewHolder(itemView)
        }
    }
}
