/*
 * Binds a stock card that shows a market summary on the left and, on the right, either up to four
 * holdings rows or a login or empty prompt. createIn inflates the layout and builds the holder,
 * which caches child views and wires the click handlers. bindView stores the card in item, fills
 * the summary and chooses the right panel, passing the rows to setUpStockList. Colors, arrows and
 * backgrounds depend on the exact diff sign and on CommonModule.isTaiwan, which flips which color
 * means a rise. Clicks go out through EventListener, and opening the portfolio page also posts
 * refresh events to LifeToolsSettingUpdatedManager.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.viewholder

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.getUpdateTimeString
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.LifeToolsCardSize
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.LifeToolsSettingUpdatedManager
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.LifeToolsSettingUpdatedManager.LifeToolsSettingUpdatedEvent
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.model.Holding

/**
 * Each instance is tied to one inflated item_life_tools_stock layout, and listener receives every
 * click action this holder produces.
 */
class StockViewHolder(override val itemView: View, val listener: EventListener) :
    LifeToolsContentViewHolder<BeltCard.Stock> {

    companion object {
        const val TW_PORTFOLIO_URL = "https://holdings.example/list"
        const val HK_HOT_LIST_URL = "https://market-index.example/%5EHSI"
        /**
         * The parent supplies only layout params; with attachToRoot false the returned view is not
         * yet added to parent.
         */
        fun createIn(parent: ViewGroup, listener: EventListener): StockViewHolder {
            return LayoutInflater.from(parent.context)
                .inflate(R.layout.item_life_tools_stock, parent, false).let {
                    StockViewHolder(it, listener)
                }
        }
    }

    /**
     * Every bound card uses the StockTw key's size, including HK and US cards, because it is not
     * read from the bound item.
     */
    override val cardSize: LifeToolsCardSize = BeltCard.CardKey.StockTw.lifeToolsCardSize

    private val title: TextView = itemView.findViewById(R.id.life_tools_stock_title)
    private val price: TextView = itemView.findViewById(R.id.life_tools_stock_price)
    private val trend: ImageView = itemView.findViewById(R.id.life_tools_stock_trend)
    private val diff: TextView = itemView.findViewById(R.id.life_tools_stock_diff)
    private val updateTime: TextView = itemView.findViewById(R.id.life_tools_stock_update_time)

    private val leftBg: ImageView = itemView.findViewById(R.id.life_tools_stock_left_bg)
    private val emptyView: ViewGroup =
        itemView.findViewById(R.id.life_tools_stock_right_empty)
    private val emptyTitle: TextView =
        itemView.findViewById(R.id.life_tools_stock_right_empty_title)
    private val emptyButton: TextView =
        itemView.findViewById(R.id.life_tools_stock_right_empty_button)
    private val stockList: ViewGroup =
        itemView.findViewById(R.id.life_tools_stock_right_stock_list)
    /**
     * These are the four row slots of the right list, in display order, and the list's size caps
     * how many holdings setUpStockList shows.
     */
    private val stockItemIds = listOf(
        R.id.life_tools_stock_right_stock_item_1,
        R.id.life_tools_stock_right_stock_item_2,
        R.id.life_tools_stock_right_stock_item_3,
        R.id.life_tools_stock_right_stock_item_4
    )
    /**
     * setUpStockList shows this only when more than two rows are filled.
     */
    private val stockListMask: View = itemView.findViewById(R.id.life_tools_stock_right_mask)

    /**
     * Both click handlers read this, so bindView must run before any click reaches them, since
     * reading an unset lateinit throws.
     */
    private lateinit var item: BeltCard.Stock

    init {
        // Logged-out users are sent to log in with the current card. Logged-in users get the
        // portfolio page plus the refresh events it posts.
        emptyButton.setOnClickListener {
            if (!AccountHelper.getInstance().isUserLoggedIn) {
                listener.onLogInClicked(item)
            } else {
                openTWPortfolioPage()
            }
        }
        // The CommonModule.isTaiwan result decides the target: the portfolio page with refresh
        // events, or the HK hot list with no refresh.
        stockList.setOnClickListener {
            if (CommonModule.isTaiwan) {
                openTWPortfolioPage()
            } else {
                listener.onStockListClicked(item, HK_HOT_LIST_URL)
            }
        }
    }

    override fun bindView(item: BeltCard.Stock) {
        this.item = item
        // A null or empty name yields "-" even for known keys. Otherwise StockTw, StockHk and
        // StockUs replace the name with a localized market title, and any other key keeps the
        // name. For example, name "X" with key StockHk shows the HK title and not "X".
        title.text = item.name.takeIf { !it.isNullOrEmpty() }?.let {
            when (item.cardKey) {
                BeltCard.CardKey.StockTw -> string(R.string.newsland_life_tools_stock_market_title_tw)
                BeltCard.CardKey.StockHk -> string(R.string.newsland_life_tools_stock_market_title_hk)
                BeltCard.CardKey.StockUs -> string(R.string.newsland_life_tools_stock_market_title_us)
                else -> it
            }
        } ?: "-"
        // The price text itself is not parsed; its color comes only from diff below.
        price.text = item.price ?: "-"

        // Only the exact strings "+" and "-" count as a direction. The color and background pair
        // swaps with CommonModule.isTaiwan. When it is true, "+" is red with the "up" background.
        // When it is false, "+" is green with the "down" background.
        when (item.diff) {
            "+" -> {
                val color = ContextCompat.getColor(
                    itemView.context,
                    if (CommonModule.isTaiwan) {
                        R.color.common_red_highlight_color
                    } else {
                        R.color.common_green_highlight_color
                    }
                )
                // mutate gives this view its own drawable state, so the color filter does not
                // reach other uses of the same resource. The up icon is always recolored, so
                // outside Taiwan it shows green even though its resource name says red.
                trend.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        itemView.resources,
                        R.drawable.ic_chevron_up_red,
                        null
                    )?.mutate()?.apply {
                        colorFilter = PorterDuffColorFilter(
                            color,
                            PorterDuff.Mode.SRC_ATOP
                        )
                    }
                )
                diff.setTextColor(color)
                price.setTextColor(color)
                leftBg.setImageResource(
                    if (CommonModule.isTaiwan) {
                        R.drawable.bg_life_tools_stock_left_up
                    } else {
                        R.drawable.bg_life_tools_stock_left_down
                    }
                )
            }
            "-" -> {
                val color = ContextCompat.getColor(
                    itemView.context,
                    if (CommonModule.isTaiwan) {
                        R.color.common_green_highlight_color
                    } else {
                        R.color.common_red_highlight_color
                    }
                )
                trend.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        itemView.resources,
                        R.drawable.ic_chevron_down_green,
                        null
                    )?.mutate()?.apply {
                        colorFilter = PorterDuffColorFilter(
                            color,
                            PorterDuff.Mode.SRC_ATOP
                        )
                    }
                )
                diff.setTextColor(color)
                price.setTextColor(color)
                leftBg.setImageResource(
                    if (CommonModule.isTaiwan) {
                        R.drawable.bg_life_tools_stock_left_down
                    } else {
                        R.drawable.bg_life_tools_stock_left_up
                    }
                )
            }
            else -> {
                // Any other value, null included, resets the text to the primary color and clears
                // the arrow, compound drawables and left background. This way a reused holder
                // keeps no color from an earlier card.
                diff.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                val color = ContextCompat.getColor(itemView.context, R.color.common_text_primary_color)
                trend.setImageDrawable(null)
                diff.setTextColor(color)
                price.setTextColor(color)
                leftBg.setImageDrawable(null)
            }
        }

        // Each part falls back to "-" on its own, so a missing percentage still shows the change
        // value.
        diff.text = string(
            R.string.newsland_belt_stock_change,
            item.change ?: "-",
            item.percentage ?: "-"
        )

        // The update timestamp is turned into display text by the shared belt helper.
        updateTime.text = item.tsUpdate.getUpdateTimeString()

        // Outside Taiwan the list is shown regardless of login. If holdings are empty,
        // setUpStockList hides every row and the mask.
        when (CommonModule.isTaiwan) {
            false -> {
                stockList.visibility = ViewGroup.VISIBLE
                emptyView.visibility = ViewGroup.GONE

                stockList.findViewById<TextView>(R.id.life_tools_stock_right_stock_list_title)
                    .text = item.holdingListName

                setUpStockList(item.holdings)
            }
            true -> {
                // Conditions are checked in order, so login status wins: a logged-out user with
                // non-empty holdings still sees the login prompt.
                when {
                    !AccountHelper.getInstance().isUserLoggedIn -> {
                        stockList.visibility = ViewGroup.GONE
                        emptyView.visibility = ViewGroup.VISIBLE

                        emptyTitle.text =
                            string(R.string.newsland_life_tools_stock_login_title)
                        emptyButton.text =
                            string(R.string.membership_login_now)
                    }
                    item.holdings.isEmpty() -> {
                        stockList.visibility = ViewGroup.GONE
                        emptyView.visibility = ViewGroup.VISIBLE

                        emptyTitle.text =
                            string(R.string.newsland_life_tools_stock_empty_title)
                        emptyButton.text =
                            string(R.string.newsland_life_tools_stock_empty_action)
                    }
                    else -> {
                        stockList.visibility = ViewGroup.VISIBLE
                        emptyView.visibility = ViewGroup.GONE

                        stockList.findViewById<TextView>(R.id.life_tools_stock_right_stock_list_title)
                            .text = item.holdingListName

                        setUpStockList(item.holdings)
                    }
                }
            }
        }
    }

    private fun setUpStockList(holdings: List<Holding>) {
        // Every slot is hidden first, so rows filled by an earlier bind with more holdings do not
        // stay visible.
        stockItemIds.forEach { id ->
            stockList.findViewById<View>(id).visibility = ViewGroup.GONE
        }

        // Only the first four holdings are used and any extra ones are dropped. The index pairs
        // each holding with its slot in stockItemIds.
        holdings.take(stockItemIds.size).forEachIndexed { index, holding ->
            val itemView = stockList.findViewById<View>(stockItemIds[index])

            // The holding is kept on the row view under this key, so it can be read back later
            // from the row with getTag.
            itemView.setTag(R.id.life_tools_stock_holding_data, holding)
            itemView.visibility = ViewGroup.VISIBLE
            itemView.findViewById<TextView>(R.id.life_tools_holding_symbol_name).text =
                holding.symbolName
            // ".TW" is removed first and ".TWO" second. "2330.TW" becomes "2330". For "6488.TWO"
            // the first call finds no ".TW" ending, so the second gives "6488".
            itemView.findViewById<TextView>(R.id.life_tools_holding_symbol).text =
                holding.symbol.removeSuffix(".TW").removeSuffix(".TWO")
            // Only the last shown row hides its divider. With six holdings, four are shown,
            // lastIndex is 3, and the fourth row has no divider.
            itemView.findViewById<View>(R.id.life_tools_holding_divider).visibility =
                if (index == holdings.take(stockItemIds.size).lastIndex) {
                    ViewGroup.GONE
                } else {
                    ViewGroup.VISIBLE
                }
            val price = itemView.findViewById<TextView>(R.id.life_tools_holding_price)
            val change = itemView.findViewById<TextView>(R.id.life_tools_holding_change)
            val trend = itemView.findViewById<ImageView>(R.id.life_tools_holding_trend)

            val changeValue = holding.change
            val changePercent = holding.changePercent
            // A single "-" appears only when both parts are exactly "-". A pair such as "-" and
            // "1.2%" still goes through the format string.
            if (changeValue == "-" && changePercent == "-") {
                change.text = "-"
            } else {
                change.text = string(
                    R.string.newsland_belt_stock_change,
                    changeValue,
                    changePercent
                )
            }
            // The limit pill styling below sets a background and padding, so both are reset on
            // every bind. Without this, a reused row would keep the pill after its holding leaves
            // the limit.
            price.background = null
            price.setPaddingRelative(0, 0, 0, 0)
            price.text = holding.price

            // The same sign and color rule as in bindView is applied to one row, and limit styling
            // is drawn over the row color.
            when (holding.diff) {
                "+" -> {
                    val color = ContextCompat.getColor(
                        itemView.context,
                        if (CommonModule.isTaiwan) {
                            R.color.common_red_highlight_color
                        } else {
                            R.color.common_green_highlight_color
                        }
                    )
                    trend.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            itemView.resources,
                            R.drawable.ic_chevron_up_red,
                            null
                        )?.mutate()?.apply {
                            colorFilter = PorterDuffColorFilter(
                                color,
                                PorterDuff.Mode.SRC_ATOP
                            )
                        }
                    )
                    change.setTextColor(color)
                    price.setTextColor(color)
                    // Limit-up shows the price in inverted text on a tinted pill with 2dp side
                    // padding. The tint follows the same CommonModule.isTaiwan swap as the row
                    // color.
                    if (holding.limitUp) {
                        // This replaces the row color set just above, so on the pill only the
                        // background tint carries the direction color.
                        price.setTextColor(ContextCompat.getColor(itemView.context, R.color.common_text_inverted_color))
                        price.setBackgroundResource(R.drawable.bg_life_tools_stock_price_limit)
                        price.setBackgroundTintList(
                            ResourcesCompat.getColorStateList(
                                itemView.resources,
                                if (CommonModule.isTaiwan) {
                                    R.color.common_pure_solo_cup_color
                                } else {
                                    R.color.common_pure_bonsai_color
                                },
                                null
                            )
                        )
                        price.setBackgroundTintMode(PorterDuff.Mode.SRC_ATOP)
                        price.setPaddingRelative(2.dpInt, 0, 2.dpInt, 0)
                    }
                }
                "-" -> {
                    val color = ContextCompat.getColor(
                        itemView.context,
                        if (CommonModule.isTaiwan) {
                            R.color.common_green_highlight_color
                        } else {
                            R.color.common_red_highlight_color
                        }
                    )
                    trend.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            itemView.resources,
                            R.drawable.ic_chevron_down_green,
                            null
                        )?.mutate()?.apply {
                            colorFilter = PorterDuffColorFilter(
                                color,
                                PorterDuff.Mode.SRC_ATOP
                            )
                        }
                    )
                    change.setTextColor(color)
                    price.setTextColor(color)
                    // Limit-down builds the same pill as limit-up, with the two tint colors
                    // swapped relative to that case for each region.
                    if (holding.limitDown) {
                        price.setTextColor(ContextCompat.getColor(itemView.context, R.color.common_text_inverted_color))
                        price.setBackgroundResource(R.drawable.bg_life_tools_stock_price_limit)
                        price.setBackgroundTintList(
                            ResourcesCompat.getColorStateList(
                                itemView.resources,
                                if (CommonModule.isTaiwan) {
                                    R.color.common_pure_bonsai_color
                                } else {
                                    R.color.common_pure_solo_cup_color
                                },
                                null
                            )
                        )
                        price.setBackgroundTintMode(PorterDuff.Mode.SRC_ATOP)
                        price.setPaddingRelative(2.dpInt, 0, 2.dpInt, 0)
                    }
                }
                else -> {
                    // Neutral rows use the primary text color with no arrow. The price background
                    // and padding were already cleared above, so no pill remains.
                    change.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    val color = ContextCompat.getColor(itemView.context, R.color.common_text_primary_color)
                    trend.setImageDrawable(null)
                    change.setTextColor(color)
                    price.setTextColor(color)
                }
            }
        }

        // The count is of shown rows, not holdings. Ten holdings give four rows, so the mask is
        // visible. Two or fewer rows, including none, hide it.
        stockListMask.visibility =
            if (holdings.take(stockItemIds.size).size > 2) {
                ViewGroup.VISIBLE
            } else {
                ViewGroup.GONE
            }
    }

    private fun openTWPortfolioPage() {
        // The listener is called first, then the refresh events are queued.
        listener.onStockListClicked(item, TW_PORTFOLIO_URL)
        // Let the TW and US stock cards refresh after the portfolio page was opened
        itemView.post {
            with(LifeToolsSettingUpdatedManager) {
                notifyUpdatedEvent(LifeToolsSettingUpdatedEvent.StockTW())
                notifyUpdatedEvent(LifeToolsSettingUpdatedEvent.StockUS())
            }
        }
    }

    /**
     * url is nullable in the signature, though both calls in this holder pass a constant URL.
     */
    interface EventListener {
        fun onStockListClicked(item: BeltCard.Stock, url: String?)
        fun onLogInClicked(item: BeltCard.Stock)
    }
}
