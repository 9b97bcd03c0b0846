/*
 * Carries search settings as a Parcelable: hint text, message type filters and a status bar
 * appearance flag. When no hint is passed, each construction resolves it from a string resource.
 */
package com.yahoo.mobile.client.android.tripledots.config

import android.os.Parcelable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import kotlinx.parcelize.Parcelize

/**
 * @property [placeholder] the hint of search view in the search bar. default hint is `tds_search_view_hint`
 * @property [messageTypes] the filter types.
 */
@Parcelize
data class TDSSearchConfig(
    val placeholder: String = string(R.string.tds_search_view_hint),
    val messageTypes: List<Type>,
    val isAppearanceLightStatusBars: Boolean = false,
) : Parcelable {

    /**
     * There are two filter groups, ChannelList and Channel. Both are open, so a plain group
     * instance can sit in messageTypes beside the singleton kinds.
     */
    sealed class Type : Parcelable {
        @Parcelize
        open class ChannelList : Type() {
            @Parcelize
            object Listing : ChannelList()

            @Parcelize
            object Order : ChannelList()

            @Parcelize
            object BizConnect : ChannelList()
        }

        @Parcelize
        open class Channel : Type() {
            @Parcelize
            object Listing : Channel()

            @Parcelize
            object Order : Channel()

            @Parcelize
            object Image : Channel()

            @Parcelize
            object Video : Channel()
        }
    }
}
