/*
 * Fills a stock card with four tickers taken from its presenter. inflateLayout inflates the layout
 * and caches the child views in nullable fields. updateUiInner then writes ticker 0 into a larger
 * headline area, splitting its price into whole and decimal parts and picking a gradient
 * background from its trend. Tickers 1 to 3 go through setRow, which takes text colors and chevron
 * icons from the presenter. updateUiInner dereferences the cached views with !!, so inflateLayout
 * has to have run first.
 */
package com.yahoo.mobile.client.android.home.everydayplus.ui.cardview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.abu.core.view.DrawableTextView
import com.yahoo.mobile.client.android.home.R
import com.yahoo.mobile.client.android.home.everydayplus.model.StockCard

class StockCardView(context: Context, hostPage: HostPage) :
    EverydayCardView<StockCardView.StockCardViewPresenter>(context, hostPage) {

    /**
     * Views of the headline ticker at index 0; its price is split across two views and the
     * background gradient follows this ticker's trend.
     */
    private var tvPrice0: AppCompatTextView? = null
    private var tvPrice0Decimal: TextView? = null
    private var tvName0: TextView? = null
    private var vBgGradient: View? = null
    private var tvChange0: DrawableTextView? = null
    private var tvChangePercent0: DrawableTextView? = null

    /**
     * Views for rows 1 to 3, one price, name, change and percentage view per row, filled by
     * setRow.
     */
    private var tvPrice1: TextView? = null
    private var tvName1: TextView? = null
    private var tvChange1: DrawableTextView? = null
    private var tvChangePercent1: DrawableTextView? = null
    private var tvPrice2: TextView? = null
    private var tvName2: TextView? = null
    private var tvChange2: DrawableTextView? = null
    private var tvChangePercent2: DrawableTextView? = null
    private var tvPrice3: TextView? = null
    private var tvName3: TextView? = null
    private var tvChange3: DrawableTextView? = null
    private var tvChangePercent3: DrawableTextView? = null

    /**
     * Trend-dependent resources come back as resource ids, and the order of stockTickers decides
     * which slot each ticker fills.
     */
    interface StockCardViewPresenter : EverydayCardViewPresenter {
        fun getBgGradient(isNegativeTrend: Boolean): Int
        fun getDrawableResId(isNegativeTrend: Boolean): Int
        fun getTextColorResId(isNegativeTrend: Boolean): Int
        val stockTickers: List<StockCard.StockTicker>?
    }

    /**
     * The layout is inflated with attachToRoot false, so the returned root is not yet attached to
     * the container.
     */
    override fun inflateLayout(inflater: LayoutInflater, container: ViewGroup?): View {
        val v: View = inflater.inflate(R.layout.view_everyday_stock, container, false)
        tvPrice0 = v.findViewById(R.id.tvPrice0)
        tvPrice0Decimal = v.findViewById(R.id.tvPrice0Decimal)
        tvPrice1 = v.findViewById(R.id.tvPrice1)
        tvPrice2 = v.findViewById(R.id.tvPrice2)
        tvPrice3 = v.findViewById(R.id.tvPrice3)
        tvName0 = v.findViewById(R.id.tvName0)
        tvName1 = v.findViewById(R.id.tvName1)
        tvName2 = v.findViewById(R.id.tvName2)
        tvName3 = v.findViewById(R.id.tvName3)
        tvChange0 = v.findViewById(R.id.tvChange0)
        tvChangePercent0 = v.findViewById(R.id.tvChangePercent0)
        tvChange1 = v.findViewById(R.id.tvChange1)
        tvChange2 = v.findViewById(R.id.tvChange2)
        tvChange3 = v.findViewById(R.id.tvChange3)
        tvChangePercent1 = v.findViewById(R.id.tvChangePercent1)
        tvChangePercent2 = v.findViewById(R.id.tvChangePercent2)
        tvChangePercent3 = v.findViewById(R.id.tvChangePercent3)
        vBgGradient = v.findViewById(R.id.ivBgGradient)
        return v
    }

    override fun updateUiInner() {
        cardPresenter?.let {
            val stockTickers = it.stockTickers
            // With fewer than four tickers nothing is written and the views keep what they showed
            // before; tickers past index 3 are ignored.
            if (stockTickers == null || stockTickers.size < 4) {
                return
            }

            // update stock ticker 0
            val ticker0 = stockTickers[0]

            val pricePlain = ticker0.price
            // This is the position just after the first dot, or 0 when there is no dot. For
            // "123.45" it is 4, giving "123." in the main view and "45" in the decimal view; for
            // "123" it becomes 3, so the whole string goes to the main view.
            var decimalStartPos = ticker0.price.indexOf(".") + 1
            if (decimalStartPos == 0) {
                decimalStartPos = pricePlain.length
            }

            val priceDigits = pricePlain.substring(0, decimalStartPos)
            tvPrice0!!.text = priceDigits
            // Without a dot the decimal view is cleared, so no decimal text from an earlier update
            // remains.
            if (pricePlain.contains(".")) {
                val decimalDigits = pricePlain.substring(decimalStartPos)
                tvPrice0Decimal!!.text = decimalDigits
            } else {
                tvPrice0Decimal!!.text = ""
            }
            tvName0!!.text = ticker0.name
            tvChange0!!.text = ticker0.change
            // Only the exact, case-sensitive string "Negative" counts as a falling trend; any
            // other value is shown as rising.
            val isNegativeTrend = "Negative" == ticker0.trend
            vBgGradient!!.setBackgroundResource(it.getBgGradient(isNegativeTrend))
            // The headline row uses fixed white chevrons rather than the presenter's drawable and
            // color ids.
            tvChange0!!.setDrawableLeft(if (isNegativeTrend) {
                R.drawable.ic_chevron_down_white
            } else {
                R.drawable.ic_chevron_up_white
            })
            // This is the only view null-checked here, so a layout without the headline percentage
            // view still updates.
            if (tvChangePercent0 != null) {
                tvChangePercent0!!.text = ticker0.percentage
                tvChangePercent0!!.setDrawableLeft(if (isNegativeTrend) {
                    R.drawable.ic_chevron_down_white
                } else {
                    R.drawable.ic_chevron_up_white
                })
            }

            // update stock ticker 1
            var ticker = stockTickers[1]
            setRow(ticker, tvPrice1!!, tvName1!!, tvChange1!!, tvChangePercent1!!,
                "Negative" == stockTickers[1].trend)

            // update stock ticker 2
            ticker = stockTickers[2]
            setRow(ticker, tvPrice2!!, tvName2!!, tvChange2!!, tvChangePercent2!!,
                "Negative" == stockTickers[2].trend)

            // update stock ticker 3
            ticker = stockTickers[3]
            setRow(ticker, tvPrice3!!, tvName3!!, tvChange3!!, tvChangePercent3!!,
                "Negative" == stockTickers[3].trend)
        }
    }

    /**
     * Writes one secondary row. Color ids from the presenter are resolved through ContextCompat
     * for the text, and the chevron icon and its tint are applied to both the change view and the
     * percentage view.
     */
    private fun setRow(ticker: StockCard.StockTicker, tvPrice: TextView, tvName: TextView,
                       tvChange: DrawableTextView, tvChangePercent: DrawableTextView,
                       isTrendNegative: Boolean) {
        tvPrice.text = ticker.price
        tvName.text = ticker.name
        tvChange.text = ticker.change
        tvChangePercent.text = ticker.percentage
        val textColor = cardPresenter?.getTextColorResId(isTrendNegative)
        val drawableId = cardPresenter?.getDrawableResId(isTrendNegative)
        // The !! calls throw if cardPresenter is null at this point.
        tvChange.setTextColor(ContextCompat.getColor(context, textColor!!))
        tvChangePercent.setTextColor(ContextCompat.getColor(context, textColor))
        tvChange.setDrawableLeft(drawableId!!)
        tvChange.setDrawableColor(textColor)
        tvChangePercent.setDrawableLeft(drawableId)
        tvChangePercent.setDrawableColor(textColor)
    }
}
