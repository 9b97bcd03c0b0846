package com.yahoo.mobile.client.android.tripledots.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsDiscoverP13nCollectionItemBinding
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection
import com.yahoo.mobile.client.android.tripledots.ui.CollectionImageInflater
import com.yahoo.mobile.client.android.tripledots.uimodel.CollectionTheme
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverItem

/**
 * The personalised discover rows: a biz connect's header (avatar, title, time, add-friend button)
 * over what its last message shows. The text row shows the message text, the collection row the
 * collection images of its theme, the coupon row the coupon text; the discover page tells the rows
 * apart by the id of the clicked view.
 */
private fun TdsDiscoverP13nCollectionItemBinding.bindHeaderAndText(item: DiscoverItem.P13nItem) {
    tdsVgDiscoverP13nHeaderView.bindTo(item)
    val lastMessage = item.item.entity.lastMessage
    tdsTvDiscoverP13nItemContent.text =
        lastMessage?.content?.displayText(false, item.item.entity.title).orEmpty()
}

class DiscoverP13nItemViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflateItemView(R.layout.tds_discover_p13n_collection_item)) {

    private val binding = TdsDiscoverP13nCollectionItemBinding.bind(itemView)

    init {
        binding.tdsIvDiscoverP13nItemCollectionImagesContainer.visibility = View.GONE
        eventHub {
            setClickableViews(
                binding.tdsVgDiscoverP13nItemContentContainer,
                binding.tdsVgDiscoverP13nHeaderView.addFriendButton
            )
        }
    }

    fun bindTo(item: DiscoverItem.P13nItem) {
        binding.bindHeaderAndText(item)
    }

    fun updateAddFriendButtonStatus(isFriend: Boolean) {
        binding.tdsVgDiscoverP13nHeaderView.updateAddFriendButtonStatus(isFriend)
    }
}

class DiscoverP13nCollectionItemViewHolder(parent: ViewGroup, collectionTheme: CollectionTheme) :
    RecyclerView.ViewHolder(parent.inflateItemView(R.layout.tds_discover_p13n_collection_item)) {

    private val binding = TdsDiscoverP13nCollectionItemBinding.bind(itemView)

    private val collectionInflater = CollectionImageInflater(itemView.context).apply {
        inflate(binding.tdsIvDiscoverP13nItemCollectionImagesContainer, collectionTheme)
    }

    init {
        eventHub {
            setClickableViews(
                binding.tdsVgDiscoverP13nItemContentContainer,
                binding.tdsVgDiscoverP13nHeaderView.addFriendButton,
                *collectionInflater.getImageViews().toTypedArray()
            )
        }
    }

    fun bindTo(item: DiscoverItem.P13nItem) {
        binding.bindHeaderAndText(item)
        (item.item.entity.lastMessage?.content as? TDSMessageContentCollection)?.let {
            collectionInflater.loadImage(it)
        }
    }

    fun updateAddFriendButtonStatus(isFriend: Boolean) {
        binding.tdsVgDiscoverP13nHeaderView.updateAddFriendButtonStatus(isFriend)
    }
}

class DiscoverP13nCouponItemViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflateItemView(R.layout.tds_discover_p13n_collection_item)) {

    private val binding = TdsDiscoverP13nCollectionItemBinding.bind(itemView)

    init {
        binding.tdsIvDiscoverP13nItemCollectionImagesContainer.visibility = View.GONE
        // The coupon row's content is the coupon container the discover page opens the coupon's
        // link for.
        binding.tdsVgDiscoverP13nItemContentContainer.id = R.id.tds_vg_discover_p13n_item_coupon_container
        eventHub {
            setClickableViews(
                binding.tdsVgDiscoverP13nItemContentContainer,
                binding.tdsVgDiscoverP13nHeaderView.addFriendButton
            )
        }
    }

    fun bindTo(item: DiscoverItem.P13nItem) {
        binding.bindHeaderAndText(item)
    }

    fun updateAddFriendButtonStatus(isFriend: Boolean) {
        binding.tdsVgDiscoverP13nHeaderView.updateAddFriendButtonStatus(isFriend)
    }
}
