/*
 * Declares the Retrofit endpoints of the noldor v1 API. Each call sends the session as a raw
 * Cookie header, and categories travel as one query string that the caller has already formatted.
 */
package com.yahoo.mobile.client.android.mbox.network

import com.yahoo.mobile.client.android.mbox.model.MboxApiResponse
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface NoldorService {
    /**
     * Null tags or offset are left out of the URL, since Retrofit skips null query values.
     */
    @GET("api/noldor/v1/messages")
    suspend fun getMessages(
        @Header("Cookie") cookie: String,
        @Query("categories") categories: String,
        @Query("tags") tags: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: String?
    ): MboxApiResponse

    @GET("api/noldor/v1/unseenMessagesCount")
    suspend fun getUnseenMessagesCount(
        @Header("Cookie") cookie: String,
        @Query("categories") categories: String,
        @Query("tags") tags: String?
    ): MboxApiResponse

    /**
     * The PUT calls return Retrofit's Response wrapper, so HTTP error codes come back as values to
     * inspect rather than as a thrown exception. The fixed Content-type means the body must be
     * JSON.
     */
    @Headers("Content-type: application/json")
    @PUT("api/noldor/v1/messages/{id}")
    suspend fun updateMessageStatus(
        @Header("Cookie") cookie: String,
        @Path("id") id: String,
        @Body requestBody: RequestBody
    ): Response<MboxApiResponse>

    @Headers("Content-type: application/json")
    @PUT("api/noldor/v1/seenTimestamp")
    suspend fun updateSeenTimestamp(
        @Header("Cookie") cookie: String,
        @Query("categories") categories: String,
        @Body requestBody: RequestBody
    ): Response<MboxApiResponse>
}
