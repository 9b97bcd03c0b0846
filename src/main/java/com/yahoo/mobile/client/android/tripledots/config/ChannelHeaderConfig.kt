/*
 * Builds the header settings for a channel screen. A mutable data class holds the header values,
 * and its companion factory fills one for a group channel. The factory takes the channel, the
 * delegate config, the preview and IM flags and the top feeling. It picks the member-count text
 * and decides whether the more option is shown.
 */
package com.yahoo.mobile.client.android.tripledots.config

import android.text.Spannable
import android.text.SpannableString

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.model.ChannelFeeling
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelAction
import com.yahoo.mobile.client.android.tripledots.model.isAnonymous
import com.yahoo.mobile.client.android.tripledots.model.isStockChannel
import com.yahoo.mobile.client.android.tripledots.uimodel.WelcomeAutoQna
import com.yahoo.mobile.client.android.tripledots.utils.addThousandsSeparators

/**
 * Every field except badges is a var, and most default to null, so callers set only what they
 * need; the more option defaults to shown, while share and internal launch default to off.
 */
data class ChannelHeaderConfig(
    var title: String? = null,
    var imageUrl: String? = null,
    var status: Spannable? = null,
    var unreadCount: Int? = null,
    var welcomeAutoQna: WelcomeAutoQna? = null,
    var isInBlacklist: Boolean? = null,
    var endTs: String? = null,
    var tagViewFactory: TDSChannelHeaderTagViewFactory? = null,
    var isShowMoreOption: Boolean = true,
    var actionSet: Set<TDSChannelAction>? = null,
    var launchFromInternal: Boolean = false,
    val badges: List<String>? = null,
    var isShowShareOption: Boolean = false,
    var launchTopicChannelInternal: Boolean? = null,
    var topFeeling: ChannelFeeling? = null
) {
    companion object {
        /**
         * Floor for the shown member count, so a channel reporting 0 members displays 1, while
         * 1234 stays 1234.
         */
        private const val MIN_MEMBER_TOTAL = 1L

        /**
         * Sets only status, the more-option flag, endTs, title, imageUrl, actionSet and
         * topFeeling; every other field keeps its default.
         */
        fun newGroupInstance(
            channel: TDSChannel?,
            headerDelegateConfig: TDSChannelHeaderDelegateConfig?,
            isPreviewMode: Boolean,
            isOnIm: Boolean,
            topFeeling: ChannelFeeling?
        ): ChannelHeaderConfig {
            val memberTotal = channel?.memberTotal
            // On IM the group string gets the clamped count passed through addThousandsSeparators;
            // otherwise the other string gets the clamped number as is. A null channel or
            // memberTotal passes null instead of a clamped value.
            val memberTotalText =
                    if (isOnIm) {
                        SpannableString(
                            string(
                                R.string.tds_channel_header_total_member_group,
                                memberTotal?.coerceAtLeast(
                                    MIN_MEMBER_TOTAL
                                ).addThousandsSeparators()
                            )
                        )
                    } else {
                        SpannableString(
                            string(
                                R.string.tds_channel_header_total_member,
                                memberTotal?.coerceAtLeast(MIN_MEMBER_TOTAL)
                            )
                        )
                    }
            // A null channel counts as neither stock nor anonymous, so outside preview the more
            // option stays shown.
            val isStockChannelFlag = channel?.isStockChannel ?: false
            val isAnonymousChannelFlag = channel?.isAnonymous ?: false
            return ChannelHeaderConfig(
                isShowMoreOption = !isStockChannelFlag && !isPreviewMode && !isAnonymousChannelFlag,
                status = memberTotalText,
                endTs = channel?.endTs,
                title = channel?.subject,
                imageUrl = channel?.imageUrl,
                actionSet = headerDelegateConfig?.actionSet,
                topFeeling = topFeeling
            )
        }
    }
}
