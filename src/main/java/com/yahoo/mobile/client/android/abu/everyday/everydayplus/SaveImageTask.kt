/*
 * Renders a card view to a bitmap and stores it in the cache as a shareable Uri, off the calling
 * thread. Context and view are held weakly, so the task can outlive them; saveImage returns null
 * when either is gone or when any step throws.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import com.yahoo.mobile.client.android.abu.common.share.ShareImageUtils
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.EverydayCardView
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.EverydayCardViewPresenter
import com.yahoo.mobile.client.share.logging.Log

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveImageTask<M : EverydayCardViewPresenter> constructor(
  context: Context?,
  v: EverydayCardView<M>,
  private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {

  companion object {
    const val TAG = "SaveImageTask"
  }

  private val cardViewReference = WeakReference<EverydayCardView<M>>(v)
  private val contextRef = WeakReference(context)

  /**
   * Runs on the constructor's dispatcher, IO unless another is passed.
   */
  suspend fun saveImage(): Uri? =
    withContext(dispatcher) {
      val context = contextRef.get()
      val cardView = cardViewReference.get()
      if (context == null || cardView == null) {
        Log.e(
            TAG,
            "reference is null"
        )
        null
      } else {
        var file: Uri?
        try {
          val bitmap: Bitmap = cardView.getSharableBitmap()
          file = ShareImageUtils.getUriForCacheBitmap(
              context,
              bitmap
          )
          // The bitmap is recycled only after the Uri is produced, so it must not be used past
          // this point; if the cache write throws, it is not recycled.
          if (!bitmap.isRecycled) bitmap.recycle()
        } catch (e: Throwable) {
          Log.e(
              TAG,
              "get Uri failed e=$e"
          )
          e.printStackTrace()
          file = null
        }
        file
      }
    }

}
