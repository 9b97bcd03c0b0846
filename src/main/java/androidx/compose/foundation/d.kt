/*
 * Turns a TextureView's SurfaceTexture events into Surface callbacks held by
 * SurfaceCallbackHolder. When the texture becomes available it is wrapped in a Surface, kept in h,
 * and reported to onSurface through a launched job. Size changes go to onChanged, and destruction
 * goes to onDestroyed before the job is cancelled and h is cleared. The size-changed and destroyed
 * handlers read h with !!, so they rely on the available event arriving first. A non-zero f fixes
 * the buffer size: if f is 640x480 and the view reports 1080x720, the texture buffer and the
 * callbacks both use 640x480.
 */
package androidx.compose.foundation

import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/**
 * Surface state backed by a [TextureView]: forwards the lifecycle of the view's
 * [SurfaceTexture] to the callbacks held by [SurfaceCallbackHolder].
 */
class d(
    scope: CoroutineScope,
) :
    SurfaceCallbackHolder(scope),
    TextureView.SurfaceTextureListener {

    var h: Surface? = null
    var f = IntSize.Zero
    val g: Matrix = Matrix()

    override fun onSurfaceTextureAvailable(
        texture: SurfaceTexture,
        width: Int,
        height: Int
    ) {
        var surfaceWidth = width
        var surfaceHeight = height
        // A fixed size overrides the size reported by the view
        if (f != IntSize.Zero) {
            surfaceWidth = f.width
            surfaceHeight = f.height
            texture.setDefaultBufferSize(surfaceWidth, surfaceHeight)
        }
        val surface = Surface(texture)
        this.h = surface
        // Creation is dispatched only when onSurface is set, so job may stay null. The destroy
        // handler cancels it null-safely.
        if (onSurface != null) {
            // With UNDISPATCHED, the creation block starts on the current thread right away and
            // runs until its first suspension.
            job = coroutineScope.launch(
                start = CoroutineStart.UNDISPATCHED,
                block = dispatchSurfaceCreated(surface, surfaceWidth, surfaceHeight)
            )
        }
    }

    override fun onSurfaceTextureSizeChanged(
        texture: SurfaceTexture,
        width: Int,
        height: Int
    ) {
        var surfaceWidth = width
        var surfaceHeight = height
        // The same fixed-size rule as on creation is applied here, so callbacks never see the
        // view's size while f is set.
        if (f != IntSize.Zero) {
            surfaceWidth = f.width
            surfaceHeight = f.height
            texture.setDefaultBufferSize(surfaceWidth, surfaceHeight)
        }
        val surface = h!!
        onChanged?.invoke(surface, surfaceWidth, surfaceHeight)
    }

    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
        val surface = h!!
        onDestroyed?.invoke(surface)
        job?.cancel()
        h = null
        // Returning true tells the TextureView that it may release the SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}
}
