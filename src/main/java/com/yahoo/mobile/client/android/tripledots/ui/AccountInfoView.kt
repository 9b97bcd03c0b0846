/*
 * Header view for a business-connect channel showing its title, member count, avatar, optional
 * badge and an add-friend button. bindData fills every child from a TDSBizConnectEntity and a
 * TDSChannelTabUiSpec, then marks the view as bound. The button forwards clicks to whichever
 * EventListener setEventListener stored last, and that call may come before or after binding.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.URLUtil

import androidx.constraintlayout.widget.ConstraintLayout

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsViewAccountInfoBinding
import com.yahoo.mobile.client.android.tripledots.listener.BizConnectAvatarLoaderListener
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectEntity
import com.yahoo.mobile.client.android.tripledots.model.gql.getFirstBadgeUrl
import com.yahoo.mobile.client.android.tripledots.utils.PreferenceUtils
import com.yahoo.mobile.client.android.tripledots.utils.addThousandsSeparators
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

class AccountInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    interface EventListener {
        fun onAddFriendClicked()
    }

    /**
     * Inflates the layout straight into this view at construction, so all children exist before
     * any bindData call.
     */
    private val binding = TdsViewAccountInfoBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Only ever turns true, after bindData has finished, so callers can tell whether the view has
     * been filled yet.
     */
    var isDataBinded = false
        private set

    private var listener: EventListener? = null

    fun bindData(data: TDSBizConnectEntity, spec: TDSChannelTabUiSpec) {
        with(binding) {
            tdsTvTitle.text = data.title

            // Counts below 1 show as 1, so 0 friends reads as one member; larger counts such as
            // 12345 get thousands separators.
            tdsTvSubtitle.text = string(
                R.string.tds_channel_info_member_total,
                data.friendCount.coerceAtLeast(1).addThousandsSeparators()
            )

            tdsIvAvatar.loadImage(
                url = data.avatar?.url,
                listener = BizConnectAvatarLoaderListener(tdsIvAvatar)
            )

            tdsIvAccountInfoBadge.apply {
                val badgeUrl = data.badges?.getFirstBadgeUrl()
                // A null, empty or malformed badge URL hides the badge with GONE, so it takes no
                // layout space; a valid URL is loaded before the badge is shown.
                val shouldShow = URLUtil.isValidUrl(badgeUrl)
                if (shouldShow) {
                    loadImage(badgeUrl)
                }
                visibility = if (shouldShow) View.VISIBLE else View.GONE
            }

            tdsBtnAddFriend.apply {
                // The listener field is read at click time, so a later setEventListener still
                // takes effect; with no listener set, clicks do nothing.
                setOnClickListener { listener?.onAddFriendClicked() }

                // The challenge wording needs both the channel spec's challenge mode and the local
                // preference flag; otherwise the plain text is used.
                if (spec.isChallengeMode && PreferenceUtils.enableChallenge) {
                    setText(string(R.string.tds_account_info_add_friend_challenge_text))
                } else {
                    setText(string(R.string.tds_account_info_add_friend_text))
                }
            }
        }

        isDataBinded = true
    }

    fun setEventListener(listener: EventListener) {
        this.listener = listener
    }
}
