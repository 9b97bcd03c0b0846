/*
 * Shows a card of four stock tickers, with colors, arrow icons and the background gradient taken
 * from the presenter according to whether each trend is negative. inflateLayout must run first,
 * because it looks up every row view that updateUiInner later dereferences with !!. updateUiInner
 * fills the first ticker as a highlighted row, splitting its price at the decimal point and
 * setting the gradient from its trend. It then passes tickers 1 to 3 to setRow.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat

import com.yahoo.mobile.client.android.abu.common.view.DrawableTextView
import com.yahoo.mobile.client.android.abu.everyday.R
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.model.StockCard

@StabilityInferred(parameters = 0)
class StockCardView(
    context: Context,
    hostPage: HostPage
) : EverydayCardView<StockCardView.StockCardViewPresenter>(context, hostPage) {

    /**
     * Row 0 views. Only this row has a separate decimal view, and its change views are styled
     * without presenter colors.
     */
    private var tvPrice0: AppCompatTextView? = null
    private var tvPrice0Decimal: TextView? = null
    private var tvName0: TextView? = null
    private var tvChange0: DrawableTextView? = null
    private var tvChangePercent0: DrawableTextView? = null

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
     * Its background resource is switched by the first ticker's trend. It is held only as a View
     * because nothing but its background is set.
     */
    private var vBgGradient: View? = null

    /**
     * Fills one of rows 1 to 3. The text comes straight from the ticker, and the presenter gives
     * the text color and arrow drawable ids for the trend. The same color tints both change views
     * and both of their arrows.
     */
    private fun setRow(
        ticker: StockCard.StockTicker,
        tvPrice: TextView,
        tvName: TextView,
        tvChange: DrawableTextView,
        tvChangePercent: DrawableTextView,
        isTrendNegative: Boolean
    ) {
        tvPrice.text = ticker.price
        tvName.text = ticker.name
        tvChange.text = ticker.change
        tvChangePercent.text = ticker.percentage

        val textColorResId = cardPresenter?.getTextColorResId(isTrendNegative)
        val drawableResId = cardPresenter?.getDrawableResId(isTrendNegative)
        // The !! relies on cardPresenter being set, which holds here because updateUiInner calls
        // setRow only inside cardPresenter?.run.
        val textColor = ContextCompat.getColor(context, textColorResId!!)
        tvChange.setTextColor(textColor)
        tvChangePercent.setTextColor(textColor)

        tvChange.setDrawableLeft(drawableResId!!)
        tvChange.setDrawableColor(textColorResId)
        tvChangePercent.setDrawableLeft(drawableResId)
        tvChangePercent.setDrawableColor(textColorResId)
    }

    override fun inflateLayout(inflater: LayoutInflater, container: ViewGroup?): View {
        // The layout is inflated without attaching it to container, so the returned view is the
        // layout's own root.
        val view = inflater.inflate(R.layout.view_everyday_stock, container, false)
        tvPrice0 = view.findViewById(R.id.tvPrice0)
        tvPrice0Decimal = view.findViewById(R.id.tvPrice0Decimal)
        tvPrice1 = view.findViewById(R.id.tvPrice1)
        tvPrice2 = view.findViewById(R.id.tvPrice2)
        tvPrice3 = view.findViewById(R.id.tvPrice3)

        tvName0 = view.findViewById(R.id.tvName0)
        tvName1 = view.findViewById(R.id.tvName1)
        tvName2 = view.findViewById(R.id.tvName2)
        tvName3 = view.findViewById(R.id.tvName3)

        tvChange0 = view.findViewById(R.id.tvChange0)
        tvChangePercent0 = view.findViewById(R.id.tvChangePercent0)
        tvChange1 = view.findViewById(R.id.tvChange1)
        tvChange2 = view.findViewById(R.id.tvChange2)
        tvChange3 = view.findViewById(R.id.tvChange3)
        tvChangePercent1 = view.findViewById(R.id.tvChangePercent1)
        tvChangePercent2 = view.findViewById(R.id.tvChangePercent2)
        tvChangePercent3 = view.findViewById(R.id.tvChangePercent3)

        vBgGradient = view.findViewById(R.id.ivBgGradient)
        return view
    }

    override fun updateUiInner() {
        cardPresenter?.run {
            val stockTickers = this.stockTickers
            // A null list or one with fewer than four tickers returns before any view is touched,
            // so the card keeps its earlier content.
            if (stockTickers == null || stockTickers.size < 4) return
            var ticker: StockCard.StockTicker = stockTickers[0]
            // The integer part keeps the decimal point; the digits after it go to a separate view
            val priceIndex = ticker.price.indexOf(".") + 1
            val price = ticker.price.substring(0, if (priceIndex != 0) priceIndex else ticker.price.length)
            tvPrice0!!.text = price
            // When the price has no dot, tvPrice0Decimal is cleared, so no text from an earlier
            // update remains.
            if (priceIndex != 0) {
                tvPrice0Decimal!!.text = ticker.price.substring(priceIndex)
            } else {
                tvPrice0Decimal!!.text = ""
            }
            tvName0!!.text = ticker.name
            tvChange0!!.text = ticker.change

            // The trend must equal the exact string "Negative"; any other value, including a
            // different case, is treated as positive.
            val isTrendNegative = ticker.trend == "Negative"
            vBgGradient!!.setBackgroundResource(
                getBgGradient(isTrendNegative)
            )

            // Row 0 uses fixed white chevrons instead of the presenter's drawable ids and does not
            // change its text color.
            if (isTrendNegative) {
                tvChange0!!.setDrawableLeft(R.drawable.ic_chevron_down_white)
            } else {
                tvChange0!!.setDrawableLeft(R.drawable.ic_chevron_up_white)
            }

            // Unlike the other row-0 views, a missing percent view is skipped rather than forced
            // with !!.
            tvChangePercent0?.let {
                it.text = ticker.percentage
                if (isTrendNegative) {
                    it.setDrawableLeft(R.drawable.ic_chevron_down_white)
                } else {
                    it.setDrawableLeft(R.drawable.ic_chevron_up_white)
                }
            }

            // Each of rows 1 to 3 shows the ticker at the same index as its view number.
            ticker = stockTickers[1]
            setRow(
                ticker,
                tvPrice1!!,
                tvName1!!,
                tvChange1!!,
                tvChangePercent1!!,
                stockTickers[1].trend == "Negative"
            )

            ticker = stockTickers[2]
            setRow(
                ticker,
                tvPrice2!!,
                tvName2!!,
                tvChange2!!,
                tvChangePercent2!!,
                stockTickers[2].trend == "Negative"
            )

            ticker = stockTickers[3]
            setRow(
                ticker,
                tvPrice3!!,
                tvName3!!,
                tvChange3!!,
                tvChangePercent3!!,
                stockTickers[3].trend == "Negative"
            )
        }
    }

    /**
     * Supplies the ticker list and the resource ids that depend on the trend, which the card reads
     * on every update. Each getter takes whether the trend is negative.
     */
    interface StockCardViewPresenter : EverydayCardViewPresenter {
        val stockTickers: List<StockCard.StockTicker>?
        fun getTextColorResId(isNegativeTrend: Boolean): Int
        fun getDrawableResId(isNegativeTrend: Boolean): Int
        fun getBgGradient(isNegativeTrend: Boolean): Int
    }
}
