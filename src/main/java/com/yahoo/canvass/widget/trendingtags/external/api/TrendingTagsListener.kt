/*
 * Callback taking the params and tag strings for a clicked trending tag.
 */
package com.yahoo.canvass.widget.trendingtags.external.api

import com.yahoo.canvass.stream.external.api.CanvassParams

fun interface TrendingTagsListener {
    fun onTrendingTagClicked(
        canvassParams: CanvassParams,
        tags: List<String>
    )
}
