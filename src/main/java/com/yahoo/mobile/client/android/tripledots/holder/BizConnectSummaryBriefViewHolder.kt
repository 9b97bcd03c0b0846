/*
 * Renders a brief summary card for a BizConnect account. The card resizes itself to full or fixed
 * size and builds a BizConnect message bubble from the entity. From that bubble it shows avatar,
 * badge, title, subtitle, at most one brief title/subtitle pair, hash tag chips and a friend
 * button. Tag TextViews are pooled in tags and only grow: updateTags inflates any missing ones
 * into tdsFlTagContainer and hides them all, then bind reveals one per hash tag. The button logic
 * matches the recommend holder and starts selected from init.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.adapter.TDSBizConnectSummaryItem
import com.yahoo.mobile.client.android.tripledots.databinding.TdsItemBizConnectSummaryBriefBinding
import com.yahoo.mobile.client.android.tripledots.listener.BizConnectAvatarLoaderListener
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentBizConnect
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

internal class BizConnectSummaryBriefViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.tds_item_biz_connect_summary_brief)) {
    private val binding: TdsItemBizConnectSummaryBriefBinding = TdsItemBizConnectSummaryBriefBinding.bind(itemView).also { binding ->
        eventHub { setClickableViews(itemView, binding.tdsBtnAddFriend) }
    }

    /**
     * This is a pool of tag views where entry i shows hashTags[i]. It never shrinks, and extra
     * entries stay hidden.
     */
    private val tags = mutableListOf<TextView>()
    private val avatarLoaderListener = BizConnectAvatarLoaderListener(binding.tdsIvAvatar)

    init {
        updateButtonStatus(true)
    }

    private fun hideAllButtons() {
        tags.forEach {
            it.isGone = true
        }
    }

    // Inflates missing tag views so there is one per hash tag, then hides them all
    private fun updateTags(hashTag:List<String>){
        val size = hashTag.size
        // For example, 5 pooled views and 2 hash tags only hides all five. With 2 pooled and 5
        // hash tags, the repeat below inflates 3 more.
        if(size <= tags.size){
            hideAllButtons()
            return
        }
        repeat(size - tags.size){
            // binding.root only supplies layout params here because attachToRoot is false. The
            // view is attached to tdsFlTagContainer on the next lines.
            val view = LayoutInflater.from(binding.root.context).inflate(R.layout.tds_view_biz_connect_tag, binding.root, false) as TextView
            tags.add(view)
            binding.tdsFlTagContainer.addView(view)
        }
        hideAllButtons()
    }

    fun bind(item: TDSBizConnectSummaryItem.Brief) {
        // A null entity returns before any view is changed.
        val entity = item.entity ?: return
        val isFullItem = item.isFullSize
        // Full-size cards match the parent in both directions; otherwise the width and height come
        // from dimension resources.
        binding.root.updateLayoutParams<ViewGroup.LayoutParams> {
            width = if (isFullItem) ViewGroup.LayoutParams.MATCH_PARENT else R.dimen.tds_biz_connect_summary_item_width.pixelOffset()
            height = if (isFullItem) ViewGroup.LayoutParams.MATCH_PARENT else R.dimen.tds_biz_connect_summary_item_height.pixelOffset()
        }
        // A null bubble returns after the resize but before any content is bound.
        val bubble = MessageBubble.createBizConnectBubble(entity) ?: return
        // The cast requires the bubble's content to be a TDSMessageContentBizConnect; null or any
        // other type throws.
        val content = bubble.message?.content as TDSMessageContentBizConnect
        binding.tdsIvAvatar.loadImage(content.avatar, listener = avatarLoaderListener)
        binding.tdsIvBadge.loadImage(content.badge)
        binding.tdsTvTitle.text = content.title
        binding.tdsTvSubtitle.text = content.subtitle

        // Only the first brief pair is used. An empty brief list hides both views.
        val briefList = content.brief.take(1)
        binding.tdsTvTitle1.text = briefList.getOrNull(0)?.first
        binding.tdsTvSubtitle1.text = briefList.getOrNull(0)?.second
        binding.tdsTvTitle1.isVisible = briefList.getOrNull(0) != null
        binding.tdsTvSubtitle1.isVisible = briefList.getOrNull(0) != null

        // This must run before the loop below, because it guarantees tags has at least
        // hashTags.size entries so tags[index] stays in range.
        updateTags(content.hashTags)

        content.hashTags.forEachIndexed { index, s ->
            tags[index].text = s
            tags[index].isVisible = true
        }

        // A missing friend record counts as not a friend.
        updateButtonStatus(selected = entity.friend?.isFriend ?: false)
    }

    fun isButtonSelected() = binding.tdsBtnAddFriend.isSelected

    /**
     * Selected shows the watch-activity label and unselected shows add-friend. The tag then copies
     * the label text.
     */
    fun updateButtonStatus(selected: Boolean) {
        binding.tdsBtnAddFriend.isSelected = selected
        if (selected) {
            binding.tdsBtnAddFriend.text = R.string.tds_search_biz_connect_item_watch_activity_text.string()
        } else {
            binding.tdsBtnAddFriend.text = R.string.tds_biz_connect_add_friend.string()
        }
        binding.tdsBtnAddFriend.tag = binding.tdsBtnAddFriend.text
    }
}
