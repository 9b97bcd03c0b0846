/*
 * Binds one store-front grid product into an inflated row: an image, title and price text, and a
 * heart icon for likes. The heart is shown only when MCSCore.config.collectionDelegate is set, and
 * its drawable follows the model's collected flag. The two suspend methods pass the item to
 * likeButtonClickHandler and likeButtonSyncHandler from the collection package. As an
 * MCSCollectableHolder, the holder exposes the bound item's id and a way to redraw the heart. The
 * row and the heart are registered with the event hub once, when the holder is built.
 */
package com.yahoo.mobile.client.android.mcs.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.mcs.MCSCore
import com.yahoo.mobile.client.android.mcs.collection.MCSCollectableHolder
import com.yahoo.mobile.client.android.mcs.collection.likeButtonClickHandler
import com.yahoo.mobile.client.android.mcs.collection.likeButtonSyncHandler
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.ui.MCSImageView
import com.yahoo.mobile.client.android.mcs.uimodel.MCSStoreFrontUiModel

internal class MCSGridItemViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(
        R.layout.mcs_item_store_front_grid_item,
        parent,
        false
    )
), MCSCollectableHolder {

    private val imageView: MCSImageView = itemView.findViewById(R.id.mcs_image_view)
    private val titleTextView: TextView = itemView.findViewById(R.id.mcs_item_title_text)
    private val priceTextView: TextView = itemView.findViewById(R.id.mcs_item_price_text)
    private val likeButtonView: ImageView = itemView.findViewById(R.id.mcs_item_like_icon)

    /**
     * This runs in init, so the clickable views are registered once per holder, not on every bind.
     */
    init {
        eventHub {
            setClickableViews(itemView, likeButtonView)
        }
    }

    fun bind(uiModel: MCSStoreFrontUiModel.GridItem) {
        imageView.loadImage(uiModel.imageUrl)
        titleTextView.text = uiModel.content
        priceTextView.text = uiModel.price

        // GONE rather than INVISIBLE, so when no collection delegate is configured the heart takes
        // no space in the row.
        likeButtonView.visibility = if (MCSCore.config.collectionDelegate == null) View.GONE else View.VISIBLE

        // Sets the first heart image from the model; the MCSCollectableHolder override below is
        // the same path used for later status changes.
        updateCollectStatus(uiModel.collected)
    }

    /**
     * Toggles the like of [gridItem] and keeps the icon in step with the delegate's answer.
     */
    suspend fun onLikeIconClicked(gridItem: MCSStoreFrontUiModel.GridItem) {
        likeButtonClickHandler(gridItem)
    }

    /**
     * Reads the collect status of [gridItem] again, for instance after returning from its page.
     */
    suspend fun syncCollectedStatus(gridItem: MCSStoreFrontUiModel.GridItem) {
        likeButtonSyncHandler(gridItem)
    }

    /**
     * The id comes from the listing configuration's data, not from bind's argument; if that data
     * is not a GridItem, the id is the empty string.
     */
    override fun getCollectItemId(): String =
        (configuration.data as? MCSStoreFrontUiModel.GridItem)?.productId.orEmpty()

    override fun updateCollectStatus(collected: Boolean) {
        likeButtonView.setImageResource(
            if (collected) {
                R.drawable.mcs_ic_heart_filled
            } else {
                R.drawable.mcs_ic_heart_blank
            }
        )
    }
}
