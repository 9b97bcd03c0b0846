/*
 * Turns a lookup by channel name into a SapiMediaItem: toMediaItem sets just the name on a fresh
 * identifier builder, then defers to the shared build step.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.spec

import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemIdentifier
import kotlinx.parcelize.Parcelize

/**
 * Spec class for fetching a [SapiMediaItem] by its Channel Name.
 */
@Parcelize
data class ChannelNameSpec(
    val channelName: String
) : IdentifierSpec {
    override fun toMediaItem(sapiMediaItemSpec: SapiMediaItemSpec): SapiMediaItem {
        val sapiMediaItemIdentifier = SapiMediaItemIdentifier.builder()
            .channelName(channelName)
        // The unfinished builder and the caller's spec go together into build, which makes the
        // item.
        return build(sapiMediaItemSpec, sapiMediaItemIdentifier)
    }
}
