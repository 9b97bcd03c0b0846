/*
 * Finds products that match a region of an image and reports them to a listener. load either
 * uploads the image file or, when the file's MD5 already maps to a stored URL, only sends the new
 * roi for that URL. It then polls for the search result by the returned request id until the image
 * status is 200 or 30 seconds pass, and hands the products or the error to the listener on the
 * main thread. The three network methods turn MonocleApiClient callbacks into cancellable suspend
 * calls. The MD5-to-URL map is shared by all load calls on one instance.
 */
package com.yahoo.mobile.client.android.monocle.network

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.NetworkException
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.NetworkRequestType
import com.yahoo.mobile.client.android.monocle.imagesearch.model.ImageUploadResult
import com.yahoo.mobile.client.android.monocle.model.MNCPrismResult
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSimilarProductsConditionData
import com.yahoo.mobile.client.android.monocle.util.md5
import com.yahoo.mobile.client.android.monocle.viewmodel.MNCSimilarProductsResult
import java.io.File
import java.util.Collections
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

internal class ImageSearchDataSource(
    private val lifecycleOwner: LifecycleOwner
) : MNCSimilarProductsDataSource() {

    /**
     * Keys are MD5 hex strings of image files and values are their uploaded URLs. The map is
     * synchronized because several load jobs may write to it from IO threads.
     */
    internal val imageFileMd5ToUrlMap = Collections.synchronizedMap(mutableMapOf<String, String>())

    /**
     * Resumes with the search result, or throws a NetworkException of type GetImageSearchResult
     * that carries the status code and message.
     */
    internal suspend fun loadPrismResult(
        requestId: String,
        modelVersion: Int,
        detectedCategory: Int,
        property: String,
        limit: Int
    ): MNCPrismResult = suspendCancellableCoroutine { continuation ->
        val retrofitRequestId = MonocleApiClient.getSearchResultForImageSearch(
            requestId,
            modelVersion,
            detectedCategory,
            property,
            limit,
            object : ResponseListener<MNCPrismResult> {
                override fun onFailure(statusCode: Int, msg: String?) {
                    continuation.resumeWithException(NetworkException(
                        type = NetworkRequestType.GetImageSearchResult,
                        statusCode = statusCode,
                        message = msg))
                }

                override fun onSuccess(result: MNCPrismResult) {
                    continuation.resume(result)
                }
            })

        // If the coroutine is cancelled, the client request is cancelled by the id returned when
        // it was started.
        continuation.invokeOnCancellation {
            MonocleApiClient.cancelRequest(retrofitRequestId)
        }
    }

    /**
     * Waits pollingInterval before every attempt, including the first. With the defaults that
     * means at most about 30 calls, one per second, before withTimeout throws
     * TimeoutCancellationException, which load catches.
     */
    private suspend fun pollingPrismResult(
        requestId: String,
        modelVersion: Int,
        detectedCategory: Int,
        property: String,
        limit: Int,
        pollingInterval: Long = TimeUnit.SECONDS.toMillis(1),
        timeoutInMillis: Long = TimeUnit.SECONDS.toMillis(30)
    ) = withTimeout(timeoutInMillis) {
        var keepPolling = true
        var result: MNCPrismResult? = null
        while (keepPolling) {
            delay(pollingInterval)
            // An error from a single call is swallowed so polling goes on. Once the timeout has
            // expired, the next delay throws and ends the loop.
            try {
                result = loadPrismResult(requestId, modelVersion, detectedCategory, property, limit)
            }
            catch (e: CancellationException) {
            }
            catch (e: Throwable) {
            }
            finally {
                // Polling stops only when some call returned a result whose imageStatus is 200. A
                // result with any other status keeps the loop going.
                keepPolling = (result == null) || (result.imageStatus != 200)
            }
        }
        // The loop can only exit with a non-null 200 result, so the non-null assertion holds here.
        return@withTimeout result!!
    }

    /**
     * Sends a new roi for an image that is already uploaded. Failures are reported with the
     * UploadImage request type.
     */
    internal suspend fun updateRoi(imageUrl: String, roi: String): ImageUploadResult = suspendCancellableCoroutine { continuation ->
        val retrofitRequestId = MonocleApiClient.updateRoiForImageSearch(
            roi,
            imageUrl,
            object : ResponseListener<ImageUploadResult> {
                override fun onFailure(statusCode: Int, msg: String?) {
                    continuation.resumeWithException(NetworkException(
                        type = NetworkRequestType.UploadImage,
                        statusCode = statusCode,
                        message = msg))
                }

                override fun onSuccess(result: ImageUploadResult) {
                    continuation.resume(result)
                }
            })

        continuation.invokeOnCancellation {
            MonocleApiClient.cancelRequest(retrofitRequestId)
        }
    }

    /**
     * Uploads the file together with the roi. Failures are mapped the same way as in updateRoi.
     */
    internal suspend fun uploadImage(imageFile: File, roi: String): ImageUploadResult = suspendCancellableCoroutine { continuation ->
        val retrofitRequestId = MonocleApiClient.uploadImageForImageSearch(
            roi,
            imageFile,
            object : ResponseListener<ImageUploadResult> {
                override fun onFailure(statusCode: Int, msg: String?) {
                    continuation.resumeWithException(NetworkException(
                        type = NetworkRequestType.UploadImage,
                        statusCode = statusCode,
                        message = msg))
                }

                override fun onSuccess(result: ImageUploadResult) {
                    continuation.resume(result)
                }
            })

        continuation.invokeOnCancellation {
            MonocleApiClient.cancelRequest(retrofitRequestId)
        }
    }

    /**
     * Returns a handle that cancels the underlying job.
     */
    override fun load(
        conditionData: MNCSimilarProductsConditionData,
        listener: IMNCSimilarProductsLoadedListener
    ): MNCCancellableRequest {
        // launchWhenStarted suspends this block whenever the lifecycle owner drops below STARTED.
        val job = lifecycleOwner.lifecycleScope.launchWhenStarted {
            try {
                withContext(Dispatchers.IO) {
                    // A missing roi, image file, model version or category throws here; the
                    // exception is caught below and passed to the listener.
                    val roi = requireNotNull(conditionData.roi)
                    val imageFile = requireNotNull(conditionData.imageFile)
                    val modelVersion = requireNotNull(conditionData.modelVersion).toInt()
                    val detectedCategory = requireNotNull(conditionData.detectedCategory).toInt()
                    // For example, the first load of a file uploads it and caches its URL. A later
                    // load of the same file with a different roi finds that URL and only calls
                    // updateRoi.
                    val md5Hex = imageFile.md5()
                    val url = imageFileMd5ToUrlMap[md5Hex]
                    val updateRoiResult = if (url == null) {
                        uploadImage(imageFile = imageFile, roi = roi)
                    } else {
                        updateRoi(imageUrl = url, roi = roi)
                    }
                    // A response without a request id throws here and is reported to the listener
                    // as an error.
                    val urlRequestId = requireNotNull(updateRoiResult.requestId)
                    val imageUrl = updateRoiResult.imageUrl
                    // The URL is cached only when the response contains one, so a later load of
                    // this file can skip the upload.
                    imageUrl?.let { imageFileMd5ToUrlMap[md5Hex] = it }
                    val prismResult = pollingPrismResult(
                        requestId = urlRequestId,
                        modelVersion,
                        detectedCategory = detectedCategory,
                        property = "shopping",
                        limit = 30)
                    // Each product is tagged with the request id and roi that produced it.
                    for (product in prismResult.products) {
                        product.imageSearchRequestId = urlRequestId
                        product.imageSearchRoi = roi
                    }

                    withContext(Dispatchers.Main) {
                        listener.onCompleted(MNCSimilarProductsResult(products = prismResult.products))
                    }
                }
            } catch (t: Throwable) {
                t.printStackTrace()
                // If the job was cancelled, this rethrows, so the catch block does not report the
                // cancellation. The invokeOnCompletion handler reports it instead.
                ensureActive()
                withContext(Dispatchers.Main) {
                    listener.onCompleted(MNCSimilarProductsResult(t))
                }
            }
        }

        // A non-null cause means the job ended by cancellation or by an exception that escaped the
        // catch block. The listener then gets that cause in a new coroutine, which also waits
        // until the owner is started.
        job.invokeOnCompletion {
            if (it != null) {
                lifecycleOwner.lifecycleScope.launchWhenStarted {
                    withContext(Dispatchers.Main) {
                        listener.onCompleted(MNCSimilarProductsResult(it))
                    }
                }
            }
        }

        return MNCCoroutineCancellableRequest(job)
    }
}
