/*
 * Builds the intents for taking, cropping or picking an avatar picture, then decodes the chosen
 * picture into a Bitmap off the main thread. The camera and editor intents each create a
 * timestamped file in the cache directory and share it through a FileProvider content Uri. The
 * file is kept in a field, so cleanup can delete it after the flow ends. fetchBitmapUriFromIntent
 * picks the picture's Uri from a result intent, falling back to the camera output Uri.
 * ProfileImageBitmapLoaderTask loads that Uri and reports the outcome through
 * OnProfileImageUpdatedListener.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.AsyncTask
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.quatador.mobile.platform.phoenix.core.GlobalUtils.BitmapUtils
import com.yahoo.mobile.client.share.util.Util
import java.io.File

open class AvatarManager(context : Context) {

    /**
     * FileProvider.getUriForFile only accepts an authority declared by a provider, so the manifest
     * must register this exact name, e.g. package com.example gives
     * com.example.account.file.provider.
     */
    private val fileProviderAuthority = "${context.packageName}.account.file.provider"

    /**
     * externalCacheDir is null when external storage is unavailable, so internal cache is the
     * fallback.
     */
    private val cacheDir = context.externalCacheDir ?: context.cacheDir

    /**
     * Starts as Uri.EMPTY so fetchBitmapUriFromIntent can test it before any camera intent was
     * built.
     */
    internal var takePictureUri: Uri = Uri.EMPTY
    internal lateinit var takePictureFile: File
    internal lateinit var cropPictureFile: File
    /**
     * Passed to the loader task as the cropImage size for pictures that were not edited.
     */
    internal var imageSize = context.resources.getInteger(R.integer.phoenix_account_user_avatar_max_size)

    /**
     * Clean up pictures that were taken from camera or cropped.
     */
    fun cleanup() {
        // The isInitialized checks let cleanup run before either intent was built; reading an
        // unassigned lateinit throws.
        if (::takePictureFile.isInitialized && takePictureFile.exists()) {
            takePictureFile.delete()
        }
        if (::cropPictureFile.isInitialized && cropPictureFile.exists()) {
            cropPictureFile.delete()
        }
    }

    /**
     * Helper method to fetch picture URI.
     */
    internal open fun fetchBitmapUriFromIntent(data: Intent?): Uri? {
        var returnedBitmapUri = data?.data
        // A non-empty action wins over data and is parsed as a Uri.
        if (!Util.isEmpty(data?.action)) {
            returnedBitmapUri = Uri.parse(data?.action)
        }
        // Camera apps that write to EXTRA_OUTPUT may return no Uri, so the stored camera Uri is
        // used instead.
        if (Util.isEmpty(returnedBitmapUri) && !Util.isEmpty(takePictureUri)) {
            returnedBitmapUri = takePictureUri
        }
        return returnedBitmapUri
    }

    /**
     * Returns an explicit intent to launch the default Camera application on the device. The
     * picture taken is saved to the app's cache directory.
     *
     * @param context
     * @return Intent
     */
    internal open fun getCameraIntent(context: Context): Intent {
        val timeStamp = System.currentTimeMillis()
        val fileName = "tmp_avatar_$timeStamp.jpg"
        // Each call replaces the field, so cleanup only deletes the latest camera file.
        takePictureFile = File(cacheDir, fileName)

        takePictureUri = FileProvider.getUriForFile(context, fileProviderAuthority, takePictureFile)!!

        val camIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            putExtra(MediaStore.EXTRA_OUTPUT, takePictureUri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

            // Grant flags cover the data and clipData Uris, not extras, so the output Uri goes
            // into clipData to receive write access.
            clipData = ClipData.newRawUri("output", takePictureUri)
        }

        return camIntent
    }

    /**
     * Returns an explicit intent to launch the default Image Editing application on the device.
     *
     * @param picUri
     * @return Intent
     */
    internal open fun getImageEditorIntent(context: Context, picUri: Uri): Intent {
        val timeStamp = System.currentTimeMillis()
        val fileName = "tmp_crop_avatar_$timeStamp.jpg"
        // Only the file is kept; the editor writes its result there through the Uri below.
        cropPictureFile = File(cacheDir, fileName)

        val cropPictureUri: Uri = FileProvider.getUriForFile(context, fileProviderAuthority, cropPictureFile)!!

        val cropIntent = Intent("com.android.camera.action.CROP").apply {
            setDataAndType(picUri, MIME_TYPE_IMAGE)
            putExtra(MediaStore.EXTRA_OUTPUT, cropPictureUri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

            clipData = ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, cropPictureUri)
            putExtra("crop", "true")
            // return-data false asks for the result in EXTRA_OUTPUT rather than inside the result
            // intent; aspectX and aspectY of 1 request a square crop.
            putExtra("return-data", false)
            putExtra("scale", true);
            putExtra("scaleUpIfNeeded", true);
            putExtra("aspectX", 1)
            putExtra("aspectY", 1)
        }

        return cropIntent
    }

    fun getImagePickerIntent(): Intent {

        return Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            // CATEGORY_OPENABLE limits results to documents that can be opened as a stream.
            addCategory(Intent.CATEGORY_OPENABLE)
            type = MIME_TYPE_IMAGE
            putExtra(MediaStore.EXTRA_OUTPUT, takePictureUri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            clipData = ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, takePictureUri)
        }
    }

    /**
     * Run it with execute(context); the first Context is used to read the Uri.
     */
    class ProfileImageBitmapLoaderTask(
            var onProfileImageUpdatedListener: OnProfileImageUpdatedListener?,
            var isEdited: Boolean,
            var pictureUri: Uri?,
            var imageSize: Int) : AsyncTask<Context, Void, Bitmap>() {

        override fun doInBackground(vararg params: Context): Bitmap? {
            val context = params[0]
            try {
                // A null pictureUri gives a null bitmap, which ends as
                // onProfileImageUpdateFailure.
                var profileImage = pictureUri?.run { BitmapUtils.getBitmap(context, this) }
                // Pictures marked as edited are returned as decoded; the others go through
                // cropImage with imageSize.
                if (profileImage != null && !isEdited) {
                    profileImage = BitmapUtils.cropImage(profileImage, imageSize)
                }
                return profileImage
            } catch (exception: Exception) {
                exception.localizedMessage
                return null
            }
        }

        /**
         * Runs on the main thread, and only if the task was not cancelled.
         */
        override fun onPostExecute(bitmap: Bitmap?) {
            onProfileImageUpdatedListener?.apply {
                if (bitmap != null ) {
                    onProfileImageUpdateSuccess(bitmap)
                } else {
                    onProfileImageUpdateFailure()
                }
            }
        }

        /**
         * AsyncTask calls this in place of onPostExecute after cancel.
         */
        override fun onCancelled() {
            super.onCancelled()
            onProfileImageUpdatedListener?.onProfileImageUpdateCancelled()
        }
    }

    interface OnProfileImageUpdatedListener {
        fun onProfileImageUpdateStarted()
        fun onProfileImageUpdateSuccess(profileImage: Bitmap)
        fun onProfileImageUpdateFailure()
        fun onProfileImageUpdateCancelled()
    }

    companion object {
        /**
         * Wildcard type used by both the editor and the picker intents.
         */
        const val MIME_TYPE_IMAGE = "image/*"
    }
}
