/*
 * Lets a Compose DisposableEffect clear its Glide target through the given request manager when
 * the effect is disposed.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.composables

import androidx.compose.runtime.DisposableEffectResult
import com.bumptech.glide.RequestManager

class RequestImageDisposable(
    private val manager: RequestManager,
    private val target: RequestImageCustomTarget
) : DisposableEffectResult {
    override fun dispose() {
        manager.clear(target)
    }

}
