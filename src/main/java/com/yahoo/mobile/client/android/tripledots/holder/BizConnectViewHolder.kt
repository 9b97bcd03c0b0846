/*
 * Fills a business-connect message bubble with an avatar, a badge, a title and subtitle, up to
 * three brief title/subtitle pairs, one tag chip per hashtag and an add-friend button. Tag chips
 * live in a pool that persists across binds and only grows: updateTags inflates just the extra
 * views needed, hides the whole pool, and bindData then reveals one chip per hashtag, so
 * updateTags must run before the tags are indexed. The button's icon and text depend on both the
 * tab spec's challenge flag and a stored preference.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType
import com.yahoo.mobile.client.android.tripledots.adapter.listener.BizConnectBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.databinding.TdsListitemMessageBubbleBizConnectBinding
import com.yahoo.mobile.client.android.tripledots.listener.BizConnectAvatarLoaderListener
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentBizConnect
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.PreferenceUtils
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

class BizConnectViewHolder(
    private val parent: ViewGroup,
    itemView: View,
    listener: BizConnectBubbleEventListener,
    presentType: TDSMessageAdapterViewType.PresentType,
    senderType: TDSMessageAdapterViewType.SenderType,
    val spec: TDSChannelTabUiSpec
) : WrapperBubbleViewHolder(itemView, listener, presentType, senderType) {

    /**
     * Narrows the base listener to the business-connect type; it is null when the supplied
     * listener is of another kind.
     */
    override val listener: BizConnectBubbleEventListener?
        get() = super.listener as? BizConnectBubbleEventListener

    /**
     * The binding is built from the tds_root_container view inside itemView, not from itemView
     * itself.
     */
    private val binding = TdsListitemMessageBubbleBizConnectBinding.bind(itemView.findViewById(R.id.tds_root_container))

    /**
     * Each view in this pool was added to the tag container when it was created; views beyond the
     * current hashtag count stay attached but hidden.
     */
    private val tags = mutableListOf<TextView>()

    /**
     * Fixed slots, where index i of titles pairs with index i of subTitles; bindData takes at most
     * three briefs so the index stays in range.
     */
    private val titles = listOf(binding.tdsTvTitle1, binding.tdsTvTitle2, binding.tdsTvTitle3)
    private val subTitles = listOf(binding.tdsTvSubtitle1, binding.tdsTvSubtitle2, binding.tdsTvSubtitle3)

    /**
     * A single avatar listener is reused for every load in this holder.
     */
    private val avatarLoaderListener = BizConnectAvatarLoaderListener(binding.tdsIvAvatar)

    private fun hideAllButtons() {
        for (tag in tags) {
            tag.visibility = View.GONE
        }
    }

    /**
     * Grows the pool to at least hashTag.size views and then hides all of them. For example, a
     * pool of 2 with 5 hashtags inflates 3 more, giving 5; a pool of 2 with 1 hashtag inflates
     * nothing.
     */
    private fun updateTags(hashTag: List<String>) {
        if (hashTag.size <= tags.size) {
            hideAllButtons()
            return
        }
        val needAddCount = hashTag.size - tags.size
        for (i in 0 until needAddCount) {
            // Inflated against parent without attaching, then added to the tag container
            // explicitly.
            val textView = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.tds_view_biz_connect_tag, parent, false) as TextView
            tags.add(textView)
            binding.tdsFlTagContainer.addView(textView)
        }
        hideAllButtons()
    }

    fun bindData(bubble: MessageBubble) {
        // Precondition: the bubble's content must be TDSMessageContentBizConnect; the unchecked
        // cast throws for anything else, including null.
        val content = bubble.message?.content as TDSMessageContentBizConnect
        binding.tdsIvAvatar.loadImage(content.avatar, listener = avatarLoaderListener)
        binding.tdsIvBadge.loadImage(content.badge)
        binding.tdsTvTitle.text = content.title
        binding.tdsTvSubtitle.text = content.subtitle
        val briefs = content.brief.take(3)
        briefs.forEachIndexed { index, pair ->
            titles[index].text = pair.first
            subTitles[index].text = pair.second
        }

        // A slot is shown only if its brief exists. With 2 briefs, slots 1 and 2 are visible and
        // slot 3 is gone, keeping any stale text out of sight.
        binding.tdsTvTitle1.visibility = if (briefs.getOrNull(0) == null) View.GONE else View.VISIBLE
        binding.tdsTvSubtitle1.visibility = if (briefs.getOrNull(0) == null) View.GONE else View.VISIBLE
        binding.tdsTvTitle2.visibility = if (briefs.getOrNull(1) == null) View.GONE else View.VISIBLE
        binding.tdsTvSubtitle2.visibility = if (briefs.getOrNull(1) == null) View.GONE else View.VISIBLE
        binding.tdsTvTitle3.visibility = if (briefs.getOrNull(2) == null) View.GONE else View.VISIBLE
        binding.tdsTvSubtitle3.visibility = if (briefs.getOrNull(2) == null) View.GONE else View.VISIBLE
        updateTags(content.hashTags)
        content.hashTags.forEachIndexed { index, hashTag ->
            tags[index].apply {
                text = hashTag
                visibility = View.VISIBLE
            }
        }
        // Set on every bind so a click reports the bubble currently bound, not an earlier one.
        binding.tdsBtnAddFriend.setOnClickListener {
            listener?.onAddFriendClicked(bubble)
        }

        // The icon is cleared in the other branch so a recycled holder drops a challenge icon set
        // earlier.
        if (spec.isChallengeMode && PreferenceUtils.enableChallenge) {
            binding.tdsBtnAddFriend.setIcon(R.drawable.tds_vt_ic_kimochi.drawable())
            binding.tdsBtnAddFriend.text = string(R.string.tds_introduction_add_friend_challenge_text)
        } else {
            binding.tdsBtnAddFriend.setIcon(null)
            binding.tdsBtnAddFriend.text = string(R.string.tds_introduction_add_friend_text)
        }
    }
}
