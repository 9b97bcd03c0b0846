/*
 * Dispatches one of eight deferred callbacks by a, casting the payloads b and c to the types that
 * case needs. The cases forward a provider-enabled notice, a cancellation, a download prepare
 * error, a video size change, a controller call, a ClosingFuture consumer step or a Crashlytics
 * exception. The last case sizes and loads a user activity message image.
 */
package androidx.core.location

import androidx.compose.foundation.n0
import androidx.media3.common.VideoSize
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.video.VideoRendererEventListener
import androidx.media3.session.MediaSession
import androidx.media3.session.a4
import androidx.media3.session.i6
import com.google.common.util.concurrent.ClosingFuture
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.yahoo.canvass.userprofile.ui.viewmodel.UserActivityMessageViewModel
import com.yahoo.canvass.userprofile.ui.widget.UserActivityMessageView
import com.yahoo.canvass.userprofile.utils.ViewBindingUtils
import java.io.IOException

class i(
    @JvmField val a: Int,
    @JvmField val b: Any?,
    @JvmField val c: Any?
) : Runnable {

    override fun run() {
        when (a) {
            0 -> {
                val holder = b as LocationManagerCompat.k
                val provider = c as String
                val deprecatedListener = holder.a
                // A holder whose a is null has no listener, and the notice is dropped.
                if (deprecatedListener != null) {
                    deprecatedListener.b.onProviderEnabled(provider)
                }
            }
            1 -> {
                val future: SettableFuture<*> = b as SettableFuture<*>
                val delegate: ListenableFuture<*> = c as ListenableFuture<*>
                val sdkCheck = Util.SDK_INT
                // Cancellation flows one way: only a cancelled future cancels the delegate, and
                // the false argument means a running delegate is not interrupted. Otherwise
                // nothing happens.
                if (future.isCancelled) {
                    delegate.cancel(false)
                }
            }
            2 -> {
                val download = b as DownloadHelper
                val prepareError = c as IOException
                // checkNotNull throws NullPointerException when download.i is null, so a missing
                // callback fails loudly instead of being skipped.
                val callback = Assertions.checkNotNull(download.i)
                callback.onPrepareError(download, prepareError)
            }
            3 -> {
                val dispatcher = b as VideoRendererEventListener.EventDispatcher
                val videoSize = c as VideoSize
                // castNonNull performs no check, so a null dispatcher.b fails with
                // NullPointerException at the next call.
                val videoRendererEventListener = Util.castNonNull(dispatcher.b)
                videoRendererEventListener.onVideoSizeChanged(videoSize)
            }
            4 -> {
                val host = b as a4
                val controller = c as MediaSession.ControllerInfo
                host.g.g(
                    controller,
                    Int.MIN_VALUE,
                    1,
                    i6.i(n0())
                )
            }
            5 -> {
                val future: ClosingFuture<*> = b as ClosingFuture<*>
                val resultConsumer: ClosingFuture.ValueAndCloserConsumer<*> = c as ClosingFuture.ValueAndCloserConsumer<*>
                ClosingFuture.b(resultConsumer, future)
            }
            6 -> {
                val crashlyticsCore = b as CrashlyticsCore
                val exception = c as Throwable
                CrashlyticsCore.c(crashlyticsCore, exception)
            }
            else -> {
                val view = b as UserActivityMessageView
                val viewModel = c as UserActivityMessageViewModel
                val defaultImageMode = UserActivityMessageView.DEFAULT_IMAGE_MODE
                // measuredWidth is 0 until the view has been measured, so imageMode is 0 when this
                // runs before layout. The stored value is what loadImage receives as its third
                // argument.
                view.imageMode = view.imageMessage.measuredWidth
                ViewBindingUtils.loadImage(view.imageMessage, viewModel.imageMessage, view.imageMode)
            }
        }
    }
}
