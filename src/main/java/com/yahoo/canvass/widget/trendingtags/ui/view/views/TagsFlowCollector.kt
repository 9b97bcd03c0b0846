package com.yahoo.canvass.widget.trendingtags.ui.view.views

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

/**
 * Tags flow collector implementation for the trending tags flow.
 * @param view The view that will visualize the trending tags.
 */
class TagsFlowCollector(private val view: TrendingTagsView) : FlowCollector<List<String>> {
    /**
     * Emits a list of tags to be visualized by the provided view.
     * @param value The trending tags to be shown on the view.
     */
    override suspend fun emit(value: List<String>) {
        // An empty emission hides the whole view with GONE, so it takes no space. A later
        // non-empty emission shows it again along with its header.
        if (value.isEmpty()) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            view.headerView?.visibility = View.VISIBLE
            view.tagView?.addTags(value)
        }
    }
}
