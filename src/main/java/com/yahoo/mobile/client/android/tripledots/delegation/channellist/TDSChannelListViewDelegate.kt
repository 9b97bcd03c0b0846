/*
 * Declares how the channel list's look can be customized. Every member except getCustomTagView has
 * a default, so an implementer must supply only the tag view.
 */
package com.yahoo.mobile.client.android.tripledots.delegation.channellist

import android.view.View
import android.view.ViewGroup

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.config.TDSEmptyViewConfig
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel

interface TDSChannelListViewDelegate {

    /**
     * Picks the message by filter: DEFAULT gets the plain empty-list string, and any other filter
     * gets the with-filter string. The other config fields keep their defaults.
     */
    fun getEmptyViewConfig(currentFilter: TDSChannelListFilter): TDSEmptyViewConfig {
        return TDSEmptyViewConfig(
            message = if (currentFilter == TDSChannelListFilter.DEFAULT) {
                string(R.string.tds_channel_list_empty_view_message)
            } else {
                string(R.string.tds_channel_list_empty_view_message_with_filter)
            })
    }

    /**
     * A null default means no error-specific empty view is given.
     */
    fun getEmptyViewConfigForError(error: Throwable): TDSEmptyViewConfig? {
        return null
    }

    fun getCustomHeaderView(parent: ViewGroup): View? {
        return null
    }

    /**
     * The tag view is handed back through callback rather than returned.
     */
    fun getCustomTagView(
        channel: TDSChannel,
        peerUserId: String? = null,
        callback: (View) -> Unit
    )
}
