/*
 * Binds a recommend header item: a shape view drawn from shapeType and themeColor, a product
 * image, a title and a price. The whole row and the purchase button are registered with the event
 * hub at construction as two clickable views; bind adds no listeners of its own. bind never
 * touches the purchase button, so its text and look come only from the layout.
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
import com.yahoo.mobile.client.android.mcs.ui.MCSShapeView
import com.yahoo.mobile.client.android.mcs.uimodel.MCSStoreFrontUiModel

internal class MCSStoreFrontRecommendHeaderItemViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(
        R.layout.mcs_item_store_front_recommend_header_item,
        parent,
        false
    )
) {

    private val shapeView: MCSShapeView =
        itemView.findViewById(R.id.mcs_recommend_just_for_you_other_mcs_shape_view)
    private val productImageView: MCSImageView =
        itemView.findViewById(R.id.mcs_recommend_header_product_image)
    private val productTitle: TextView =
        itemView.findViewById(R.id.mcs_recommend_header_product_title)
    private val productPrice: TextView =
        itemView.findViewById(R.id.mcs_recommend_header_product_price)
    private val purchaseButton: Button =
        itemView.findViewById(R.id.mcs_recommend_header_purchase_button)

    init {
        eventHub {
            setClickableViews(itemView, purchaseButton)
        }
    }

    fun bind(uiModel: MCSStoreFrontUiModel.RecommendHeaderItem) {
        shapeView.setType(uiModel.shapeType, uiModel.themeColor)
        // uiModel.image goes to loadImage in the same way the other holders pass their image URL
        // fields.
        productImageView.loadImage(uiModel.image)
        productTitle.text = uiModel.title
        productPrice.text = uiModel.price
    }
}
