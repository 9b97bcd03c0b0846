/*
 * Copies a user attribute's subject into the title of the channel list filter for its color tag,
 * changing shared filter state.
 */
@file:JvmName("TDSUserAttributesKt")

package com.yahoo.mobile.client.android.tripledots.model

import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.TDSChannelTag

internal fun TDSUserAttributes.updateChannelFilter() {
    // Tags with no matching filter fall to else and change nothing.
    when (tag) {
        TDSChannelTag.RED -> {
            TDSChannelListFilter.TAG_RED.title = subject
        }
        TDSChannelTag.YELLOW -> {
            TDSChannelListFilter.TAG_YELLOW.title = subject
        }
        TDSChannelTag.GREEN -> {
            TDSChannelListFilter.TAG_GREEN.title = subject
        }
        TDSChannelTag.BLUE -> {
            TDSChannelListFilter.TAG_BLUE.title = subject
        }
        else -> Unit
    }
}
