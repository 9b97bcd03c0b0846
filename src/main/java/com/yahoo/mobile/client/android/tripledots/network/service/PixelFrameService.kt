/*
 * Declares Retrofit calls for media uploads and storage credentials. uploadImage and uploadVideo
 * each post their request model as the body and decode a matching upload result, while
 * getCredential sends role as a query parameter to the credentials path. The three calls share no
 * state and set no headers of their own.
 */
package com.yahoo.mobile.client.android.tripledots.network.service

import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameCredentialInfo
import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameImageUploadResult
import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameUploadImageRequest
import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameUploadVideoRequest
import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameVideoUploadResult

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface PixelFrameService {

    @POST("api/pixelframe/v1/images/upload")
    suspend fun uploadImage(
        @Body body: PixelFrameUploadImageRequest
    ): PixelFrameImageUploadResult

    @POST("api/pixelframe/v1/videos/upload")
    suspend fun uploadVideo(
        @Body body: PixelFrameUploadVideoRequest
    ): PixelFrameVideoUploadResult

    @GET("api/pixelframe/v1/aws/resources/s3/credentials")
    suspend fun getCredential(
        @Query("role") role: String
    ): PixelFrameCredentialInfo
}
