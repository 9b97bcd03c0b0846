/*
 * Exposes the stream operations by forwarding each one to CanvassApi inside runCatching, so a
 * thrown network or parsing exception comes back as Result.failure rather than propagating to the
 * caller. Region and language, and for many calls the namespace, are read from
 * CanvassParamsProvider on every call, so a change to the shared params applies from the next
 * request on. The vote methods pick a comment or a reply endpoint from replyId. The two polling
 * methods return cold flows that repeat a count request forever with a configured pause, ending
 * only when the collector is cancelled.
 */
package com.yahoo.canvass.stream.domain.interactor

import com.yahoo.canvass.stream.data.entity.app.config.ClientAppConfig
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
import com.yahoo.canvass.stream.data.service.CanvassApi
import com.yahoo.canvass.stream.utils.CanvassParamsProvider
import com.yahoo.canvass.widget.trendingtags.data.entity.CanvassTrendingTagsWrapper

import javax.inject.Inject

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * This class provides the implementation of StreamInteractor.
 */
internal class StreamInteractorImpl @Inject constructor() : StreamInteractor {

    /**
     * Set by injection; calling any method before injection throws
     * UninitializedPropertyAccessException because the property is lateinit.
     */
    @Inject
    lateinit var canvassApi: CanvassApi

    /**
     * Read only by the polling loops, once per loop pass, so a changed pollingIntervalInSeconds
     * affects the next wait of an already running flow.
     */
    @Inject
    lateinit var _clientAppConfig: ClientAppConfig

    /**
     * These getters re-read the shared params on each access and yield null when no params are
     * set; that null is passed straight to the API.
     */
    val lang: String?
        get() = CanvassParamsProvider.canvassParams?.lang
    val region: String?
        get() = CanvassParamsProvider.canvassParams?.region
    val namespace: String?
        get() = CanvassParamsProvider.canvassParams?.namespace

    /**
     * Uses the provider's namespace and passes a fixed true as the last argument.
     */
    override suspend fun getStreamByContext(contextId: String?, sortBy: String?, index: String?, count: Int, type: String?): Result<CanvassMessages> {
        return kotlin.runCatching { canvassApi.getStreamByContext(contextId, namespace, sortBy, index, count, region, lang, type, true) }
    }

    /**
     * The namespace parameter shadows the property, so this call sends the caller's namespace, not
     * the provider's; the same holds for every method below that takes a namespace parameter.
     */
    override suspend fun getStreamWithRepliesByContext(
        contextId: String?,
        namespace: String?,
        sortBy: String?,
        index: String?,
        count: Int,
        type: String?,
        containTags: String?,
        filterTags: String?,
        replySortBy: String?
    ): Result<CanvassMessages> {
        return kotlin.runCatching { canvassApi.getStreamWithRepliesByContext(contextId, namespace, sortBy, index, count, region, lang, type, true, containTags, filterTags, replySortBy) }
    }

    /**
     * Takes the namespace from the provider, not from the message, so replies are looked up in the
     * currently configured namespace.
     */
    override suspend fun getRepliesForAMessage(contextId: String?, messageId: String?, sortBy: String?, index: String?, count: Int): Result<CanvassReplies> {
        return kotlin.runCatching { canvassApi.getRepliesForAMessage(contextId, namespace, messageId, sortBy, index, count, region, lang) }
    }

    override suspend fun postMessage(contextId: String?, post: Post): Result<PostResponse> {
        return kotlin.runCatching { canvassApi.postMessage(contextId, namespace, post, region, lang) }
    }

    override suspend fun postReply(contextId: String?, messageId: String?, post: Post): Result<PostResponse> {
        return kotlin.runCatching { canvassApi.postReply(contextId, namespace, messageId, post, region, lang) }
    }

    /**
     * A replyId that is null, empty or only whitespace, such as " ", selects the comment endpoint;
     * any other value targets that reply. The namespace comes from the message, not from the
     * provider.
     */
    override suspend fun upVote(contextId: String?, message: Message, replyId: String?): Result<UpVote> {
        return kotlin.runCatching {
            if (replyId.isNullOrBlank())
                canvassApi.upVoteOnComment(contextId, message.namespace, message.messageId, region, lang)
            else
                canvassApi.upVoteOnReply(contextId, message.namespace, message.messageId, replyId, region, lang)
        }
    }

