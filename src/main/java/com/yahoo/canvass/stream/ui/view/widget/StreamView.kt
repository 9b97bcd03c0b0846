/*
 * Declares how a comment-stream screen reacts to loads, posting, deletion, polling, presence,
 * deeplinks, smart links and app config. Every member except getVisibleMessagesMap is marked to
 * run on the UI thread. Errors meant for display arrive as string resource IDs, and some calls
 * also carry the Throwable.
 */
package com.yahoo.canvass.stream.ui.view.widget

import androidx.annotation.StringRes
import androidx.annotation.UiThread
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.data.entity.post.SmartLinkResponse
import com.yahoo.canvass.stream.data.entity.presence.MessagePresence
import com.yahoo.canvass.stream.data.entity.stream.CanvassReplyDeeplinkWrapper
import com.yahoo.canvass.stream.data.entity.stream.StreamData

interface StreamView {

    @UiThread
    fun addToTop(messages: List<Message>)

    @UiThread
    fun addToBottom(messages: List<Message>)

    /**
     * Both the unposted copy and the posted message are passed, so the view can find the first and
     * put the second in its place.
     */
    @UiThread
    fun replaceUnpostedMessage(unpostedMessage: Message, postedMessage: Message)

    @UiThread
    fun onLoadError(throwable: Throwable?, @StringRes stringResourceId: Int)

    /**
     * The unposted message comes with the error, so the view can tell which pending item failed.
     */
    @UiThread
    fun onPostMessageFailure(
        throwable: Throwable?,
        unpostedMessage: Message,
        @StringRes stringResourceId: Int
    )

    @UiThread
    fun removeBlockedUserMessages(blockedUserId: String)

    @UiThread
    fun onMessageDeleted(message: Message, didSucceed: Boolean)

    @UiThread
    fun showErrorSnackBar(@StringRes stringResourceId: Int)

    @UiThread
    fun previewNewMessage(message: Message)

    @UiThread
    fun updateUserInfo()

    @UiThread
    fun handleNewMessagesFromPolling(messages: List<Message>)

    @UiThread
    fun updateInputTypesBasedOnAppConfig()

    @UiThread
    fun handleTotalMessageCount(messageCount: Int, viewingCount: Int)

    /**
     * Keys are list positions, each mapped to that message's presence data.
     */
    @UiThread
    fun updateVisibleMessages(positionPresenceMap: Map<Int, MessagePresence>)

    @UiThread
    fun onEmptyStream()

    @UiThread
    fun handleAuthenticationErrorDuringUserAction(errorMessage: String)

    @UiThread
    fun getSelectedUserLabels(): List<String>

    /**
     * This one has no UI-thread annotation; the two flags choose between fully visible and partly
     * visible rows and whether replies are counted.
     */
    fun getVisibleMessagesMap(isFullyVisible: Boolean, shouldIncludeReplies: Boolean): Map<String, Int>

    @UiThread
    fun handleTrendingTagsResponse(trendingTags: List<String>)

    @UiThread
    fun handleMigrationData()

    @UiThread
    fun handleReadOnlyMode()

    /**
     * The new-message count arrives together with typing and viewing counts, so they can be shown
     * as a group.
     */
    @UiThread
    fun handleNewMessageCount(newMessageCount: Int, typingUsersCount: Int, viewingCount: Int)

    @UiThread
    fun handleDeeplinkMessageResponse(message: Message)

    @UiThread
    fun handleDeeplinkReplyResponse(canvassReplyDeeplinkWrapper: CanvassReplyDeeplinkWrapper, force: Boolean)

    @UiThread
    fun displaySmartLink(smartLinkResponse: SmartLinkResponse)

    @UiThread
    fun handleCommentsData(streamData: StreamData)

    @UiThread
    fun handleAppConfigResponse()

}
