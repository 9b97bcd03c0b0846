/*
 * Wraps ImageSearchService calls so that each of the four methods builds a request, starts it
 * through the execute extension and returns the UUID that call yields. Results come back through
 * an IMNCApiCallback, which forwards success and failure to the caller's ResponseListener and
 * passes the status code and message on unchanged. Only getSearchResult transforms data: it
 * converts the PrismResultV2 response into MNCPrismResult with a fresh PrismResultConverter.
 * Request bodies are built here, as a JSON string for ROI updates and as a JPEG file body for
 * uploads.
 */
package com.yahoo.mobile.client.android.monocle.network.apiclient

import android.os.Build

import com.yahoo.mobile.client.android.monocle.imagesearch.model.ImageUploadResult
import com.yahoo.mobile.client.android.monocle.imagesearch.model.ModelInfo
import com.yahoo.mobile.client.android.monocle.model.MNCPrismResult
import com.yahoo.mobile.client.android.monocle.model.prism.PrismResultV2
import com.yahoo.mobile.client.android.monocle.network.IMNCApiCallback
import com.yahoo.mobile.client.android.monocle.network.converter.PrismResultConverter
import com.yahoo.mobile.client.android.monocle.network.execute
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.network.retrofit2.ImageSearchService

import java.io.File
import java.util.UUID

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

class MonocleImageSearchClient(
    private val imageSearchService: ImageSearchService
) {

    fun getModelInfo(callback: ResponseListener<ModelInfo>): UUID {
        // Sends the fixed platform string "android" and the running device's API level from
        // Build.VERSION.SDK_INT.
        return imageSearchService.getModelInfo("android", Build.VERSION.SDK_INT).execute(object : IMNCApiCallback<ModelInfo> {
            override fun onSuccess(response: ModelInfo) {
                callback.onSuccess(response)
            }

            override fun onFailure(statusCode: Int, errorMsg: String) {
                callback.onFailure(statusCode, errorMsg)
            }
        })
    }

    /**
     * Passes all five arguments straight to the service call in the same order, with no checks on
     * limit, category or model version here.
     */
    fun getSearchResult(requestId: String, modelVersion: Int, detectedCategory: Int, property: String, limit: Int,
                        callback: ResponseListener<MNCPrismResult>): UUID {
        return imageSearchService.getSearchResult(requestId, modelVersion, detectedCategory, property, limit).execute(object : IMNCApiCallback<PrismResultV2> {
            override fun onSuccess(response: PrismResultV2) {
                // A new converter is made for each response, so the caller sees only the converted
                // MNCPrismResult and never the raw PrismResultV2.
                callback.onSuccess(PrismResultConverter().toPrismResult(response))
            }

            override fun onFailure(statusCode: Int, errorMsg: String) {
                callback.onFailure(statusCode, errorMsg)
            }
        })
    }

    /**
     *
     * @param imageUrl A URL of the image
     */
    fun updateRoi(roi: String, imageUrl: String, callback: ResponseListener<ImageUploadResult>): UUID {
        val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
        // JSONObject escapes slashes; the URL is sent unescaped
        val payload = JSONObject().apply {
            put("roi", roi)
            // For example, an imageUrl of a/b is serialized by JSONObject as a\/b, and the replace
            // below turns it back into a/b; the replace also applies to any \/ that appears inside
            // roi.
            put("url", imageUrl)
        }.toString().replace("\\/", "/")

        val body = payload.toRequestBody(mediaType)
        return imageSearchService.updateImageRoi(body).execute(object : IMNCApiCallback<ImageUploadResult> {
            override fun onSuccess(response: ImageUploadResult) {
                callback.onSuccess(response)
            }

            override fun onFailure(statusCode: Int, errorMsg: String) {
                callback.onFailure(statusCode, errorMsg)
            }
        })
    }

    /**
     *
     * @param roi ROI mode in which the image is to be uploaded
     * @param image The image to be uploaded
     */
    fun uploadImage(roi: String, image: File, callback: ResponseListener<ImageUploadResult>): UUID {
        // OkHttp reads the file when the request body is written, and the body is always labelled
        // image/jpeg; roi goes to uploadImage as a separate argument.
        val body = image.asRequestBody("image/jpeg".toMediaTypeOrNull())
        return imageSearchService.uploadImage(roi, body).execute(object : IMNCApiCallback<ImageUploadResult> {
            override fun onSuccess(response: ImageUploadResult) {
                callback.onSuccess(response)
            }

            override fun onFailure(statusCode: Int, errorMsg: String) {
                callback.onFailure(statusCode, errorMsg)
            }
        })
    }
}
