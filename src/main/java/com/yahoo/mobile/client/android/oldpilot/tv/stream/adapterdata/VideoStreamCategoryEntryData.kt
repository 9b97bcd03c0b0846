package com.yahoo.mobile.client.android.oldpilot.tv.stream.adapterdata

import androidx.compose.runtime.internal.StabilityInferred

/**
 * Stream entry to display tv category list, with the optional default item first
 */
@StabilityInferred(parameters = 0)
class VideoStreamCategoryEntryData(
    val displayTitle: String,
    defaultItem: VideoStreamCategory?,
    list: List<VideoStreamCategory>
) : VideoStreamAdapterData() {

    /**
     * When defaultItem is given it always sits at index 0, ahead of the list in its given order.
     */
    val categories = if (defaultItem != null) listOf(defaultItem) + list else list

    /**
     * A fixed id, so at most one category entry can be told apart per stream.
     */
    override val adapterDataId: String
        get() = "super20.tv.widgetGroups"
}