    /**
     * Chooses its endpoint the same way as upVote and likewise takes the namespace from the
     * message.
     */
    override suspend fun downVote(contextId: String?, message: Message, replyId: String?): Result<DownVote> {
        return kotlin.runCatching {
            if (replyId.isNullOrBlank())
                canvassApi.downVoteOnComment(contextId, message.namespace, message.messageId, region, lang)
            else
                canvassApi.downVoteOnReply(contextId, message.namespace, message.messageId, replyId, region, lang)
        }
    }

    /**
     * Clears a vote on the comment or on the reply, chosen by the blank check on replyId.
     */
    override suspend fun clearVote(contextId: String?, message: Message, replyId: String?): Result<ClearVote> {
        return kotlin.runCatching {
            if (replyId.isNullOrBlank())
                canvassApi.clearVoteOnComment(contextId, message.namespace, message.messageId, region, lang)
            else
                canvassApi.clearVoteOnReply(contextId, message.namespace, message.messageId, replyId, region, lang)
        }
    }

    /**
     * The reason is passed through unchanged, null included, to either endpoint.
     */
    override suspend fun abuseVote(contextId: String?, message: Message, replyId: String?, reason: String?): Result<AbuseVote> {
        return kotlin.runCatching {
            if (replyId.isNullOrBlank())
                canvassApi.abuseVoteOnComment(contextId, message.namespace, message.messageId, reason, region, lang)
            else
                canvassApi.abuseVoteOnReply(contextId, message.namespace, message.messageId, replyId, reason, region, lang)
        }
    }

    /**
     * Each collection starts its own loop: the first request is sent at once, then every later one
     * after the delay. A failed request is emitted as a failure and the loop keeps going, so a
     * single error never ends the flow.
     */
    override fun pollForNewMessageCount(contextId: String?, namespace: String?, sortBy: String?, index: String?, excludeCurrentUser: Boolean, enableUserActivity: Boolean, containTags: String?, filterTags: String?): Flow<Result<CanvassMessagesCount>> {
        return flow {
            while (true) {
                kotlin.runCatching {
                    canvassApi.getNewMessageCount(contextId, namespace, sortBy, index, region, lang, excludeCurrentUser, enableUserActivity, containTags, filterTags)
                }.onSuccess {
                    emit(Result.success(it))
                }.onFailure {
                    emit(Result.failure(it))
                }
                // Converts seconds to milliseconds as a Long, so an interval of 30 waits 30000 ms;
                // a zero or negative interval makes delay return immediately, so requests then run
                // back to back.
                delay(_clientAppConfig.pollingIntervalInSeconds * 1000L)
            }
        }
    }

    /**
     * Although marked suspend, it only builds the flow, and no request runs until the flow is
     * collected. Unlike the message count poll, it uses the provider's namespace.
     */
    override suspend fun pollForNewRepliesCount(contextId: String?, replyToMessageId: String?, sortBy: String?, index: String?, excludeCurrentUser: Boolean, enableUserActivity: Boolean): Flow<Result<CanvassRepliesCount>> {
        return flow {
            while (true) {
                kotlin.runCatching {
                    canvassApi.getNewRepliesCount(contextId, namespace, replyToMessageId, sortBy, index, region, lang, excludeCurrentUser, enableUserActivity)
                }.onSuccess {
                    emit(Result.success(it))
                }.onFailure {
                    emit(Result.failure(it))
                }
                delay(_clientAppConfig.pollingIntervalInSeconds * 1000L)
            }
        }
    }

    /**
     * Sends only region and language, so the result does not depend on the namespace or context.
     */
    override suspend fun getClientAppConfig(): Result<ClientAppConfigWrapper> {
        return kotlin.runCatching { canvassApi.getClientAppConfig(region, lang) }
    }

    override suspend fun getMessageDeeplinkResponse(namespace: String?, contextId: String?, messageId: String?): Result<CanvassMessageWrapper> {
        return kotlin.runCatching { canvassApi.getMessageDeeplinkResponse(namespace, contextId, messageId, region, lang) }
    }

