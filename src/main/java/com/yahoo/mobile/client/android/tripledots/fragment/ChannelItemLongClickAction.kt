/*
 * Handles a long press on a channel row. It resolves the row's channel and the user's membership,
 * builds menu labels from the fragment's enabled actions and the channel's state, and shows them
 * in a dialog. The tapped label picks the fragment or view model call. A missing piece ends the
 * action with no dialog.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.content.DialogInterface
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelListAction
import com.yahoo.mobile.client.android.tripledots.model.isAnonymous
import com.yahoo.mobile.client.android.tripledots.tracking.TrackLinkName
import com.yahoo.mobile.client.android.tripledots.uimodel.ChannelListItem
import com.yahoo.mobile.client.android.tripledots.uimodel.requireChannel

internal class ChannelItemLongClickAction(
        private val event: ViewHolderEvent,
        private val fragment: ChannelListFragment,
) {
    suspend fun run() {
        // Only ChannelListItem.Channel rows get a menu, and any other row type returns here.
        val item = event.holder.getConfiguration().data as? ChannelListItem.Channel
                ?: return
        val channel = item.channel
                ?: return
        val channelId = channel.id ?: return
        val me = fragment.viewModel.getMeInMembers(channelId)
                ?: return
        // Missing state counts as subscribed and visible, so the menu offers disable notification
        // and hide. Choosing disable then sends false.
        val subscribed = me.subscription ?: true
        val visible = channel.isVisible ?: true

        // List order is dialog order, and each entry appears only when its action is enabled. With
        // just MARK enabled, the tag entry sits at index 0.
        val options = buildList {
            if (fragment.actionSet.contains(TDSChannelListAction.VISIBILITY)) {
                add(if (visible) string(R.string.tds_channel_list_option_hide_channel)
                else string(R.string.tds_channel_list_option_unhide_channel))
            }
            // Anonymous channels never get the notification entry, even when NOTIFICATION is
            // enabled.
            if (fragment.actionSet.contains(TDSChannelListAction.NOTIFICATION) && !channel.isAnonymous()) {
                add(if (subscribed) string(R.string.tds_channel_list_option_disable_notification)
                else string(R.string.tds_channel_list_option_enable_notification))
            }
            if (fragment.actionSet.contains(TDSChannelListAction.MARK)) {
                add(string(R.string.tds_channel_list_option_tag))
            }
        }

        MaterialAlertDialogBuilder(fragment.requireThemedContext()).setItems(
                options.toTypedArray()
        ) { dialog, which ->
            handleOption(options, fragment, item, visible, subscribed, dialog, which)
        }.show()
        // This is logged once when the dialog is shown, whatever is chosen later.
        fragment.tracker.logMoreClick(TrackLinkName.Mark.i13nValue)
    }

    companion object {
        private fun handleOption(
                options: List<String>,
                fragment: ChannelListFragment,
                channel: ChannelListItem.Channel,
                visible: Boolean,
                subscribed: Boolean,
                dialog: DialogInterface,
                which: Int,
        ) {
            // The index `which` points into the same list given to setItems. The label, not the
            // position, then picks the branch, because positions shift with the enabled actions.
            val option = options[which]
            when (option) {
                string(R.string.tds_channel_list_option_hide_channel) -> {
                    // Hiding goes through a confirmation in the fragment's lifecycle scope, while
                    // unhiding applies at once.
                    fragment.lifecycleScope.launchWhenCreated {
                        fragment.confirmChannelVisibility(channel, visible)
                    }
                }
                string(R.string.tds_channel_list_option_unhide_channel) -> {
                    fragment.viewModel.setChannelVisibility(channel, !visible)
                }
                string(R.string.tds_channel_list_option_disable_notification),
                string(R.string.tds_channel_list_option_enable_notification) -> {
                    // Both labels share this branch, and the new state is the inverse of the one
                    // shown when the menu opened.
                    fragment.viewModel.putChannelMemberSubscription(channel, !subscribed)
                }
                string(R.string.tds_channel_list_option_tag) -> {
                    ChannelAttrDialogFragment.Builder()
                            .setChannel(channel.requireChannel())
                            .setName(channel.title ?: "")
                            .setAvatarUrl(channel.imageUrl ?: "")
                            .setTelemetryTracker(fragment.telemetryTracker)
                            .setForceThemeId(fragment.config.forceThemeId)
                            .build().show(fragment.childFragmentManager, "ChannelAttrDialogFragment")
                }
            }
        }
    }
}
