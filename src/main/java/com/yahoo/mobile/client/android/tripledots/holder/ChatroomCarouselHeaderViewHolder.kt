/*
 * Fills the carousel header row with an avatar and a name, using the environment property that is
 * read when the holder is built. Clicks on the whole row are registered once in init. Unlike the
 * channel holder, each bind call creates a new avatar spec factory.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.databinding.TdsItemChatroomCarouselHeaderBinding
import com.yahoo.mobile.client.android.tripledots.presenter.CarouselAvatarPresenter
import com.yahoo.mobile.client.android.tripledots.presenter.CarouselAvatarPresenterSpecFactory
import com.yahoo.mobile.client.android.tripledots.uimodel.CarouselItem

class ChatroomCarouselHeaderViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    inflateItemView(
        parent,
        R.layout.tds_item_chatroom_carousel_header
    )
) {
    private val property = TDSEnvironment.requireProperty().second as TDSEnvironment.Property

    private val binding = TdsItemChatroomCarouselHeaderBinding.bind(itemView)

    init {
        eventHub {
            setClickableViews(itemView)
        }
    }

    fun bind(item: CarouselItem.Header) {
        val avatarSpec =
            CarouselAvatarPresenterSpecFactory(property).create(item.avatarUrl)
        CarouselAvatarPresenter(avatarSpec).bindTo(binding.tdsIvChatroomCarouselHeaderAvatar)

        // Assigned as plain text, whereas channel titles go through HtmlUtils.fromHtml.
        binding.tdsTvChatroomCarouselHeaderName.text = item.name
    }
}
