/*
 * Loads a picked image as a scaled bitmap, rotates it on request, crops it to a JPEG file, then
 * uploads an image and saves it as the current user's profile background. State moves through
 * three LiveData: bitmap holds the working image, cropImageResult reports how a crop ended, and
 * editedImage carries the saved background, or null after any failure. Each action launches in
 * viewModelScope, and file and decode work switches to the IO dispatcher. rotateImage has an
 * effect only once loadImage has published a bitmap, while cropImage works on the bitmap it is
 * given.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import android.app.Notification
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.fragment.repository.MediaFileRepository
import com.yahoo.mobile.client.android.tripledots.listener.ProgressCallback
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.CropImageResult
import com.yahoo.mobile.client.android.tripledots.model.CropInfo
import com.yahoo.mobile.client.android.tripledots.model.ImageUploadResult
import com.yahoo.mobile.client.android.tripledots.model.TDSImUser
import com.yahoo.mobile.client.android.tripledots.model.getCroppedImage
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.uimodel.C2cProfileBackgroundImage
import com.yahoo.mobile.client.android.tripledots.utils.BitmapLoadUtils
import com.yahoo.mobile.client.android.tripledots.utils.BitmapUtils
import com.yahoo.mobile.client.android.tripledots.utils.TDSDispatchers
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class C2cProfileBgEditorViewModel(
    notification: Notification,
    telemetryTracker: TelemetryTracker
) : ViewModel() {

    companion object {
        private const val TAG = "C2cProfileBgEditorViewModel"
    }

    /**
     * Set before the coroutine starts and cleared in its finally block, so a failed or cancelled
     * crop does not block later crops.
     */
    private var isCropping = false

    /**
     * Lazy, so the repository is built only when the first upload runs.
     */
    private val repository by lazy { MediaFileRepository(notification, telemetryTracker) }

    private val _bitmap: MutableLiveData<Bitmap?> = MutableLiveData()
    val bitmap = _bitmap as LiveData<Bitmap?>

    private val _cropImageResult: MutableLiveData<CropImageResult?> = MutableLiveData()
    val cropImageResult = _cropImageResult as LiveData<CropImageResult?>

    private val _editedImage: MutableLiveData<C2cProfileBackgroundImage?> = MutableLiveData()
    val editedImage = _editedImage as LiveData<C2cProfileBackgroundImage?>

    fun loadImage(context: Context, imageUri: Uri) {
        viewModelScope.launch {
            _bitmap.value = loadBitmap(context, imageUri)
        }
    }

    fun rotateImage(degrees: Float) {
        viewModelScope.launch {
            // The previous bitmap is kept so that finally can recycle it once the rotated copy has
            // taken its place, even when the rotation throws.
            val oldBitmap = _bitmap.value
            try {
                _bitmap.value = _bitmap.value?.let { BitmapUtils.rotate(it, degrees) }
            } catch (e: Throwable) {
                TDSLog.e(TAG, "[rotateImage] ${e.getStackTraceString()}")
            } finally {
                oldBitmap?.recycle()
            }
        }
    }

    fun cropImage(
        cropInfo: CropInfo,
        viewBitmap: Bitmap,
        outputPath: String
    ) {
        // A call made while a crop is running is dropped, not queued, and it publishes no result.
        if (isCropping) {
            return
        }
        isCropping = true
        viewModelScope.launch {
            try {
                // The inner catch logs a failed open or write and passes it on, so the outer catch
                // reports it as Error instead of a Success with a missing or partial file.
                var outputStream: FileOutputStream? = null
                // The crop is taken from viewBitmap on the calling dispatcher, and only the file
                // write moves to IO.
                val croppedImage = cropInfo.getCroppedImage(viewBitmap)
                val outputFile = File(outputPath)

                withContext(TDSDispatchers.IO) {
                    try {
                        outputStream = FileOutputStream(outputFile)
                        // compress reports a failed write (a full storage) by returning false.
                        check(croppedImage.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) {
                            "Failed to write $outputFile"
                        }
                    } catch (e: Throwable) {
                        TDSLog.e(TAG, "[startCropping] ${e.getStackTraceString()}")
                        throw e
                    } finally {
                        outputStream?.close()
                        // The cropped copy is recycled whether or not the write succeeded, since
                        // the saved file is the only output kept.
                        croppedImage.recycle()
                    }
                }

                val croppedImageUri = Uri.fromFile(outputFile)
                _cropImageResult.value = CropImageResult.Success(croppedImageUri)
            } catch (e: Throwable) {
                TDSLog.e(TAG, e.getStackTraceString())
                // A cancelled coroutine, such as one stopped when the view model is cleared, is
                // reported as Cancel rather than Error.
                _cropImageResult.value = if (e is CancellationException) {
                    CropImageResult.Cancel
                } else {
                    CropImageResult.Error(e)
                }
            } finally {
                isCropping = false
            }
        }
    }

    fun uploadImage(uri: Uri, callback: ProgressCallback<Unit>? = null) {
        viewModelScope.launch {
            // Any upload failure, including cancellation, becomes null, so the field check below
            // handles it in the same way as a response that lacks fields.
            val imageUploadResult: ImageUploadResult? = try {
                repository.uploadImage(uri, callback)
            } catch (e: Throwable) {
                if (e is CancellationException) {
                    TDSLog.e(TAG, "[uploadImage] upload image: canceled")
                } else {
                    TDSLog.e(TAG, "[uploadImage] upload image: ${e.getStackTraceString()}")
                }
                null
            }

            val pixelframeId = imageUploadResult?.pixelframeId
            // The URL comes from the first entry of the image list, and falls back to src.url when
            // that list is null or empty or its first URL is null.
            val backgroundImageUrl = imageUploadResult?.image?.firstOrNull()?.url
                ?: imageUploadResult?.src?.url

            // Both values are needed to build the background, so a missing one publishes null and
            // ends without calling the profile API.
            if (pixelframeId == null || backgroundImageUrl == null) {
                TDSLog.e(TAG, "[uploadImage] Failed to upload image to pixel frame")
                _editedImage.value = null
                return@launch
            }

            try {
                val userId = UserProfileRegistry.getCurrentUserProfile()?.yahooUser?.guid
                if (userId == null) {
                    TDSLog.e(TAG, "[uploadImage] guid is null")
                    _editedImage.value = null
                    return@launch
                }
                val backgroundImage = TDSImUser.BackgroundImage(pixelframeId, backgroundImageUrl)
                val imUser = TDSImUser(userId, backgroundImage = backgroundImage)
                // A null response or a response with no background throws IllegalArgumentException
                // here, which the catch below turns into a null result.
                val backgroundImageResult = requireNotNull(ApiClient.putImUser(userId, imUser)?.backgroundImage)
                // Pairs the background returned by the server with the local Uri that was
                // uploaded.
                val c2cProfileBackgroundImage =
                    C2cProfileBackgroundImage(
                        backgroundImageResult,
                        uri
                    )
                _editedImage.value = c2cProfileBackgroundImage
            } catch (e: Throwable) {
                if (e is CancellationException) {
                    TDSLog.e(TAG, "[uploadImage] canceled")
                } else {
                    TDSLog.e(TAG, "[uploadImage] ${e.getStackTraceString()}")
                }
                _editedImage.value = null
            }
        }
    }

    /**
     * Returns null instead of throwing when decoding fails, so loadImage publishes null to
     * observers.
     */
    private suspend fun loadBitmap(context: Context, imageUri: Uri): Bitmap? {
        return withContext(TDSDispatchers.IO) {
            try {
                return@withContext BitmapLoadUtils.loadScaledBitmap(context, imageUri)
            } catch (e: Throwable) {
                TDSLog.e(TAG, "[loadBitmap] ${e.getStackTraceString()}")
                return@withContext null
            }
        }
    }
}
