/*
 * Maps a TDSChannelAction to a TDSInputPanelFunction made of a tag, a drawable and a label
 * resolved from string resources. Four flags fixed at construction choose between the variants of
 * the same action. Notification and block keep one tag in both states, so a caller can match the
 * function by tag while its icon and label follow the channel's current state. Search when
 * disabled, and any action not listed, give null.
 */
package com.yahoo.mobile.client.android.tripledots.ui.inputpanel

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelAction

internal class InputPanelFunctionFactory(
    private val isChannelBlocked: Boolean,
    private val isSearchEnabled: Boolean,
    private val isNotificationEnabled: Boolean,
    private val isBroadcastChannel: Boolean
) {
    /**
     * Label strings are resolved each time create runs. For example, with isChannelBlocked = true,
     * BLOCK gives tag "tag_block" with the unblock icon and unblock label, and with it false the
     * same tag gets the block icon and block label.
     */
    fun create(action: TDSChannelAction): TDSInputPanelFunction? {
        val vt_ic_function = when(action) {

            // This is one of the null results, so callers building a list have to drop nulls.
            TDSChannelAction.SEARCH -> if (isSearchEnabled) {
                TDSInputPanelFunction(
                    "tag_search",
                    R.drawable.tds_vt_ic_action_search,
                    string(R.string.tds_channel_action_search)
                )

            } else {
                null
            }

            TDSChannelAction.SHARE -> TDSInputPanelFunction(
                "tag_share",
                R.drawable.tds_vt_ic_share,
                string(R.string.tds_channel_action_share)
            )

            TDSChannelAction.QRCODE -> TDSInputPanelFunction(
                "tag_qr_code",
                R.drawable.tds_vt_ic_qr_code,
                string(R.string.tds_channel_action_qr_code)
            )

            TDSChannelAction.MARK -> TDSInputPanelFunction(
                "tag_mark",
                R.drawable.tds_vt_ic_action_tag,
                string(R.string.tds_channel_action_tag)
            )

            // The variant is chosen from the current notification state: when
            // isNotificationEnabled is true it uses the notification_off icon and the disable
            // label, and when false the notification_on icon and the enable label.
            TDSChannelAction.NOTIFICATION -> if (isNotificationEnabled) {
                TDSInputPanelFunction(
                    "tag_notification",
                    R.drawable.tds_vt_ic_action_notification_off,
                    string(R.string.tds_channel_action_disable_notification)
                )
            } else {
                TDSInputPanelFunction(
                    "tag_notification",
                    R.drawable.tds_vt_ic_action_notification_on,
                    string(R.string.tds_channel_action_enable_notification)
                )
            }

            TDSChannelAction.BLOCK -> if (isChannelBlocked) {
                TDSInputPanelFunction(
                    "tag_block",
                    R.drawable.tds_vt_ic_action_unblock,
                    string(R.string.tds_channel_action_unblock)
                )
            } else {
                TDSInputPanelFunction(
                    "tag_block",
                    R.drawable.tds_vt_ic_action_block,
                    string(R.string.tds_channel_action_block)
                )
            }

            // The tag and the icon are the same in both branches, and only the label differs
            // between broadcast and other channels.
            TDSChannelAction.EXIT_CHANNEL -> if (isBroadcastChannel) {
                TDSInputPanelFunction(
                    "tag_exit_channel",
                    R.drawable.tds_vt_ic_action_exit,
                    string(R.string.tds_channel_action_exit_broadcast_channel)
                )
            } else {
                TDSInputPanelFunction(
                    "tag_exit_channel",
                    R.drawable.tds_vt_ic_action_exit,
                    string(R.string.tds_channel_action_exit_channel)
                )
            }

            TDSChannelAction.REPORT_ABUSE -> TDSInputPanelFunction(
                "tag_report_abuse",
                R.drawable.tds_vt_ic_action_report,
                string(R.string.tds_channel_action_report)
            )

            else -> null
        }

        return vt_ic_function
    }
}
