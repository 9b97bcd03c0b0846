/*
 * Declares the user-profile HTTP endpoints as suspend functions that Retrofit implements against
 * its configured base URL. Each call decodes the response body into a wrapper type, except the
 * follow changes, which ignore the body. Every call carries region and lang query parameters. A
 * null query value is left off the request, but the empty-string defaults are still sent as empty
 * parameters.
 */
package com.yahoo.canvass.userprofile.data.service

import com.yahoo.canvass.userprofile.data.entity.follow.FollowUsersListWrapper
import com.yahoo.canvass.userprofile.data.entity.useractivity.meta.UserActivityMetaWrapper
import com.yahoo.canvass.userprofile.data.entity.useractivity.stream.UserActivityStreamWrapper
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface UserProfileApi {
    /**
     * The Kotlin defaults apply only when a caller omits the argument, and Retrofit sends whatever
     * value it receives. Here index and count page the stream, with a default page size of 10.
     */
    @GET("users/{userId}/activity/stream")
    suspend fun getActivityStream(
            @Path("userId") userId: String?,
            @Query("region") region: String?,
            @Query("lang") lang: String?,
            @Query("namespace") namespace: String? = "",
            @Query("index") index: String? = "",
            @Query("count") count: Int = 10,
            @Query("streamType") streamType: String? = "") : UserActivityStreamWrapper

    @GET("users/{userId}/activity/meta")
    suspend fun getUserActivityMeta(
            @Path("userId") userId: String?,
            @Query("region") region: String?,
            @Query("lang") lang: String?,
            @Query("namespace") namespace: String? = ""
    ) : UserActivityMetaWrapper

    /**
     * Followers and followees use the same paged shape on sibling paths, with a default page size
     * of 15 instead of the activity stream's 10.
     */
    @GET("users/follow/{userId}/followers")
    suspend fun getFollowersList(
            @Path("userId") userId: String?,
            @Query("index") index: String?,
            @Query("region") region: String?,
            @Query("lang") lang: String?,
            @Query("count") count: Int = 15
    ) : FollowUsersListWrapper

    @GET("users/follow/{userId}/followees")
    suspend fun getFolloweesList(
            @Path("userId") userId: String?,
            @Query("index") index: String?,
            @Query("region") region: String?,
            @Query("lang") lang: String?,
            @Query("count") count: Int = 15
    ) : FollowUsersListWrapper

    /**
     * Follow and unfollow differ only in HTTP method on the same path. With no return type, the
     * response body is discarded. A non-success status surfaces as an exception thrown from the
     * suspend call.
     */
    @POST("users/follow/{userId}")
    suspend fun addFollow(
            @Path("userId") userId: String?,
            @Query("region") region: String?,
            @Query("lang") lang: String?
    )

    @DELETE("users/follow/{userId}")
    suspend fun deleteFollow(
            @Path("userId") userId: String?,
            @Query("region") region: String?,
            @Query("lang") lang: String?
    )
}