    override suspend fun getReplyDeeplinkResponse(namespace: String?, contextId: String?, messageId: String?, replyId: String?): Result<CanvassReplyDeeplink> {
        return kotlin.runCatching { canvassApi.getReplyDeeplinkResponse(namespace, contextId, messageId, replyId, region, lang) }
    }

    override suspend fun getLoggedInUserDetails(): Result<UserResponseWrapper> {
        return kotlin.runCatching { canvassApi.getLoggedInUserDetails(region, lang) }
    }

    /**
     * The parameters arrive as namespace then contextId, but the API takes contextId first; the
     * order is swapped here on purpose, so keep it when editing.
     */
    override suspend fun deleteComment(namespace: String?, contextId: String?, messageId: String?): Result<PostResponse> {
        return kotlin.runCatching { canvassApi.deleteComment(contextId, namespace, messageId, region, lang) }
    }

    /**
     * Swaps contextId and namespace into the API's order in the same way as deleteComment.
     */
    override suspend fun deleteReply(namespace: String?, contextId: String?, messageId: String?, replyId: String?): Result<PostResponse> {
        return kotlin.runCatching { canvassApi.deleteReply(contextId, namespace, messageId, replyId, region, lang) }
    }

    /**
     * Sends the caller's MessageIds object as it is; presence is asked for exactly those ids.
     */
    override suspend fun getCanvassPresence(namespace: String?, contextId: String?, messageIds: MessageIds, containTags: String?): Result<CanvassPresenceWrapper> {
        return kotlin.runCatching { canvassApi.getCanvassPresence(namespace, contextId, messageIds, region, lang, containTags) }
    }

    /**
     * The count limits how many tags the API returns for the context; the namespace comes from the
     * provider.
     */
    override suspend fun getTagsForContext(contextId: String?, count: Int): Result<CanvassContextTagsWrapper> {
        return kotlin.runCatching { canvassApi.getTagsForContext(contextId, namespace, count, region, lang) }
    }

    override suspend fun getTotalMessageCount(namespace: String?, contextId: String?, containTags: String?, filterTags: String?): Result<CanvassMessagesCount> {
        // Always sends "createdAt" as the sort, whatever order the stream itself is shown in.
        return kotlin.runCatching { canvassApi.getTotalMessageCount(contextId, namespace, "createdAt", region, lang, containTags, filterTags) }
    }

    override suspend fun searchGifs(searchTerm: String?, offset: String?): Result<GifStream> {
        // Requests pages of a fixed 20 gifs; the caller advances through the results by passing
        // the offset it wants.
        return kotlin.runCatching { canvassApi.searchGifs(searchTerm, region, lang, offset, 20) }
    }

    override suspend fun getPopularGifs(offset: String?): Result<GifStream> {
        // Uses the same fixed page size of 20 as searchGifs.
        return kotlin.runCatching { canvassApi.getPopularGifs(region, lang, offset, 20) }
    }

    /**
     * The query goes through unchanged; a null query is sent as null.
     */
    override suspend fun getTrendingTags(query: String?): Result<CanvassTrendingTagsWrapper> {
        return kotlin.runCatching { canvassApi.getTrendingTags(query, region, lang) }
    }

    /**
     * The URL is sent as given; only region and language are added.
     */
    override suspend fun getSmartLink(url: String?): Result<SmartLinkResponseWrapper> {
        return kotlin.runCatching { canvassApi.getSmartLink(url, region, lang) }
    }

    /**
     * Sends the heartbeat under the provider's namespace together with the caller's contextId.
     */
    override suspend fun createHeartbeat(contextId: String?, heartbeat: Heartbeat): Result<HeartbeatResponse> {
        return kotlin.runCatching { canvassApi.createHeartbeat(namespace, contextId, heartbeat, region, lang) }
    }

    /**
     * Sends no namespace or context, only the two user ids with region and language.
     */
    override suspend fun blockNewUser(userId: String?, blockedUserId: String?): Result<BlockedUsersWrapper> {
        return kotlin.runCatching { canvassApi.blockNewUser(userId, blockedUserId, region, lang) }
    }
}
