/*
 * Suspends while collecting the interactor's polling flow of reply counts, passing each emitted
 * Result to a RepliesCountCollector bound to this presenter.
 */
package com.yahoo.canvass.stream.ui.presenter

internal suspend fun StreamPresenter.pollNewRepliesCount(
    contextId: String,
    replyId: String,
    sortBy: String,
    index: String,
    excludeCurrentUser: Boolean,
    enableUserActivity: Boolean
) {

    interactor.pollForNewRepliesCount(
        contextId,
        replyId,
        sortBy,
        index,
        excludeCurrentUser,
        enableUserActivity
    ).collect(RepliesCountCollector(this))
}
