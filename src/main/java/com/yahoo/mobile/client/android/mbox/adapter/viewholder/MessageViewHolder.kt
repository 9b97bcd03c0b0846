/*
 * Inflates one message row and fills its title, description, relative time, thumbnail, optional
 * source icon and activated state. bindTo does the full bind and finishes with
 * bindBackgroundColor. That method is also called alone for status-only updates. The thumbnail
 * uses thumbnailUrl when present, loaded round with a flat card for the Circle style or plain with
 * the dimension corner otherwise. If there is no thumbnailUrl, the app icon URI is shown. The
 * source icon prefers avatarUrl, falls back to the app icon when enabled for the message's appId,
 * and otherwise stays hidden.
 */
package com.yahoo.mobile.client.android.mbox.adapter.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelSize
import com.yahoo.mobile.client.android.mbox.MboxEnvironment
import com.yahoo.mobile.client.android.mbox.model.MboxMessage
import com.yahoo.mobile.client.android.mbox.model.MboxMessageStatus
import com.yahoo.mobile.client.android.mbox.model.MboxThumbnailStyle
import com.yahoo.mobile.client.android.mbox.util.AppIdUtils
import com.yahoo.mobile.client.android.mbox.util.DateTimeUtils
import com.yahoo.platform.mobile.messaging.mbox.R

class MessageViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(inflateItemView(parent, R.layout.mbox_item_message)) {

    private val container: View = itemView.findViewById(R.id.mbox_message_container)
    private val thumbnailView: ImageView = itemView.findViewById(R.id.mbox_message_icon)
    private val thumbnailCardView: CardView = itemView.findViewById(R.id.mbox_message_icon_card)
    private val sourceIconView: ImageView = itemView.findViewById(R.id.mbox_message_source_icon)
    private val titleView: TextView = itemView.findViewById(R.id.mbox_message_title)
    private val descriptionView: TextView = itemView.findViewById(R.id.mbox_message_desc)
    private val timeView: TextView = itemView.findViewById(R.id.mbox_message_time)

    init {
        eventHub { setClickableViews(container) }
    }

    fun bindBackgroundColor(message: MboxMessage) {
        // Every call sets the flag explicitly, true only for Clicked status, so a recycled row
        // never keeps the previous message's state.
        container.isActivated = message.status == MboxMessageStatus.Clicked.value
    }

    fun bindTo(
        message: MboxMessage,
        showPropertyIcon: Boolean,
        showPropertyIconAppIds: MutableSet<String>
    ) {
        // Missing values get defaults so the helpers always receive non-null arguments. A missing
        // createdAt is passed as 0.
        val appId = message.appId ?: ""
        val createdAt = message.createdAt ?: 0L
        val avatarUrl = message.data?.avatarUrl
        val thumbnailUrl = message.data?.thumbnailUrl
        val thumbnailStyle = message.data?.thumbnailStyle

        titleView.text = message.data?.title
        descriptionView.text = message.data?.description
        timeView.text = DateTimeUtils.convertToRelativeTime(createdAt)

        val imageLoader = MboxEnvironment.instance.imageLoader
        val appIconUri = AppIdUtils.getIconUri(itemView.context, appId)

        // Each branch below assigns this before it is applied to the card.
        var corner: Float

        if (!thumbnailUrl.isNullOrEmpty()) {
            if (thumbnailStyle == MboxThumbnailStyle.Circle.value) {
                imageLoader.loadRoundedImage(
                    thumbnailUrl,
                    thumbnailView
                )
                // The loader already rounds the image, so the card's corners are set to zero.
                corner = 0F
            } else {
                imageLoader.loadImage(
                    thumbnailUrl,
                    thumbnailView
                )
                corner = pixelSize(R.dimen.mbox_message_icon_corner_radius)
            }
        } else {
            thumbnailView.setImageURI(appIconUri)
            corner = pixelSize(R.dimen.mbox_message_icon_corner_radius)
        }

        // The radius is set on every bind so a recycled row does not keep the radius from its
        // previous message.
        thumbnailCardView.radius = corner

        // The icon is hidden first, so a recycled row only shows it when one of the branches below
        // applies.
        sourceIconView.visibility = View.GONE
        if (!avatarUrl.isNullOrEmpty()) {
            imageLoader.loadRoundedImage(
                avatarUrl,
                sourceIconView
            )
            sourceIconView.visibility = View.VISIBLE
        } else if (showPropertyIcon &&
            showPropertyIconAppIds.contains(message.appId)
        ) {
            // The same app icon URI used as the fallback thumbnail is loaded here as a string
            // through the image loader.
            imageLoader.loadRoundedImage(
                appIconUri.toString(),
                sourceIconView
            )
            sourceIconView.visibility = View.VISIBLE
        }

        bindBackgroundColor(message)
    }
}
