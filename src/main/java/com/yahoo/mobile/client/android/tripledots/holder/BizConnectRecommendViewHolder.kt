/*
 * Shows one BizConnect search suggestion with its title, summary and avatar, plus a friend button
 * whose selected state and label reflect whether the account is already a friend. Both the button
 * and the whole row are registered as clickable through eventHub. Callers can read
 * isButtonSelected and call updateButtonStatus to change the button after an action without
 * rebinding. The init block starts the button selected until bindTo applies data.isFriend.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsViewBizConnectRecommendBinding
import com.yahoo.mobile.client.android.tripledots.listener.BizConnectAvatarLoaderListener
import com.yahoo.mobile.client.android.tripledots.model.SearchAssistItem
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

internal class BizConnectRecommendViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.tds_view_biz_connect_recommend)) {
    private val binding = TdsViewBizConnectRecommendBinding.bind(itemView).also { binding ->
        eventHub { setClickableViews(binding.tdsBtnAddFriend, itemView) }
    }
    /**
     * This listener is created once per holder and reused for every avatar load. It must be
     * declared after binding because it takes binding.tdsIvAvatar.
     */
    private val avatarLoaderListener = BizConnectAvatarLoaderListener(binding.tdsIvAvatar)

    init {
        updateButtonStatus(true)
    }

    fun bindTo(data: SearchAssistItem.BizConnect) {
        binding.tdsTvTitle.text = data.title
        binding.tdsTvSummary.text = data.summary
        binding.tdsIvAvatar.loadImage(data.avatar, listener = avatarLoaderListener)
        updateButtonStatus(data.isFriend)
    }

    fun isButtonSelected() = binding.tdsBtnAddFriend.isSelected

    /**
     * Selected means friend and shows the watch-activity label; unselected shows the add-friend
     * label.
     */
    fun updateButtonStatus(selected: Boolean) {
        binding.tdsBtnAddFriend.isSelected = selected
        if (selected) {
            binding.tdsBtnAddFriend.text = R.string.tds_search_biz_connect_item_watch_activity_text.string()
        } else {
            binding.tdsBtnAddFriend.text = R.string.tds_biz_connect_add_friend.string()
        }
        // The tag mirrors the label just set, so anything reading the button's tag gets its
        // current text.
        binding.tdsBtnAddFriend.tag = binding.tdsBtnAddFriend.text
    }
}
