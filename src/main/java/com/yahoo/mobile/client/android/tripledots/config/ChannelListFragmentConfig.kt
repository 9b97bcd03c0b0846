/*
 * Turns a TDSChannelListFragmentConfig into a Parcelable form by copying its theme, filters,
 * carousel flag, channel types, actions and search settings one field at a time through create.
 * The result can be put into fragment arguments, and only searchConfig can be reassigned
 * afterwards.
 */
package com.yahoo.mobile.client.android.tripledots.config

import android.os.Parcelable
import androidx.annotation.StyleRes
import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelListAction
import kotlinx.parcelize.Parcelize

/**
 * This is a plain class, not a data class, so equality is by reference. initialFilter,
 * showChatroomCarousel and both sets have no defaults and must be given.
 */
@Parcelize
class ChannelListFragmentConfig(
    @StyleRes val forceThemeId: Int? = null,
    val initialFilter: TDSChannelListFilter,
    val customFilterOptions: List<TDSChannelListFilter>?,
    val showChatroomCarousel: Boolean,
    val listChannelTypeSet: Set<TDSChannelType>,
    val actionSet: Set<TDSChannelListAction>,
    var searchConfig: TDSSearchConfig? = null
) : Parcelable {

    companion object {

        fun create(config: TDSChannelListFragmentConfig) = ChannelListFragmentConfig(
            forceThemeId = config.forceThemeId,
            initialFilter = config.initialFilter,
            customFilterOptions = config.customFilterOptions,
            showChatroomCarousel = config.showChatroomCarousel,
            listChannelTypeSet = config.listChannelTypeSet,
            actionSet = config.actionSet,
            searchConfig = config.searchConfig
        )
    }
}
