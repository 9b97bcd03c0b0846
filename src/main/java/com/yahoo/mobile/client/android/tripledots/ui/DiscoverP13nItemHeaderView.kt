/*
 * Renders the header of a personalized discover item. bindTo pulls the avatar, title, last-message
 * time and friend state out of a DiscoverItem.P13nItem into the child views of its own inflated
 * binding. The add-friend button is public so callers can attach a click handler.
 * updateAddFriendButtonStatus can be called again later to flip the button without rebinding the
 * whole item.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSDateTimeFormat
import com.yahoo.mobile.client.android.tripledots.databinding.TdsViewDiscoverP13nItemHeaderBinding
import com.yahoo.mobile.client.android.tripledots.listener.BizConnectAvatarLoaderListener
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverItem
import com.yahoo.mobile.client.android.tripledots.utils.isToday
import com.yahoo.mobile.client.android.tripledots.utils.loadImage
import com.yahoo.mobile.client.android.tripledots.utils.parseEpochTimeInSec
import com.yahoo.mobile.client.android.tripledots.utils.toTimeText

class DiscoverP13nItemHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = TdsViewDiscoverP13nItemHeaderBinding.inflate(
        LayoutInflater.from(context), this
    )

    val addFriendButton = binding.tdsBtnDiscoverP13nItemAddFriend

    /**
     * Created on first use and reused for every later bindTo, so rebinding this view does not
     * build a new listener each time.
     */
    private val avatarLoaderListener: BizConnectAvatarLoaderListener by lazy {
        BizConnectAvatarLoaderListener(binding.tdsIvDiscoverP13nItemAvatar)
    }

    private fun showTimestamp(time: Long?) {
        with (binding.tdsTvDiscoverP13nItemTime) {
            // A null or non-positive time clears the label instead of leaving the previous item's
            // text. Same-day times show hour and minute, and older ones show month and day.
            val timestamp = time ?: 0L
            text = if (timestamp > 0) {
                if (timestamp.isToday()) timestamp.toTimeText(TDSDateTimeFormat.HM)
                else timestamp.toTimeText(TDSDateTimeFormat.MD)
            } else ""
        }
    }

    fun bindTo(discoverItem: DiscoverItem.P13nItem) {
        val p13nItem = discoverItem.item
        val bizConnectEntity = p13nItem.entity

        binding.tdsIvDiscoverP13nItemAvatar.loadImage(
            bizConnectEntity.avatar?.url ?: "", listener = avatarLoaderListener
        )
        binding.tdsTvDiscoverP13nItemTitle.text = bizConnectEntity.title
        // A null last message or timestamp reaches showTimestamp as null and ends as an empty time
        // label.
        showTimestamp(bizConnectEntity.lastMessage?.createdTs?.parseEpochTimeInSec())
        updateAddFriendButtonStatus(p13nItem.isFriend)
    }

    fun updateAddFriendButtonStatus(isFriend: Boolean) {
        with (binding.tdsBtnDiscoverP13nItemAddFriend) {
            // The selected state and the label are set together, so they always agree on
            // friendship.
            isSelected = isFriend
            text = if (isFriend) {
                string(R.string.tds_biz_connect_visit_channel)
            } else {
                string(R.string.tds_biz_connect_add_friend)
            }
        }
    }
}
