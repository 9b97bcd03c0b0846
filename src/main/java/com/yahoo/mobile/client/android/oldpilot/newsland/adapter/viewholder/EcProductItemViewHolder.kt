/*
 * Renders an e-commerce product card in the stream: title, seller, price, a struck-through
 * original price and a rounded thumbnail. bind fills the text and starts the image load.
 * updateItemState dims the colours and the thumbnail when the content is read or has feedback.
 * handleForceThemeMode instead applies fixed light or dark colours when a theme is forced.
 * partialBind reruns the state styling only when a Bundle payload names this card's content id, so
 * other rows ignore the payload. Shared behaviour and the bound item come from
 * StreamTypeViewHolder, and each override here calls the super method first.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem.EcProductItem
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem.ThemeMode
import com.yahoo.mobile.client.android.oldpilot.newsland.common.getPriceString

class EcProductItemViewHolder(
    itemView: View,
    listener: EventListener?,
    forceThemeMode: () -> ThemeMode?
) : StreamTypeViewHolder<EcProductItem>(itemView, listener, forceThemeMode) {
    /**
     * The corner radius is read once in pixels and passed to roundCorner for every thumbnail load.
     */
    private val roundedCorners = itemView.resources.getDimensionPixelSize(R.dimen.common_radius)
    private val root: ConstraintLayout = itemView.findViewById(R.id.newsland_stream_ec_product_item_root)
    private val titleTv: TextView = itemView.findViewById(R.id.newsland_stream_ec_product_item_title)
    private val sellerTv: TextView = itemView.findViewById(R.id.newsland_stream_ec_product_item_seller_name)
    private val priceTv: TextView = itemView.findViewById(R.id.newsland_stream_ec_product_item_price)
    private val originalPriceTv: TextView = itemView.findViewById(R.id.newsland_stream_ec_product_item_original_price)
    private val thumbnailIv: ImageView = itemView.findViewById(R.id.newsland_stream_ec_product_item_thumbnail)

    init {
        originalPriceTv.apply {
            // OR-ing in the flag adds the strike-through and keeps the view's existing paint
            // flags.
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
    }

    companion object {
        fun create(
            parent: ViewGroup,
            listener: EventListener? = null,
            forceThemeMode: () -> ThemeMode? = { null }
        ): EcProductItemViewHolder {
            return EcProductItemViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_newsland_ec_product, parent, false),
                listener,
                forceThemeMode
            )
        }
    }

    override fun updateItemState(item: EcProductItem) {
        super.updateItemState(item)
        // Feedback takes priority over read: with both true, the title and price use the tertiary
        // colour, while read alone gives the secondary colour.
        val hasFeedback: Boolean = item.streamContent.hasContentFeedback
        val read: Boolean = item.streamContent.isRead

        // Set product seller text color
        sellerTv.setTextColor(
            if (hasFeedback || read) {
                // The seller uses tertiary for either state, so unlike the title it has no
                // separate read shade.
                color(R.color.common_text_tertiary_color)
            } else {
                color(R.color.common_text_secondary_color)
            }
        )
        // Set product title text color
        titleTv.setTextColor(
            when {
                hasFeedback -> color(R.color.common_text_tertiary_color)
                read -> color(R.color.common_text_secondary_color)
                else -> color(R.color.common_text_primary_color)
            }
        )
        // Set product price text color
        priceTv.setTextColor(
            when {
                hasFeedback -> color(R.color.common_text_tertiary_color)
                read -> color(R.color.common_text_secondary_color)
                else -> color(R.color.common_text_primary_color)
            }
        )
        // Only feedback fades the image, to 0.2; a read item keeps its thumbnail at full opacity.
        thumbnailIv.alpha = if (hasFeedback) 0.2f else 1.0f
    }

    override fun bind(data: EcProductItem) {
        super.bind(data)
        val streamContent = data.streamContent
        titleTv.text = streamContent.title
        sellerTv.text = streamContent.sellerName
        priceTv.text = getPriceString(streamContent.price)
        // This text is set even when the view is hidden below.
        originalPriceTv.text = getPriceString(streamContent.originalPrice)
        // The original price shows only when it is strictly higher, for example original 399
        // against price 299; equal prices hide it.
        originalPriceTv.visibility = when {
            (streamContent.originalPrice > streamContent.price) -> View.VISIBLE
            else -> View.GONE
        }
        // A blank URL hides the image view, but the load below is still issued with that URL.
        thumbnailIv.visibility = if (streamContent.thumbnailUrl.isBlank()) View.GONE else View.VISIBLE
        ImageLoader.load(streamContent.thumbnailUrl)
            .centerCrop()
            .defaultPlaceholder(true)
            .roundCorner(roundedCorners)
            .into(thumbnailIv)
    }

    override fun handleForceThemeMode(theme: ThemeMode?) {
        super.handleForceThemeMode(theme)
        // A null theme leaves the colours from updateItemState in place.
        theme ?: return
        when (theme) {
            ThemeMode.LIGHT -> {
                // The forced colours ignore read and feedback state, and price gets the secondary
                // shade here rather than the primary shade used in updateItemState.
                sellerTv.setTextColor(color(R.color.common_text_secondary_color_light))
                titleTv.setTextColor(color(R.color.common_text_primary_color_light))
                priceTv.setTextColor(color(R.color.common_text_secondary_color_light))
                originalPriceTv.setTextColor(color(R.color.common_text_secondary_color_light))
            }
            ThemeMode.DARK -> {
                sellerTv.setTextColor(color(R.color.common_text_secondary_color_dark))
                titleTv.setTextColor(color(R.color.common_text_primary_color_dark))
                priceTv.setTextColor(color(R.color.common_text_secondary_color_dark))
                originalPriceTv.setTextColor(color(R.color.common_text_secondary_color_dark))
            }
        }
    }

    override fun partialBind(payloads: List<Any>) {
        super.partialBind(payloads)
        (payloads.getOrNull(0) as? Bundle)?.apply {
            // The payload carries a content id under this literal key; only the card whose bound
            // content id equals it restyles itself.
            if (getString("key_need_partial_refresh_content_id") == item.streamContent.id) {
                updateItemState(item)
            }
        } ?: return
    }

    /**
     * Adds no callbacks of its own; it is the base listener type under this holder's name.
     */
    interface EventListener : StreamTypeViewHolder.EventListener
}
