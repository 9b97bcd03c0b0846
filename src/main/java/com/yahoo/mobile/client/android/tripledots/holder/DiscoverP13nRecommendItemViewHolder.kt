/*
 * Binds one recommended business entity into a card with an avatar, a title, up to two hashtags, a
 * friend count and an add-friend button. The constructor fixes the title height once by measuring
 * sample text, so later titles do not change the card height. bindTo fills every view on each bind
 * and calls putHashtags to decide whether the second hashtag fits beside the first.
 * updateAddFriendButtonStatus can also be called on its own to refresh only the button after the
 * friendship changes.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.annotation.SuppressLint
import android.graphics.Rect
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MarginLayoutParamsCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsDiscoverP13nRecommendItemBinding
import com.yahoo.mobile.client.android.tripledots.listener.BizConnectAvatarLoaderListener
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectEntity
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverP13nItem
import com.yahoo.mobile.client.android.tripledots.utils.addThousandsSeparators
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

@SuppressLint("SetTextI18n")
class DiscoverP13nRecommendItemViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.tds_discover_p13n_recommend_item)) {

    private val binding = TdsDiscoverP13nRecommendItemBinding.bind(itemView)

    /**
     * Lazy, so the listener is created on the first avatar load and then reused for every later
     * bind of this holder.
     */
    private val avatarLoaderListener: BizConnectAvatarLoaderListener by lazy {
        BizConnectAvatarLoaderListener(
            binding.tdsIvDiscoverP13nRecommendItemAvatar
        )
    }

    init {
        // Passes the whole card and the add-friend button to the eventHub helper's
        // setClickableViews, once per holder.
        eventHub {
            setClickableViews(
                itemView,
                binding.tdsBtnDiscoverP13nRecommendItemAddFriend,
            )
        }

        binding.tdsTvDiscoverP13nRecommendItemTitle.apply {
            // A two-line sample string is measured with unspecified specs (measure(0, 0)), which
            // gives the natural height of two text lines in the view's current font.
            text = "\u570b\n\u570b"
            measure(0, 0)

            // Fix the title height to two lines, however long the bound title is
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                height = measuredHeight
            }

            // The sample is cleared so that it never shows before bindTo sets the real title.
            text = ""
        }
    }

    private fun putHashtags(entity: TDSBizConnectEntity) = with(binding) {
        // Falls back to the default hashtag string when hashtags is null or empty, so a first
        // hashtag is always shown. The second may appear only when getDpInt(128) minus the first
        // hashtag's measured width exceeds getDpInt(62). For example, with those at 128 and 62, a
        // first hashtag 50 wide leaves 78 and allows the second, while one 70 wide leaves 58 and
        // hides it.
        val displaySecondHashTag = tdsTvDiscoverP13nRecommendItemHashtag1.run {
            text = entity.hashtags?.getOrNull(0)
                ?: string(R.string.tds_p13n_recommend_default_hashtag)
            measure(0, 0)
            getDpInt(128) - measuredWidth > getDpInt(62)
        }

        val hashTag2 = entity.hashtags?.getOrNull(1)
        tdsTvDiscoverP13nRecommendItemHashtag2.run {
            if (displaySecondHashTag && hashTag2 != null) {
                // Measures the raw text bounds with this view's paint, because the view has not
                // yet been laid out with the new text.
                val textWidth = Rect().also {
                    paint.getTextBounds(hashTag2, 0, hashTag2.length, it)
                }.width()

                // Subtracts the card's horizontal padding as well as the first hashtag's measured
                // width.
                val availableWidth =
                    getDpInt(128) - tdsTvDiscoverP13nRecommendItemHashtag1.measuredWidth -
                            itemView.paddingStart - itemView.paddingEnd

                // The needed width is the text plus this view's own horizontal padding and its
                // start margin, which counts as zero when the params carry no margins.
                val displayHashtag2Text =
                    availableWidth > (textWidth + paddingStart + paddingEnd + ((layoutParams as? ViewGroup.MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginStart(it) } ?: 0))

                layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                    // When the text fits, the view wraps its content; otherwise a width of 0 makes
                    // ConstraintLayout size it from its constraints instead of from its text.
                    width = if (displayHashtag2Text) ViewGroup.LayoutParams.WRAP_CONTENT else 0
                }

                text = hashTag2
                isVisible = true
            } else {
                // Hidden when the first hashtag is too wide or there is no second hashtag, so a
                // recycled holder never keeps an old one.
                isVisible = false
            }
        }
    }

    fun bindTo(item: DiscoverP13nItem) = with(binding) {
        val entity = item.entity
        tdsIvDiscoverP13nRecommendItemAvatar.loadImage(
            url = entity.avatar?.url ?: "",
            listener = avatarLoaderListener
        )
        tdsTvDiscoverP13nRecommendItemTitle.text = entity.title

        putHashtags(entity)

        tdsTvDiscoverP13nRecommendItemFriendCount.text = string(
            R.string.tds_channel_info_member_total,
            entity.friendCount.coerceAtLeast(minimumValue = 1).addThousandsSeparators()
        )

        updateAddFriendButtonStatus(item.isFriend)
    }

    fun updateAddFriendButtonStatus(isFriend: Boolean) {
        // The selected state follows isFriend, and the label switches between visiting the channel
        // and adding a friend.
        binding.tdsBtnDiscoverP13nRecommendItemAddFriend.isSelected = isFriend
        binding.tdsBtnDiscoverP13nRecommendItemAddFriend.text = when {
            isFriend -> string(R.string.tds_biz_connect_visit_channel)
            else -> string(R.string.tds_biz_connect_add_friend)
        }
    }
}
