package androidx.compose.foundation

import android.view.SurfaceHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/**
 * [SurfaceHolder.Callback] that tracks the surface size and forwards creation, size changes
 * and destruction of the surface to the callbacks held by its base state.
 */
class e(
    coroutineScope: CoroutineScope
) : SurfaceHolder.Callback, SurfaceCallbackHolder(coroutineScope) {
    /**
     * f and g hold the last known surface width and height.
     */
    @JvmField
    var f: Int = 0

    @JvmField
    var g: Int = 0

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // The callback fires only on a real size change, so a first surfaceChanged matching the
        // frame read in surfaceCreated is dropped.
        if (f != width || g != height) {
            f = width
            g = height
            val surface = holder.surface
            onChanged?.invoke(surface, width, height)
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        val surfaceFrame = holder.surfaceFrame
        f = surfaceFrame.width()
        g = surfaceFrame.height()
        val surface = holder.surface
        // The size is copied to locals so the coroutine sees the size at creation time, not later
        // updates.
        val width = f
        val height = g
        if (onSurface != null) {
            // UNDISPATCHED runs the callback on this thread until its first suspension, before
            // surfaceCreated returns.
            job = coroutineScope.launch(start = CoroutineStart.UNDISPATCHED) {
                onSurface?.invoke(this@e, surface, width, height)
            }
        }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        val surface = holder.surface
        onDestroyed?.invoke(surface)
        // onDestroyed is invoked before the creation job is cancelled.
        job?.cancel()
    }
}
