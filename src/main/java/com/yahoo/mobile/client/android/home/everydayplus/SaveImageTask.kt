/*
 * Writes a card view's shareable bitmap as a PNG in the app's files directory and returns a
 * content Uri for it from FileProvider. The FileProvider authority comes from the application
 * meta-data. The context and card view are held weakly, so the task does not keep them alive. If
 * either has been cleared, the authority is absent or a step throws, saveImage logs an error and
 * returns null. The work runs on the injected dispatcher, which is IO by default.
 */
package com.yahoo.mobile.client.android.home.everydayplus

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.FileProvider
import com.yahoo.mobile.client.android.home.R
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.EverydayCardView
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.EverydayCardViewPresenter
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference

/**
 * This class is used for saving card view to the app's files folder and retrieve file Uri
 * (the file name and directory is configured by String resources
 * R.string.everyday_share_cache_img_dir
 * R.string.everyday_share_cache_img_name)
 *
 * the FileProvider authority is read from the application meta-data under META_DATA_KEY
 *
 * public function "saveImage is suspend function"
 */
class SaveImageTask<M:EverydayCardViewPresenter>(
    context: Context?,
    v:EverydayCardView<M>,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
){
    private val cardViewReference = WeakReference(v)
    private val contextRef = WeakReference(context)

    companion object{
        const val TAG = "SaveImageTask"
        /**
         * meta-data key holding the FileProvider authority
         */
        const val META_DATA_KEY = "home.everyday.provider"
    }

    private fun saveImageFile(context:Context, bitmap: Bitmap):File{
        val cacheImagePathStr = context.getString(R.string.everyday_share_cache_img_dir)
        // The directory resource is concatenated straight onto the files path, so it needs a
        // leading separator to become a subdirectory.
        val cacheImagePath = File(context.filesDir.absolutePath + cacheImagePathStr)
        // check folder exists
        if (!cacheImagePath.exists()) {
            cacheImagePath.mkdirs()
        }
        val cacheImageNameStr = context.getString(R.string.everyday_share_cache_img_name)
        val newFile = File(cacheImagePath, cacheImageNameStr)
        // The file name is fixed, so each save replaces the previous image and only one shared
        // image exists at a time.
        if(newFile.exists()){
            newFile.delete()
        }
        val outputStream = FileOutputStream(newFile)
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
        outputStream.flush()
        outputStream.close()

        return newFile
    }

    suspend fun saveImage():Uri? = withContext(dispatcher){
        contextRef.get()?.let{ context ->
            cardViewReference.get()?.let{ card ->
                return@withContext try {
                    val sharableBitmap = card.sharableBitmap
                    // The authority must match a declared FileProvider whose paths cover this
                    // directory. Otherwise getUriForFile throws, and the catch block returns null.
                    val ai = context.packageManager?.getApplicationInfo(
                        context.packageName, PackageManager.GET_META_DATA
                    )
                    val metaData = ai?.metaData
                    val mAuthority = metaData?.getString(META_DATA_KEY)

                    mAuthority?.let{ mAuthority ->
                        val contentUri = FileProvider.getUriForFile(
                            context, mAuthority, saveImageFile(context, sharableBitmap)
                        )
                        // The bitmap is recycled only after a Uri has been created. On the failure
                        // paths it stays unrecycled.
                        if (!sharableBitmap.isRecycled) {
                            sharableBitmap.recycle()
                        }
                        contentUri
                    }?: throwShareImageFail("get Uri failed")
                }catch (ex:Throwable){
                    throwShareImageFail("get Uri failed")
                    ex.printStackTrace()
                    null
                }
            }
        }?: throwShareImageFail("reference is null")
    }

    /**
     * Logs at error level and returns null, so the call can stand as saveImage's result. It throws
     * nothing.
     */
    private fun throwShareImageFail(failInfor:String): Uri? {
        Log.e(TAG, failInfor)
        return null
    }
}
