/*
 * Declares the REST endpoints of the comment service as a Retrofit interface. Each suspend
 * function builds one HTTP call and decodes the body into the returned entity. Each relative path
 * is resolved against the base URL of the Retrofit instance that creates the implementation.
 * Placeholders in braces are filled from @Path arguments, and @Query arguments are appended to the
 * query string. Every method takes region and lang, and most scope the call to
 * ns/{namespace}/contexts/{contextId}, so messages, replies, votes, counts, tags and presence all
 * hang off one context. Calls made through a client carrying AuthenticationInterceptor also get
 * its token, cookies and cpNamespace parameter.
 */
package com.yahoo.canvass.stream.data.service

import com.yahoo.canvass.stream.data.entity.app.config.ClientAppConfigWrapper
import com.yahoo.canvass.stream.data.entity.count.CanvassMessagesCount
import com.yahoo.canvass.stream.data.entity.count.CanvassRepliesCount
import com.yahoo.canvass.stream.data.entity.gif.GifStream
import com.yahoo.canvass.stream.data.entity.heartbeat.Heartbeat
import com.yahoo.canvass.stream.data.entity.heartbeat.HeartbeatResponse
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
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface CanvassApi {
    /**
     * Unlike most calls here, this one takes no namespace or context; only the locale pair is
     * sent.
     */
    @GET("config")
    suspend fun getClientAppConfig(@Query("region") region: String?,
                                   @Query("lang") lang: String?
    ):
            ClientAppConfigWrapper

    /**
     * The converter serializes Post as the request body. Arguments bind to placeholders by
     * annotation name, so the Kotlin parameter order (context before namespace) need not match the
     * path order.
     */
    @POST("ns/{namespace}/contexts/{contextId}/messages")
    suspend fun postMessage(@Path("contextId") context: String?,
                            @Path("namespace") namespace: String?,
                            @Body post: Post,
                            @Query("region") region: String?,
                            @Query("lang") lang: String?
    ): PostResponse

    /**
     * Same as postMessage, with messageId placing the new post under its parent message as a
     * reply.
     */
    @POST("ns/{namespace}/contexts/{contextId}/messages/{messageId}/replies")
    suspend fun postReply(@Path("contextId") context: String?,
                          @Path("namespace") namespace: String?,
                          @Path("messageId") messageId: String?,
                          @Body post: Post,
                          @Query("region") region: String?,
                          @Query("lang") lang: String?
    ): PostResponse


    /**
     * Extends getStreamByContext with containTags, filterTags and replySortBy. count and
     * userActivity are non-null primitives, so they are always sent, for example
     * count=20&userActivity=false, while any null string argument simply disappears from the
     * query.
     */
    @GET("ns/{namespace}/contexts/{contextId}/messageswithreplies")
    suspend fun getStreamWithRepliesByContext(@Path("contextId") contextId: String?,
                                              @Path("namespace") namespace: String?,
                                @Query("sortBy") sortBy: String?,
                                @Query("index") index: String?,
                                @Query("count") count: Int,
                                @Query("region") region: String?,
                                @Query("lang") lang: String?,
                                @Query("type") type: String?,
                                @Query("userActivity") userActivity: Boolean,
                                @Query("containTags") containTags: String?,
                                @Query("filterTags") filterTags: String?,
                                @Query("replySortBy") replySortBy: String?
    ): CanvassMessages

    /**
     * Pages through messages with index and count. A null index sends no index parameter at all,
     * rather than an empty one.
     */
    @GET("ns/{namespace}/contexts/{contextId}/messages")
    suspend fun getStreamByContext(@Path("contextId") contextId: String?,
                                   @Path("namespace") namespace: String?,
                                   @Query("sortBy") sortBy: String?,
                                   @Query("index") index: String?,
                                   @Query("count") count: Int,
                                   @Query("region") region: String?,
                                   @Query("lang") lang: String?,
                                   @Query("type") type: String?,
                                   @Query("userActivity") userActivity: Boolean
    ): CanvassMessages

    /**
     * Shares its path with getTotalMessageCount; only the query string differs. This variant adds
     * index, excludeCurrentUser and userActivity, the two booleans always being present, for
     * example messages/count?index=abc&excludeCurrentUser=true&userActivity=false.
     */
    @GET("ns/{namespace}/contexts/{contextId}/messages/count")
    suspend fun getNewMessageCount(@Path("contextId") contextId: String?,
                                   @Path("namespace") namespace: String?,
                                   @Query("sortBy") sortBy: String?,
                                   @Query("index") index: String?,
                                   @Query("region") region: String?,
                                   @Query("lang") lang: String?,
                                   @Query("excludeCurrentUser") excludeCurrentUser: Boolean,
                                   @Query("userActivity") userActivity: Boolean,
                                   @Query("containTags") containTags: String?,
                                   @Query("filterTags") filterTags: String?
    ): CanvassMessagesCount

    /**
     * The Kotlin name replyToMessageId does not matter; the annotation binds it to the {messageId}
     * segment.
     */
    @GET("ns/{namespace}/contexts/{contextId}/messages/{messageId}/replies/count")
    suspend fun getNewRepliesCount(@Path("contextId") contextId: String?,
                                   @Path("namespace") namespace: String?,
                                   @Path("messageId") replyToMessageId: String?,
                                   @Query("sortBy") sortBy: String?,
                                   @Query("index") index: String?,
                                   @Query("region") region: String?,
                                   @Query("lang") lang: String?,
                                   @Query("excludeCurrentUser") excludeCurrentUser: Boolean,
                                   @Query("userActivity") userActivity: Boolean
    ): CanvassRepliesCount

    /**
     * Same endpoint as getNewMessageCount, but without index, excludeCurrentUser or userActivity,
     * so those parameters are never sent.
     */
    @GET("ns/{namespace}/contexts/{contextId}/messages/count")
    suspend fun getTotalMessageCount(@Path("contextId") contextId: String?,
                                   @Path("namespace") namespace: String?,
                                   @Query("sortBy") sortBy: String?,
                                   @Query("region") region: String?,
                                   @Query("lang") lang: String?,
                                   @Query("containTags") containTags: String?,
                                   @Query("filterTags") filterTags: String?
    ): CanvassMessagesCount

    /**
     * Pages through the replies of one message with index and count, in the same way as the
     * message stream.
     */
    @GET("ns/{namespace}/contexts/{contextId}/messages/{messageId}/replies")
    suspend fun getRepliesForAMessage(@Path("contextId") contextId: String?,
                                      @Path("namespace") namespace: String?,
                                      @Path("messageId") messageId: String?,
                                      @Query("sortBy") sortBy: String?,
                                      @Query("index") index: String?,
                                      @Query("count") count: Int,
                                      @Query("region") region: String?,
                                      @Query("lang") lang: String?
    ): CanvassReplies

    @POST("users/{userId}/blockedusers/{blockedUserId}")
    suspend fun blockNewUser(@Path("userId") userId: String?,
                             @Path("blockedUserId") blockedUserId:String?,
                             @Query("region") region: String?,
                             @Query("lang") lang: String?
    ): BlockedUsersWrapper

    /**
     * Here namespace comes first in the argument list, unlike the post and stream calls, so
     * callers passing arguments by position must watch the order. The URL is built by placeholder
     * name either way.
     */
    @GET("ns/{namespace}/contexts/{contextId}/messages/{messageId}")
    suspend fun getMessageDeeplinkResponse(@Path("namespace") namespace: String?,
                                           @Path("contextId") contextId: String?,
                                           @Path("messageId") messageId: String?,
                                           @Query("region") region: String?,
                                           @Query("lang") lang: String?
    ): CanvassMessageWrapper

    /**
     * All four path segments must be non-null for the URL to be built.
     */
    @GET("ns/{namespace}/contexts/{contextId}/messages/{messageId}/replies/{replyId}/deeplink")
    suspend fun getReplyDeeplinkResponse(@Path("namespace") namespace: String?,
                                         @Path("contextId") contextId: String?,
                                         @Path("messageId") messageId: String?,
                                         @Path("replyId") replyId: String?,
                                         @Query("region") region: String?,
                                         @Query("lang") lang: String?
    ): CanvassReplyDeeplink

    /**
     * The converter serializes Heartbeat as the request body.
     */
    @POST("ns/{namespace}/contexts/{contextId}/heartbeat")
    suspend fun createHeartbeat(@Path("namespace") namespace: String?,
                                @Path("contextId") contextId: String?,
                                @Body heartbeat: Heartbeat,
                                @Query("region") region: String?,
                                @Query("lang") lang: String?
    ): HeartbeatResponse

    /**
     * MessageIds is not a String. Retrofit turns it into query text through a registered string
     * converter, or through toString() when none applies.
     */
    @GET("ns/{namespace}/contexts/{contextId}/presence")
    suspend fun getCanvassPresence(@Path("namespace") namespace: String?,
                                   @Path("contextId") contextId: String?,
                                   @Query("messageIds") messageIds: MessageIds,
                                   @Query("region") region: String?,
                                   @Query("lang") lang: String?,
                                   @Query("containTags") containTags: String?
    ): CanvassPresenceWrapper

    /**
     * count is a primitive, so it always appears in the query.
     */
    @GET("ns/{namespace}/contexts/{contextId}/tags")
    suspend fun getTagsForContext(@Path("contextId") contextId: String?,
                                       @Path("namespace") namespace: String?,
                                       @Query("count") count: Int,
                                       @Query("region") region: String?,
                                       @Query("lang") lang: String?): CanvassContextTagsWrapper

    /**
     * Up votes, and down votes below, are PUT requests on a vote/up or vote/down sub-path;
     * clearing a vote is a DELETE on vote/clear.
     */
    @PUT("ns/{namespace}/contexts/{contextId}/messages/{messageId}/vote/up")
    suspend fun upVoteOnComment(@Path("contextId") contextId: String?,
                           @Path("namespace") namespace: String?,
                           @Path("messageId") messageId: String?,
                           @Query("region") region: String?,
                           @Query("lang") lang: String?): UpVote

    /**
     * The reply variants insert replies/{replyId} after the message id, so both ids must be
     * supplied.
     */
    @PUT("ns/{namespace}/contexts/{contextId}/messages/{messageId}/replies/{replyId}/vote/up")
    suspend fun upVoteOnReply(@Path("contextId") contextId: String?,
                              @Path("namespace") namespace: String?,
                              @Path("messageId") messageId: String?,
                              @Path("replyId") replyId: String?,
                              @Query("region") region: String?,
                              @Query("lang") lang: String?): UpVote

    @PUT("ns/{namespace}/contexts/{contextId}/messages/{messageId}/vote/down")
    suspend fun downVoteOnComment(@Path("contextId") contextId: String?,
                             @Path("namespace") namespace: String?,
                             @Path("messageId") messageId: String?,
                             @Query("region") region: String?,
                             @Query("lang") lang: String?): DownVote

    @PUT("ns/{namespace}/contexts/{contextId}/messages/{messageId}/replies/{replyId}/vote/down")
    suspend fun downVoteOnReply(@Path("contextId") contextId: String?,
                                @Path("namespace") namespace: String?,
                                @Path("messageId") messageId: String?,
                                @Path("replyId") replyId: String?,
                                @Query("region") region: String?,
                                @Query("lang") lang: String?): DownVote

    /**
     * A null reason omits abuseReason from the query entirely.
     */
    @PUT("ns/{namespace}/contexts/{contextId}/messages/{messageId}/vote/abuse")
    suspend fun abuseVoteOnComment(@Path("contextId") contextId: String?,
                              @Path("namespace") namespace: String?,
                              @Path("messageId") messageId: String?,
                              @Query("abuseReason") reason: String?,
                              @Query("region") region: String?,
                              @Query("lang") lang: String?): AbuseVote

    @PUT("ns/{namespace}/contexts/{contextId}/messages/{messageId}/replies/{replyId}/vote/abuse")
    suspend fun abuseVoteOnReply(@Path("contextId") contextId: String?,
                              @Path("namespace") namespace: String?,
                              @Path("messageId") messageId: String?,
                              @Path("replyId") replyId: String?,
                              @Query("abuseReason") reason: String?,
                              @Query("region") region: String?,
                              @Query("lang") lang: String?): AbuseVote

    /**
     * Clearing is a DELETE on the same vote sub-tree that the PUT votes use.
     */
    @DELETE("ns/{namespace}/contexts/{contextId}/messages/{messageId}/vote/clear")
    suspend fun clearVoteOnComment(@Path("contextId") contextId: String?,
                              @Path("namespace") namespace: String?,
                              @Path("messageId") messageId: String?,
                              @Query("region") region: String?,
                              @Query("lang") lang: String?): ClearVote

    @DELETE("ns/{namespace}/contexts/{contextId}/messages/{messageId}/replies/{replyId}/vote/clear")
    suspend fun clearVoteOnReply(@Path("contextId") contextId: String?,
                                @Path("namespace") namespace: String?,
                                @Path("messageId") messageId: String?,
                                @Path("replyId") replyId: String?,
                                @Query("region") region: String?,
                                @Query("lang") lang: String?): ClearVote

    /**
     * Deletion decodes into PostResponse, the same type that posting returns.
     */
    @DELETE("ns/{namespace}/contexts/{contextId}/messages/{messageId}")
    suspend fun deleteComment(@Path("contextId") contextId: String?,
                              @Path("namespace") namespace: String?,
                              @Path("messageId") messageId: String?,
                              @Query("region") region: String?,
                              @Query("lang") lang: String?): PostResponse

    @DELETE("ns/{namespace}/contexts/{contextId}/messages/{messageId}/replies/{replyId}")
    suspend fun deleteReply(@Path("contextId") contextId: String?,
                                 @Path("namespace") namespace: String?,
                                 @Path("messageId") messageId: String?,
                                 @Path("replyId") replyId: String?,
                                 @Query("region") region: String?,
                                 @Query("lang") lang: String?): PostResponse

    /**
     * Because encoded is not set, Retrofit percent-encodes the value. A link containing ? or &
     * therefore stays one url parameter instead of splitting the query.
     */
    @GET("smartlink")
    suspend fun getSmartLink(@Query("url") url: String?,
                             @Query("region") region: String?,
                             @Query("lang") lang: String?): SmartLinkResponseWrapper

    /**
     * encoded = true inserts the value verbatim, so the caller must encode it first. A raw & in
     * the search text would start a second query parameter.
     */
    @GET("trends/tags/search")
    suspend fun getTrendingTags(@Query(value = "query", encoded = true) query: String?,
                             @Query("region") region: String?,
                             @Query("lang") lang: String?): CanvassTrendingTagsWrapper

    /**
     * This path must stay equal to LOGGED_IN_USER_DETAILS, because the interceptor recognises this
     * request by that substring. Without a token, the call is answered locally with code 1337 and
     * throws HttpException here instead of returning a UserResponseWrapper.
     */
    @GET("userprofile/me")
    suspend fun getLoggedInUserDetails(
            @Query("region") region: String?,
            @Query("lang") lang: String?
    ): UserResponseWrapper

    /**
     * offset is passed through as a string, and count is always sent. A null keyword omits the
     * keyword parameter.
     */
    @GET("gifs/search")
    suspend fun searchGifs(@Query("keyword") keyword: String?,
        @Query("region") region: String?, @Query("lang") lang: String?, @Query("offset") offset: String?,
        @Query("count") count: Int): GifStream

    /**
     * Uses the same offset and count paging as searchGifs, without a search keyword.
     */
    @GET("gifs/popular")
    suspend fun getPopularGifs(@Query("region") region: String?, @Query("lang") lang: String?,
        @Query("offset") offset: String?, @Query("count") count: Int): GifStream

    companion object {
        /**
         * AuthenticationInterceptor checks this with contains() against the whole request URL, not
         * just its path.
         */
        const val LOGGED_IN_USER_DETAILS = "userprofile/me"
    }
}
