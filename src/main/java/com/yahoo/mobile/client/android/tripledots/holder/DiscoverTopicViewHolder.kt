/*
 * Fills a discover topic card from an ExploreTopic: banner texts, a channel avatar, a foreground
 * image whose loaded bitmap is blurred into the background, up to four content item views, a
 * coupon tag and an add-friend button. The constructor registers the button, the main container
 * and the four item views as clickable through the event hub, then puts the button in its
 * no-coupon, not-friend state. bindTo resets the item views before showing only those with
 * content. It sets hasCoupon before it calls updateButtonStatus, because the button state depends
 * on that flag.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSImageLoader
import com.yahoo.mobile.client.android.tripledots.databinding.TdsDiscoverItemTopicBinding
import com.yahoo.mobile.client.android.tripledots.listener.BizConnectAvatarLoaderListener
import com.yahoo.mobile.client.android.tripledots.model.gql.ExploreTopic
import com.yahoo.mobile.client.android.tripledots.model.gql.hasCoupon
import com.yahoo.mobile.client.android.tripledots.ui.DiscoverTopicItemView
import com.yahoo.mobile.client.android.tripledots.utils.RenderUtils
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

class DiscoverTopicViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    inflateItemView(parent, R.layout.tds_discover_item_topic)
) {
    companion object {
        /**
         * Matches the four entries of discoverTopicItemViews; bindTo indexes that array by content
         * position, so a larger cap would go past its end.
         */
        private const val MAX_CONTENT_THRESHOLD = 4
    }

    /**
     * Written by bindTo and read by updateButtonStatus; while it is true the button stays selected
     * with the coupon title, whatever argument is passed.
     */
    private var hasCoupon = false
    internal val binding = TdsDiscoverItemTopicBinding.bind(itemView)

    private val discoverTopicItemViews: Array<DiscoverTopicItemView> =
        arrayOf(binding.tdsThemeItem1, binding.tdsThemeItem2, binding.tdsThemeItem3, binding.tdsThemeItem4)

    init {
        eventHub {
            setClickableViews(binding.tdsBtnAddFriend, binding.tdsMainTopicContainer,
                    discoverTopicItemViews[0], discoverTopicItemViews[1], discoverTopicItemViews[2],
                    discoverTopicItemViews[3])
        }

        // hasCoupon is still false here, so the button starts unselected with the add-friend text.
        updateButtonStatus(false)
    }

    fun bindTo(topic: ExploreTopic, viewLifecycleOwner: LifecycleOwner?) {
        val banner = topic.banner

        // Hiding every item first keeps a recycled holder from still showing items from an earlier
        // topic that had more contents.
        discoverTopicItemViews.forEach {
            it.visibility = View.GONE
        }

        binding.tdsIvHeader.text = banner?.title
        binding.tdsIvMainTitle.text = banner?.text
        binding.tdsIvChannelName.text = banner?.entity?.title
        binding.tdsIvChannelAvatar.loadImage(banner?.entity?.avatar?.url, listener = BizConnectAvatarLoaderListener(binding.tdsIvChannelAvatar))
        binding.tdsIvForeground.loadImage(banner?.image, listener = object : TDSImageLoader.SimpleStatusListener() {
            override fun onLoadComplete(imageView: ImageView, bitmap: Bitmap) {
                // Use a blurred copy of the foreground image as the background
                viewLifecycleOwner?.lifecycleScope?.launchWhenStarted {
                    binding.tdsIvBackground.setImageBitmap(RenderUtils.generateBlurImage(bitmap))
                }
            }
        })

        // With six contents only the first four are bound; with two, items 1 and 2 become visible
        // and 3 and 4 stay hidden; null contents leave all four hidden.
        topic.contents?.take(MAX_CONTENT_THRESHOLD)?.forEachIndexed { index, content ->
            discoverTopicItemViews[index].apply {
                visibility = View.VISIBLE
                bindData(content)
            }
        }

        // A coupon in either the anchored message or the entity's last message digest is enough;
        // any null along either chain counts as no coupon.
        hasCoupon = (banner?.anchoredMessage?.hasCoupon() == true) || (banner?.entity?.lastMessageDigest?.hasCoupon() == true)
        binding.tdsTvBizConnectCouponTag.visibility = if (hasCoupon) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // This must run after hasCoupon is set, or the button would use the previous topic's
        // coupon state.
        updateButtonStatus(banner?.isFriend ?: false)
    }

    fun isButtonSelected(): Boolean {
        // Selection stands for both the friend state and the coupon state, since
        // updateButtonStatus forces it to true when there is a coupon.
        return binding.tdsBtnAddFriend.isSelected
    }

    fun updateButtonStatus(selected: Boolean) {
        if (hasCoupon) {
            binding.tdsBtnAddFriend.apply {
                isSelected = true
                text = string(R.string.tds_biz_connect_coupon_button_title)
            }
        } else {
            binding.tdsBtnAddFriend.apply {
                isSelected = selected
                if (selected) {
                    text = string(R.string.tds_search_biz_connect_item_watch_activity_text)
                } else {
                    text = string(R.string.tds_biz_connect_add_friend)
                }
            }
        }
    }
}
