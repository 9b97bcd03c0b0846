/*
 * Serves as a Compose DisposableEffect body that loads the image URL as a bitmap at the given
 * width and height into RequestImageCustomTarget, which is handed the state holders and callbacks;
 * disposing the effect clears that request.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.composables

import android.graphics.Bitmap
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions

internal class ImageLoadEffect(
    private val bitmapState: MutableState<Bitmap?>,
    private val requestManager: RequestManager,
    private val imageUrl: String,
    private val width: Int,
    private val height: Int,
    private val loadingState: MutableState<Boolean>,
    private val errorState: MutableState<Boolean>,
    private val onLoaded: () -> Unit,
    private val onFailed: () -> Unit
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // Reset state when starting a new load
        bitmapState.value = null

        val customTarget = RequestImageCustomTarget(errorState, loadingState, onFailed, bitmapState, onLoaded)

        requestManager
            .asBitmap()
            .load(imageUrl)
            .apply(RequestOptions().override(width, height))
            .into(customTarget)

        return scope.onDispose {
            // Clearing on dispose cancels a load still in flight, so a stale result does not
            // arrive after the effect leaves composition or restarts.
            requestManager.clear(customTarget)
        }
    }
}
