/*
 * Forwards credential, image upload and video upload requests to PixelFrameService and returns the
 * service result unchanged. Every failure from the service is caught and rethrown through
 * toRequestException. The two upload methods build their request objects from their arguments by
 * position, so the argument order must match the request constructors.
 */
package com.yahoo.mobile.client.android.tripledots.network.client

import com.yahoo.mobile.client.android.tripledots.exception.toRequestException
import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameCredentialInfo
import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameImageUploadResult
import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameUploadImageRequest
import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameUploadVideoRequest
import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameVideoUploadResult
import com.yahoo.mobile.client.android.tripledots.network.service.PixelFrameService

internal class PixelFrameClient(private val service: PixelFrameService) {

    companion object {
        private const val TAG = "PixelFrameClient"
    }

    /**
     * The role is passed to the service unchanged. On failure nothing is returned, because the
     * converted exception is always thrown instead.
     */
    suspend fun getCredential(role: String): PixelFrameCredentialInfo =
        try {
            service.getCredential(role)
        } catch (e: Throwable) {
            // Any Throwable from the service call is caught here, errors included, and leaves only
            // as the result of toRequestException.
            throw e.toRequestException()
        }

    suspend fun uploadImage(
        videoUrl: String,
        targetType: String,
        targetId: String,
        appName: String,
        resizingProfile: String
    ): PixelFrameImageUploadResult =
        try {
            // The arguments are passed by position in the order they arrive. The last slot holds
            // the resizing profile here and the transcoding profile in uploadVideo.
            service.uploadImage(
                PixelFrameUploadImageRequest(
                    videoUrl,
                    targetType,
                    targetId,
                    appName,
                    resizingProfile
                )
            )
        } catch (e: Throwable) {
            throw e.toRequestException()
        }

    suspend fun uploadVideo(
        videoUrl: String,
        targetType: String,
        targetId: String,
        appName: String,
        transcodingProfile: String
    ): PixelFrameVideoUploadResult =
        try {
            // Same shape as uploadImage. Only the request type, the result type and the last
            // argument differ.
            service.uploadVideo(
                PixelFrameUploadVideoRequest(
                    videoUrl,
                    targetType,
                    targetId,
                    appName,
                    transcodingProfile
                )
            )
        } catch (e: Throwable) {
            throw e.toRequestException()
        }

}
