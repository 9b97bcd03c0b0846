/*
 * Loads trending tags for the presenter's context when canvassParams enables them, else succeeds
 * with an empty tag list.
 */
package com.yahoo.canvass.stream.ui.presenter

import com.yahoo.canvass.stream.data.entity.stream.CanvassContextTagsWrapper

internal suspend fun StreamPresenter.fetchContextTagsDeferred(): Result<CanvassContextTagsWrapper> {
    // A null canvassParams or a null flag both count as disabled.
    return if (this.canvassParams?.enableTrendingTags == true) {
        interactor.getTagsForContext(contextId, this.repliesPageSize)
    } else {
        // Trending tags disabled: answer with an empty tag list
        val tags = CanvassContextTagsWrapper()
        tags.canvassContextTags = ArrayList()
        Result.success(tags)
    }
}
