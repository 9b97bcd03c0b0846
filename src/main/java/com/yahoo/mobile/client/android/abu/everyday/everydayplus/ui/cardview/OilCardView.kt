/*
 * Renders an oil price card in two steps: inflating the layout stores view references in fields,
 * and updateUiInner later copies presenter data into them. The price grid is fixed at two labelled
 * rows of four labelled columns. Presenter lists are matched to views by position; extra entries
 * are ignored and views without an entry keep their previous text. inflateLayout must run before
 * updateUiInner, because the lateinit fields are assigned only there.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.Group
import com.yahoo.mobile.client.android.abu.everyday.R
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.model.OilCard

class OilCardView constructor(context: Context, hostPage: HostPage) :
    EverydayCardView<OilCardView.OilCardViewPresenter>(context, hostPage) {

    /**
     * Only Unchanged is tested in this file; Up, Down and a null change all leave the change group
     * visible.
     */
    enum class Change {
        Up,
        Down,
        Unchanged
    }

    private var oilCard: OilCard? = null

    private lateinit var vBackground: View
    private lateinit var tvPredictTime: TextView
    private lateinit var tvTooltip: TextView
    private lateinit var ivChangeIcon: ImageView
    private lateinit var tvChangeValue: TextView
    private lateinit var groupOilChange: Group
    private lateinit var tvColumns: MutableList<TextView>
    private lateinit var tvIndexes: MutableList<TextView>
    private lateinit var tvValues: List<List<TextView>>
    private var iconPaddingBottom = 0

    interface OilCardViewPresenter : EverydayCardViewPresenter, SubscriptionHandler {

        val background: Drawable?

        @ColorInt
        fun getTextColor(): Int
        fun getToolTip(): String

        val indexes: List<String>
        val columns: List<String>
        val values: List<List<String>>

        /**
         * Nullable; null is treated like Up or Down, so the change group stays visible.
         */
        val change: Change?
        val changeValue: String
        /**
         * Passed straight to the icon's rotation, which the View API reads in degrees.
         */
        val changeIconRotation: Float
        val changeTime: String
    }

    override fun inflateLayout(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.view_everyday_oil, container, false).apply {
            vBackground = findViewById(R.id.ivBackground)
            tvPredictTime = findViewById(R.id.tvPredictTime)
            tvTooltip = findViewById(R.id.tvTooltip)
            ivChangeIcon = findViewById(R.id.ivChangeIcon)
            tvChangeValue = findViewById(R.id.tvChangeValue)
            groupOilChange = findViewById(R.id.groupOilChange)
            tvColumns = mutableListOf(
                findViewById(R.id.tvOil92Label),
                findViewById(R.id.tvOil95Label),
                findViewById(R.id.tvOil98Label),
                findViewById(R.id.tvOilDieselLabel)
            )
            tvIndexes = mutableListOf(
                findViewById(R.id.tvOilFpccLabel),
                findViewById(R.id.tvOilCpcLabel)
            )
            // Row r follows tvIndexes[r] and column c follows tvColumns[c], so tvValues[r][c] is
            // the price at that row label and column header.
            tvValues = mutableListOf(
                listOf<TextView>(
                    findViewById(R.id.tv_fpcc_92),
                    findViewById(R.id.tv_fpcc_95),
                    findViewById(R.id.tv_fpcc_98),
                    findViewById(R.id.tv_fpcc_diesel)
                ), listOf<TextView>(
                    findViewById(R.id.tv_cpc_92),
                    findViewById(R.id.tv_cpc_95),
                    findViewById(R.id.tv_cpc_98),
                    findViewById(R.id.tv_cpc_diesel)
                )
            )
            iconPaddingBottom = ivChangeIcon.paddingBottom
        }
    }

    override fun updateUiInner() {
        cardPresenter?.apply {
            // If columns holds three entries, the fourth header is skipped and shows whatever text
            // it had before.
            tvColumns.forEachIndexed { index, textView ->
                if (index < columns.size) {
                    textView.text = columns[index]
                }
            }
            tvIndexes.forEachIndexed { index, textView ->
                if (index < indexes.size) {
                    textView.text = indexes[index]
                }
            }
            // Rows and cells are bounds-checked separately, so values [[a,b],[c,d,e,f]] fills two
            // cells of the first row and all four of the second.
            tvValues.forEachIndexed { indexRow, valueRow ->
                if (indexRow < values.size) {
                    valueRow.forEachIndexed { indexColumn, textView ->
                        if (indexColumn < values[indexRow].size) {
                            textView.text = values[indexRow][indexColumn]
                        }
                    }
                }
            }
            tvChangeValue.text = changeValue
            tvPredictTime.text = changeTime
            tvTooltip.text = getToolTip()
            tvTooltip.setTextColor(getTextColor())
            // GONE rather than INVISIBLE, so the hidden change views take up no space in the
            // layout.
            groupOilChange.visibility = if (change == Change.Unchanged) View.GONE else View.VISIBLE
            vBackground.background = background
            ivChangeIcon.rotation = changeIconRotation
        }
    }
}
