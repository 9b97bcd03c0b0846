/*
 * Sends a new top-level post for a context and routes the result. On success it increments the
 * local message counters and passes the response to handlePostResponse with the context id. On
 * failure, and only when a view is attached, it reports an authentication error, logs a
 * send-failed event and returns the unsent message to the view with an error string.
 */
package com.yahoo.canvass.stream.ui.presenter

import com.quatador.mobile.analytics.Config
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.data.entity.post.Post
import com.yahoo.canvass.stream.utils.Analytics
import com.yahoo.canvass.stream.utils.NetworkUtils

internal suspend fun StreamPresenter.postMessage(
    contextId: String,
    post: Post,
    unpostedMessage: Message
) {
    interactor.postMessage(contextId, post)
        .onSuccess {
            // -1 marks the count as unknown and leaves both counters alone; otherwise both grow by
            // one, e.g. 10 becomes 11.
            if (lastMessageCount != -1) {
                lastMessageCount += 1
                previousMessageCount += 1
            }

            handlePostResponse(
                response = it,
                message = unpostedMessage,
                contextId = contextId
            )
        }.onFailure {
            if (hasAttachedView()) {
                streamViewRef?.get()?.handleAuthenticationErrorDuringUserAction(it.message!!)
                var errorType = R.string.canvass_error
                // No network selects canvass_no_network; any other failure keeps canvass_error.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    errorType = R.string.canvass_no_network
                }
                val analyticsParams = Analytics.populateCommonParams(Analytics.Itc.STAYING, null, "cmmt_post", "fail")
                Analytics.logEvent(
                    "canvass_compose_send_failed",
                    true,
                    Config.EventTrigger.UNCATEGORIZED,
                    analyticsParams
                )
                streamViewRef?.get()?.onPostMessageFailure(
                    it,
                    unpostedMessage,
                    errorType
                )
            }
        }
}
