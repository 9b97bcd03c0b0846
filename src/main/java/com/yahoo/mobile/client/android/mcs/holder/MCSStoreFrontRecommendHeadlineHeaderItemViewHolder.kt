/*
 * Displays a recommended product with its headline inside a store-front list: the constructor
 * inflates the row layout and looks up each child view once, and bind fills them from a
 * RecommendHeadlineHeaderItem model. A single theme color from the model tints the main shape and
 * both circle backgrounds, so they always match each other.
 */
package com.yahoo.mobile.client.android.mcs.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.ui.MCSImageView
import com.yahoo.mobile.client.android.mcs.ui.MCSShapeType
import com.yahoo.mobile.client.android.mcs.ui.MCSShapeView
import com.yahoo.mobile.client.android.mcs.uimodel.MCSStoreFrontUiModel

internal class MCSStoreFrontRecommendHeadlineHeaderItemViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context)
        .inflate(R.layout.mcs_item_store_front_recommend_headline_header_item, parent, false)
) {
    private val shapeView: MCSShapeView = itemView.findViewById(R.id.mcs_recommend_headline_header_mcs_shape_view)
    private val circleBackground01: MCSShapeView = itemView.findViewById(R.id.mcs_recommend_headline_header_mcs_circle_view_01)
    private val circleBackground02: MCSShapeView = itemView.findViewById(R.id.mcs_recommend_headline_header_mcs_circle_view_02)
    private val productImageView: MCSImageView = itemView.findViewById(R.id.mcs_recommend_headline_header_product_image)
    private val productTitle: TextView = itemView.findViewById(R.id.mcs_recommend_headline_header_product_title)
    private val productPrice: TextView = itemView.findViewById(R.id.mcs_recommend_headline_header_product_price)
    private val purchaseButton: Button = itemView.findViewById(R.id.mcs_recommend_headline_header_purchase_button)
    private val headline: TextView = itemView.findViewById(R.id.mcs_recommend_headline_header_first_headline)
    private val subheadline: TextView = itemView.findViewById(R.id.mcs_recommend_headline_header_subheadline)

    /**
     * Registration happens once per holder, not per bind, so a recycled holder keeps the same two
     * clickable views whatever model it shows next.
     */
    init {
        eventHub {
            setClickableViews(itemView, purchaseButton)
        }
    }

    /**
     * Every field is overwritten on each call, so nothing from the previous model stays behind
     * when RecyclerView reuses this holder.
     */
    fun bind(uiModel: MCSStoreFrontUiModel.RecommendHeadlineHeaderItem) {
        shapeView.setType(uiModel.shapeType, uiModel.themeColor)
        circleBackground01.setType(MCSShapeType.PureCircle, uiModel.themeColor)
        circleBackground02.setType(MCSShapeType.PureCircle, uiModel.themeColor)
        productImageView.loadImage(uiModel.image)
        productTitle.text = uiModel.title
        productPrice.text = uiModel.price
        headline.text = uiModel.headline
        subheadline.text = uiModel.subheadline
    }

}
