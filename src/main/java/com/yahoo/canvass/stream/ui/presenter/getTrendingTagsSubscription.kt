/*
 * Fetches trending tags for a query and stores them in the tags store along with
 * intersectionWithTags. When a view is attached, it then shows the tags and logs a display event.
 * A failed fetch shows a generic error on the view instead. The store is written before the view
 * check, so fetched tags are kept even when no view is attached.
 */
package com.yahoo.canvass.stream.ui.presenter

import com.quatador.mobile.analytics.Config
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.utils.Analytics

internal suspend fun StreamPresenter.getTrendingTagsSubscription(
    query: String,
    selectedTags: List<String>
) {
    interactor.getTrendingTags(query)
        .onSuccess {
            val trendingTagList = it.canvassTrendingTags
            canvassTagsStore.get().addFormattedTrendingTags(
                trendingTags = trendingTagList,
                intersectionTags = intersectionWithTags
            )
            // An empty result or a detached view skips both the view update and the analytics
            // event.
            if(trendingTagList.isNotEmpty() && hasAttachedView()) {
                streamViewRef?.get()?.handleTrendingTagsResponse(
                    canvassTagsStore.get().getTrendingTagsAsFormattedStrings().toMutableList()
                )
                val tagsCount = trendingTagList.size
                val analyticsParams = Analytics.populateCommonParamsForTrendingTags(selectedTags, tagsCount.toString())
                // The count goes into the common params as text, then tag_cnt is set to the Int,
                // e.g. 5 tags give "5" and then 5.
                analyticsParams["tag_cnt"] = tagsCount
                Analytics.logEvent("canvass_side_convo_display", true, Config.EventTrigger.TAP, analyticsParams)
            }
        }
        .getOrElse {
            if (hasAttachedView()) {
                streamViewRef?.get()?.onLoadError(it, R.string.canvass_error)
            }
        }
}
