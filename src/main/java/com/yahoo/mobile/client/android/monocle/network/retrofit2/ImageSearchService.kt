/*
 * Declares the Retrofit endpoints for image search: fetching model info for a device, uploading an
 * image with a region of interest, re-posting to the image endpoint with only a body, and fetching
 * similar items for an earlier request id. Each method returns an unexecuted Call, which the
 * caller must execute or enqueue.
 */
package com.yahoo.mobile.client.android.monocle.network.retrofit2

import com.yahoo.mobile.client.android.monocle.imagesearch.model.ImageUploadResult
import com.yahoo.mobile.client.android.monocle.imagesearch.model.ModelInfo
import com.yahoo.mobile.client.android.monocle.model.prism.PrismResultV2

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ImageSearchService {

    @GET("modelInfo")
    fun getModelInfo(
        @Query("device") device: String,
        @Query("device_platform_version") version: Int
    ): Call<ModelInfo>

    @POST("image")
    fun uploadImage(
        @Query("roi") roi: String,
        @Body image: RequestBody
    ): Call<ImageUploadResult>

    @POST("image")
    fun updateImageRoi(@Body requestBody: RequestBody): Call<ImageUploadResult>

    @GET("similarItems")
    fun getSearchResult(
        @Query("request_id") requestId: String,
        @Query("model_version") modelVersion: Int,
        @Query("detected_category") detectedCategory: Int,
        @Query("property") property: String,
        @Query("limit") limit: Int,
        @Query("shpIncludeComboPack") includeComboPack: Int = 1
    ): Call<PrismResultV2>
}
