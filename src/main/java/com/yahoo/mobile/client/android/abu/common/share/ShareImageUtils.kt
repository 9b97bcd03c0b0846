/*
 * Writes a bitmap to one fixed PNG file in app storage and exposes it as a content uri through
 * FileProvider. The authority is read from the application's manifest metadata. Every call
 * overwrites the same file, so older uris show the newest image.
 */
package com.yahoo.mobile.client.android.abu.common.share

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.FileProvider
import com.yahoo.mobile.client.android.abu.common.R
import com.yahoo.mobile.client.share.logging.Log
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@StabilityInferred(parameters = 1)
object ShareImageUtils {
    private const val TAG = "ShareImageUtils"

    /**
     * The value under this key must be the authority of the file provider.
     */
    private const val META_DATA_KEY = "home.common.provider"

    /**
     * The directory path is plain string concatenation, so the resource supplies its own leading
     * separator. The old file is deleted before writing, and the quality value is ignored for
     * lossless PNG.
     */
    internal fun saveImageFile(context: Context, bitmap: Bitmap): File {
        val filesDir = context.filesDir
        val imagesDir = File(
            filesDir.absolutePath +
                context.getString(R.string.common_share_cache_img_dir)
        )
        if (!imagesDir.exists()) {
            imagesDir.mkdirs()
        }
        val file = File(imagesDir, context.getString(R.string.common_share_cache_img_name))
        if (file.exists()) {
            file.delete()
        }
        val fos = FileOutputStream(file)
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
        fos.flush()
        fos.close()
        return file
    }

    /**
     * Runs on the IO dispatcher. It returns null when the key is absent, and it logs any thrown
     * failure, such as missing metadata or a write error, and also returns null.
     */
    suspend fun getUriForCacheBitmap(context: Context, bitmap: Bitmap): Uri? = withContext(Dispatchers.IO) {
        runCatching {
            val app = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            val providerAuthority = app.metaData.getString(META_DATA_KEY)
            providerAuthority?.let {
                FileProvider.getUriForFile(context, providerAuthority, ShareImageUtils.saveImageFile(context, bitmap))
            }
        }.getOrElse {
            Log.e(TAG, "getUriForCacheBitmap failed e=$it")
            it.printStackTrace()
            null
        }
    }
}
