/*
 * Shows an oil price card: inflateLayout inflates view_everyday_oil and caches its views, and
 * updateUiInner copies text, colors, background and icon rotation into them from the presenter
 * returned by getCardPresenter. Labels are held as lists: the column labels (92, 95, 98, diesel)
 * and the row labels (FPCC, CPC). Price cells are held in a nested list indexed by row, then
 * column. inflateLayout must run before updateUiInner, because the lateinit fields are set only
 * there.
 */
package com.yahoo.mobile.client.android.home.everydayplus.ui.cardview

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.Group
import com.yahoo.mobile.client.android.home.R
import com.yahoo.mobile.client.android.home.everydayplus.model.OilCard

class OilCardView(context: Context, hostPage: HostPage) : EverydayCardView<
        OilCardView.OilCardViewPresenter>(context, hostPage){

    private var oilCard: OilCard? = null
    private lateinit var vBackground: View
    private lateinit var tvChangeValue: TextView
    private lateinit var tvPredictTime: TextView
    private lateinit var ivChangeIcon: ImageView
    private lateinit var groupOilChange: Group
    private lateinit var tvTooltip: TextView
    private lateinit var tvColumns: MutableList<TextView>
    private lateinit var tvIndexes:  MutableList<TextView>
    /**
     * The outer index is the row (fpcc first, then cpc), and the inner index is the column in
     * tvColumns order, so tvValues[1][3] is the cpc diesel cell.
     */
    private lateinit var tvValues: MutableList<List<TextView>>
    private var iconPaddingBottom: Int = 0

    enum class Change{
        Up, Down, Unchanged
    }

    interface OilCardViewPresenter : EverydayCardViewPresenter, SubscriptionHandler{
        val change: Change?
        val background: Drawable?
        val changeValue: String
        val changeIconRotation: Float
        val changeTime: String
        @get:ColorInt
        val textColor: Int
        val toolTip: String
        val columns: List<String>
        val indexes: List<String>
        /**
         * Read as values[row][column] against tvValues, and a missing row or cell leaves its view
         * unchanged.
         */
        val values: List<List<String>>
    }

    override fun inflateLayout(inflater: LayoutInflater, container: ViewGroup?): View {
        val contentView = inflater.inflate(R.layout.view_everyday_oil, container, false)
        vBackground = contentView.findViewById(R.id.ivBackground)
        tvChangeValue = contentView.findViewById(R.id.tvChangeValue)
        tvPredictTime = contentView.findViewById(R.id.tvPredictTime)
        tvTooltip = contentView.findViewById(R.id.tvTooltip)
        ivChangeIcon = contentView.findViewById(R.id.ivChangeIcon)
        groupOilChange = contentView.findViewById(R.id.groupOilChange)
        tvColumns = mutableListOf<TextView>(
                contentView.findViewById(R.id.tvOil92Label),
                contentView.findViewById(R.id.tvOil95Label),
                contentView.findViewById(R.id.tvOil98Label),
                contentView.findViewById(R.id.tvOilDieselLabel))
        tvIndexes = mutableListOf<TextView>(
                contentView.findViewById(R.id.tvOilFpccLabel),
                contentView.findViewById(R.id.tvOilCpcLabel))
        tvValues = mutableListOf<List<TextView>>(
                listOf(contentView.findViewById(R.id.tv_fpcc_92),
                contentView.findViewById(R.id.tv_fpcc_95),
                contentView.findViewById(R.id.tv_fpcc_98),
                contentView.findViewById(R.id.tv_fpcc_diesel)),
                listOf(contentView.findViewById(R.id.tv_cpc_92),
                contentView.findViewById(R.id.tv_cpc_95),
                contentView.findViewById(R.id.tv_cpc_98),
                contentView.findViewById(R.id.tv_cpc_diesel))
                )
        iconPaddingBottom = ivChangeIcon.paddingBottom
        return contentView
    }

    /**
     * Does nothing when getCardPresenter returns null, and otherwise writes every presenter field
     * into the views cached by inflateLayout.
     */
    override fun updateUiInner() {
        getCardPresenter()?.let {
            // Presenter entries beyond the views are ignored, and a shorter presenter list leaves
            // the remaining views with their old text.
            tvColumns.forEachIndexed({index, view->
                if(index < it.columns.size){
                    view.text = it.columns.get(index)
                }
            })
            tvIndexes.forEachIndexed({index, view->
                if(index < it.indexes.size){
                    view.text = it.indexes.get(index)
                }
            })
            // Both bounds are checked. For example, one row of three prices fills tv_fpcc_92 to
            // tv_fpcc_98 and leaves the fpcc diesel cell and the whole cpc row as they were.
            tvValues.forEachIndexed({ index, values ->
                if(index < it.values.size){
                    values.forEachIndexed({ valueIndex, value ->
                        if(valueIndex < it.values.get(index).size){
                            value.text = it.values.get(index).get(valueIndex)
                        }
                    })
                }
            })
            tvChangeValue.text = it.changeValue
            tvPredictTime.text = it.changeTime
            tvTooltip.text = it.toolTip
            tvTooltip.setTextColor(it.textColor)
            // Only Unchanged hides the change group, so Up, Down and a null change all show it.
            if(it.change == Change.Unchanged){
                groupOilChange.visibility = View.GONE
            }else{
                groupOilChange.visibility = View.VISIBLE
            }
            vBackground.background = it.background
            // Set on every update, so the icon's direction comes from changeIconRotation rather
            // than from the change value.
            ivChangeIcon.rotation = it.changeIconRotation
        }

    }
}
