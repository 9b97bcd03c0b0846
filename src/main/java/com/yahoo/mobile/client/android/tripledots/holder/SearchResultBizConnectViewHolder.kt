/*
 * Renders a business-connect search result: a title and summary with the search keyword
 * highlighted, an avatar, and an add-friend button that shows the friendship state. The init block
 * registers the button and the whole row as clickable and resets the button to unselected. bindTo
 * then sets the button from data.isFriend. Callers can change the button later with
 * updateButtonStatus and read its state with isButtonSelected.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsItemSearchResultBizConnectBinding
import com.yahoo.mobile.client.android.tripledots.listener.BizConnectAvatarLoaderListener
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchResultItem
import com.yahoo.mobile.client.android.tripledots.utils.highlightKeyword
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

internal class SearchResultBizConnectViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflateItemView(R.layout.tds_item_search_result_biz_connect)) {

    private val binding = TdsItemSearchResultBizConnectBinding.bind(itemView)
    /**
     * Created once for each holder and reused for every avatar load, because it is tied to this
     * holder's own image view.
     */
    private val avatarLoaderListener = BizConnectAvatarLoaderListener(binding.tdsIvAvatar)

    init {
        eventHub {
            setClickableViews(binding.tdsBtnAddFriend, itemView)
        }
        updateButtonStatus(false)
    }

    fun bindTo(data: SearchResultItem.BizConnect) {
        binding.tdsTvTitle.text = data.title.highlightKeyword(data.keyword)
        binding.tdsTvSummary.text = data.subtitle.highlightKeyword(data.keyword)
        binding.tdsIvAvatar.loadImage(data.imageUrl, listener = avatarLoaderListener)
        updateButtonStatus(data.isFriend)
    }

    fun isButtonSelected() = binding.tdsBtnAddFriend.isSelected

    /**
     * Keeps the selected state, label and tag in step. Selected shows the watch-activity text and
     * unselected shows the add-friend text. The tag is copied from the new label, so reading the
     * tag always gives the text currently shown.
     */
    fun updateButtonStatus(selected: Boolean) {
        binding.tdsBtnAddFriend.isSelected = selected
        if (selected) {
            binding.tdsBtnAddFriend.text =
                string(R.string.tds_search_biz_connect_item_watch_activity_text)
        } else {
            binding.tdsBtnAddFriend.text = string(R.string.tds_biz_connect_add_friend)
        }
        binding.tdsBtnAddFriend.tag = binding.tdsBtnAddFriend.text
    }
}
