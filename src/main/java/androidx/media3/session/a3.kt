/*
 * Runs one posted Runnable that does one of four actions, picked by [a], with [b] and [c] cast to
 * the types that action needs. The actions are: send a finished library future to a legacy browser
 * result, pass rollouts state to a subscriber, size and load an image for an unposted message, or
 * report an initialization warning.
 */
package androidx.media3.session

import androidx.media3.common.util.Log
import androidx.media3.session.legacy.MediaBrowserServiceCompat

import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber
import com.yahoo.canvass.stream.data.entity.message.ImageMessageDetail
import com.yahoo.canvass.stream.ui.view.viewholder.UnpostedMessageViewHolder
import com.yahoo.canvass.userprofile.utils.ViewBindingUtils

import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future

import org.prebid.mobile.api.data.InitializationStatus
import org.prebid.mobile.api.exceptions.InitError
import org.prebid.mobile.rendering.sdk.InitializationNotifier

/** Runs one of several posted actions on [b] and [c], picked by [a]. */
class a3(@JvmField val a: Int, @JvmField val b: Any, @JvmField val c: Any) : Runnable {
    override fun run() {
        when (a) {
            0 -> {
                val future: Future<*> = b as ListenableFuture<*>
                @Suppress("UNCHECKED_CAST")
                val result = c as MediaBrowserServiceCompat.Result<Any?>
                try {
                    // get() blocks until the future is done. A null list sends null; otherwise
                    // j6.g is applied to the list before it is sent.
                    val list = future.get() as List<*>?
                    val group = list?.let { j6.g(it) }
                    result.sendResult(group)
                } catch (e: CancellationException) {
                    Log.w("MLSLegacyStub", "Library operation failed", e)
                    result.sendResult(null)
                } catch (e: ExecutionException) {
                    Log.w("MLSLegacyStub", "Library operation failed", e)
                    result.sendResult(null)
                } catch (e: InterruptedException) {
                    Log.w("MLSLegacyStub", "Library operation failed", e)
                    result.sendResult(null)
                }
            }

            1 -> {
                RolloutsStateSubscriptionsHandler.c(b as RolloutsStateSubscriber, c as RolloutsState)
            }

            2 -> {
                val holder = b as UnpostedMessageViewHolder
                val image = c as ImageMessageDetail
                // measuredWidth is 0 until the view has been measured. In that case the image is
                // loaded with a size of 0.
                holder.imageSize = holder.gifImage.measuredWidth
                ViewBindingUtils.loadImage(holder.gifImage, image, holder.imageSize)
            }

            else -> {
                val initializationNotifier = b as InitializationNotifier
                val message = c as String
                // SERVER_STATUS_WARNING is a shared enum constant. Setting its description here
                // changes what every later reader of that constant sees.
                InitializationStatus.SERVER_STATUS_WARNING.setDescription(message)
                // Both callbacks go to the listener; without one they are skipped.
                initializationNotifier.a?.onInitializationComplete(InitializationStatus.SERVER_STATUS_WARNING)
                initializationNotifier.a?.onSdkFailedToInit(InitError(message))
                initializationNotifier.a = null
            }
        }
    }
}
