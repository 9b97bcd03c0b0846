package com.yahoo.canvass.stream.ui.presenter

import com.yahoo.canvass.stream.data.entity.stream.CanvassMessages

/**
 * Comment and reply sort orders both go to the interactor, and replies use the configured reply
 * order when set, otherwise the comment order.
 */
internal suspend fun StreamPresenter.fetchCommentsDeferred(
    namespace: String,
    sortBy: String,
    containTags: String?,
    filterTags: String?
): Result<CanvassMessages> {
    // Replies use the configured reply sort order, falling back to the comments sort order
    val sortOption = this.canvassParams?.replySortBy?.value ?: sortBy

    return interactor.getStreamWithRepliesByContext(
        contextId,
        namespace,
        sortBy,
        "",
        this.repliesPageSize,
        "",
        containTags,
        filterTags,
        sortOption
    )
}
