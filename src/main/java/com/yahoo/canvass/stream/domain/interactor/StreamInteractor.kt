/*
 * Defines the domain contract for reading and changing comment streams: posting, paged fetches,
 * replies, deep links, votes, blocking, deletion, GIFs, presence, heartbeats, config and tags.
 * Each one-shot operation is a suspend function whose outcome comes back wrapped in Result, so
 * callers check success or failure on the returned value. The two new-count polls instead return a
 * Flow of Result values that a collector watches over time. Ids and query text are all nullable
 * Strings, so implementations decide what a null id means.
 */
package com.yahoo.canvass.stream.domain.interactor

import com.yahoo.canvass.stream.data.entity.app.config.ClientAppConfigWrapper
import com.yahoo.canvass.stream.data.entity.count.CanvassMessagesCount
import com.yahoo.canvass.stream.data.entity.count.CanvassRepliesCount
import com.yahoo.canvass.stream.data.entity.gif.GifStream
import com.yahoo.canvass.stream.data.entity.heartbeat.Heartbeat
import com.yahoo.canvass.stream.data.entity.heartbeat.HeartbeatResponse
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.data.entity.mute.BlockedUsersWrapper
import com.yahoo.canvass.stream.data.entity.post.Post
import com.yahoo.canvass.stream.data.entity.post.PostResponse
import com.yahoo.canvass.stream.data.entity.post.SmartLinkResponseWrapper
import com.yahoo.canvass.stream.data.entity.presence.CanvassPresenceWrapper
import com.yahoo.canvass.stream.data.entity.presence.MessageIds
import com.yahoo.canvass.stream.data.entity.stream.CanvassContextTagsWrapper
import com.yahoo.canvass.stream.data.entity.stream.CanvassMessageWrapper
import com.yahoo.canvass.stream.data.entity.stream.CanvassMessages
import com.yahoo.canvass.stream.data.entity.stream.CanvassReplies
import com.yahoo.canvass.stream.data.entity.stream.CanvassReplyDeeplink
import com.yahoo.canvass.stream.data.entity.user.UserResponseWrapper
import com.yahoo.canvass.stream.data.entity.vote.AbuseVote
import com.yahoo.canvass.stream.data.entity.vote.ClearVote
import com.yahoo.canvass.stream.data.entity.vote.DownVote
import com.yahoo.canvass.stream.data.entity.vote.UpVote
import com.yahoo.canvass.widget.trendingtags.data.entity.CanvassTrendingTagsWrapper
import kotlinx.coroutines.flow.Flow

interface StreamInteractor {

    suspend fun postMessage(
        contextId: String?,
        post: Post
    ): Result<PostResponse>

    suspend fun postReply(
        contextId: String?,
        messageId: String?,
        post: Post
    ): Result<PostResponse>

    /**
     * Differs from getStreamWithRepliesByContext only in taking no namespace, tag filters or reply
     * sort order; both return CanvassMessages.
     */
    suspend fun getStreamByContext(
        contextId: String?,
        sortBy: String?,
        index: String?,
        count: Int,
        type: String?
    ): Result<CanvassMessages>

    suspend fun getStreamWithRepliesByContext(
        contextId: String?,
        namespace: String?,
        sortBy: String?,
        index: String?,
        count: Int,
        type: String?,
        containTags: String?,
        filterTags: String?,
        replySortBy: String?
    ): Result<CanvassMessages>

    /**
     * Unlike pollForNewRepliesCount this is not suspend, so it can be called outside a coroutine;
     * every emitted element is a Result, so a collector must inspect each one for failure.
     */
    fun pollForNewMessageCount(
        contextId: String?,
        namespace: String?,
        sortBy: String?,
        index: String?,
        excludeCurrentUser: Boolean,
        enableUserActivity: Boolean,
        containTags: String?,
        filterTags: String?
        ): Flow<Result<CanvassMessagesCount>>

    /**
     * Declared suspend although it returns a Flow, so it must be called from a coroutine before
     * the Flow can be collected; it targets replies of replyToMessageId and takes no namespace or
     * tag filters.
     */
    suspend fun pollForNewRepliesCount(
        contextId: String?,
        replyToMessageId: String?,
        sortBy: String?,
        index: String?,
        excludeCurrentUser: Boolean,
        enableUserActivity: Boolean
    ): Flow<Result<CanvassRepliesCount>>

    suspend fun getRepliesForAMessage(
        contextId: String?,
        messageId: String?,
        sortBy: String?,
        index: String?,
        count: Int
    ): Result<CanvassReplies>

    suspend fun getLoggedInUserDetails(): Result<UserResponseWrapper>
    /**
     * The plain votes share one shape: the context, the full Message being voted on and a nullable
     * replyId, each returning its own vote type.
     */
    suspend fun upVote(contextId: String?, message: Message, replyId: String?): Result<UpVote>
    suspend fun downVote(contextId: String?, message: Message, replyId: String?): Result<DownVote>
    suspend fun clearVote(contextId: String?, message: Message, replyId: String?): Result<ClearVote>
    /**
     * Same arguments as the other votes plus a nullable reason.
     */
    suspend fun abuseVote(
        contextId: String?,
        message: Message,
        replyId: String?,
        reason: String?
    ): Result<AbuseVote>
    suspend fun blockNewUser(
        userId: String?,
        blockedUserId: String?
    ): Result<BlockedUsersWrapper>

    /**
     * Deleting a comment or a reply returns PostResponse, the same type as postMessage and
     * postReply.
     */
    suspend fun deleteComment(namespace: String?, contextId: String?, messageId: String?): Result<PostResponse>

    suspend fun deleteReply(
        namespace: String?,
        contextId: String?,
        messageId: String?,
        replyId: String?
    ): Result<PostResponse>

    suspend fun searchGifs(searchTerm: String?, offset: String?): Result<GifStream>

    suspend fun getPopularGifs(offset: String?): Result<GifStream>

    /**
     * Returns the element type of pollForNewMessageCount, but once rather than as a stream.
     */
    suspend fun getTotalMessageCount(
        namespace: String?,
        contextId: String?,
        containTags: String?,
        filterTags: String?
    ): Result<CanvassMessagesCount>

    /**
     * messageIds is a non-null MessageIds object, not a string.
     */
    suspend fun getCanvassPresence(
        namespace: String?,
        contextId: String?,
        messageIds: MessageIds,
        containTags: String?
    ): Result<CanvassPresenceWrapper>

    suspend fun getClientAppConfig(): Result<ClientAppConfigWrapper>

    suspend fun getTrendingTags(query: String?): Result<CanvassTrendingTagsWrapper>
    suspend fun createHeartbeat(
        contextId: String?,
        heartbeat: Heartbeat
    ): Result<HeartbeatResponse>
    /**
     * The reply variant adds replyId and returns CanvassReplyDeeplink instead of
     * CanvassMessageWrapper.
     */
    suspend fun getMessageDeeplinkResponse(
        namespace: String?,
        contextId: String?,
        messageId: String?
    ): Result<CanvassMessageWrapper>


    suspend fun getReplyDeeplinkResponse(
        namespace: String?,
        contextId: String?,
        messageId: String?,
        replyId: String?
    ): Result<CanvassReplyDeeplink>

    suspend fun getSmartLink(url: String?): Result<SmartLinkResponseWrapper>

    suspend fun getTagsForContext(
        contextId: String?,
        count: Int
    ): Result<CanvassContextTagsWrapper>
}
