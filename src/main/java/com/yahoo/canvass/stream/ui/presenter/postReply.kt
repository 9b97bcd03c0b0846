/*
 * Sends a reply to a message and follows the same success and failure path as postMessage, with
 * two differences: message counters stay unchanged and handlePostResponse gets a null context id.
 * On failure with an attached view, it also asks the view to refresh its input types from app
 * config after reporting the failure.
 */
package com.yahoo.canvass.stream.ui.presenter

import com.quatador.mobile.analytics.Config
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.data.entity.post.Post
import com.yahoo.canvass.stream.utils.Analytics
import com.yahoo.canvass.stream.utils.NetworkUtils

internal suspend fun StreamPresenter.postReply(
    contextId: String,
    messageId: String,
    post: Post,
    unpostedMessage: Message
) {
    interactor.postReply(contextId, messageId, post)
        .onSuccess {
            handlePostResponse(
                response = it,
                message = unpostedMessage,
                contextId = null
            )
        }.onFailure {
            // A failure that arrives while no view is attached is dropped, with no logging and no
            // user feedback.
            if (hasAttachedView()) {
                streamViewRef?.get()?.handleAuthenticationErrorDuringUserAction(it.message!!)
                var errorType = R.string.canvass_error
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
                // Runs last, after the unsent message has been returned to the view.
                streamViewRef?.get()?.updateInputTypesBasedOnAppConfig()
            }
        }
}
