/*
 * Receives the result of a Glide bitmap request and writes it into Compose state. On success it
 * stores the bitmap, clears loading and then calls onLoaded. On failure it sets the error flag,
 * clears loading and then calls onFailed.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.composables

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.compose.runtime.MutableState
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class RequestImageCustomTarget(
    private val errorState: MutableState<Boolean>,
    private val loadingState: MutableState<Boolean>,
    private val onFailed: () -> Unit,
    private val bitmapState: MutableState<Bitmap?>,
    private val onLoaded: () -> Unit
) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        bitmapState.value = resource
        loadingState.value = false
        onLoaded()
    }

    /**
     * Clearing resets none of the states, so bitmapState keeps its last bitmap after the request
     * is cleared.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        errorState.value = true
        loadingState.value = false
        onFailed()
    }

}
