/*
 * A Runnable picks one of six actions by kind, and each action casts first and second to its own
 * pair of types. Kind 0 acquires a DRM session for a reference that has not been released. Kind 1
 * reports a video disable with updated counters. Kind 2 passes cancellation from an output future
 * on to its delegate. Kind 3 finishes an activity with a result, and kind 4 hands cookies to an
 * optional callback. Any other kind decides whether a comment's expand button shows.
 */
package androidx.media3.exoplayer.drm

import android.content.Intent
import android.view.View
import androidx.media3.common.Format
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.video.VideoRendererEventListener
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import com.quatador.mobile.platform.phoenix.core.MultiFactorAuthActivity
import com.evnolin.mobile.acookieprovider.ACookiesForAllTLDsCallback
import com.yahoo.canvass.stream.ui.view.viewholder.ExpandButtonFallBackListener
import com.yahoo.canvass.stream.ui.view.viewholder.MessageViewHolder

class a_2(@JvmField val kind: Int, first: Any?, second: Any?) : Runnable {

  @JvmField val first: Any?
  @JvmField val second: Any?

  init {
    this.first = first
    this.second = second
  }

  override fun run() {
    when (kind) {
      0 -> {
        val reference = first as DefaultDrmSessionManager.d
        val format = second as Format

        val manager = reference.`this$0`
        // A session is acquired only while manager.o is non-zero and the reference is not yet
        // released; b.kt kind 0 sets c during release. checkNotNull throws if manager.s is null.
        if ((manager.o != 0) && !reference.c) {
          val session =
              manager.a(
                  Assertions.checkNotNull(manager.s),
                  reference.a,
                  format,
                  false
              )
          // Storing the session in b and adding the reference to manager.m lets b.kt kind 0
          // release that session and remove the reference later.
          reference.b = session
          manager.m.add(reference)
        }
      }
      1 -> {
        val dispatcher = first as VideoRendererEventListener.EventDispatcher
        val counters = second as DecoderCounters

        // The counters are updated before the listener gets them.
        counters.ensureUpdated()
        Util.castNonNull(dispatcher.b).onVideoDisabled(counters)
      }
      2 -> {
        val outputFuture = first as SettableFuture<*>
        val delegateFuture = second as ListenableFuture<*>
        // Cancellation flows one way only, from output to delegate. Passing false lets delegate
        // work that is already running finish without an interrupt.
        if (outputFuture.isCancelled) {
          delegateFuture.cancel( /* mayInterruptIfRunning= */false)
        }
      }
      3 -> {
        val activity = first as MultiFactorAuthActivity
        val intent = second as Intent

        activity.setResultAndFinish(5001, intent)
      }
      4 -> {
        val callback = first as ACookiesForAllTLDsCallback?
        val cookies = second as Set<*>

        // A null callback makes this case do nothing.
        callback?.onACookiesForAllTLDsReady(cookies)
      }
      else -> {
        val holder = first as MessageViewHolder
        val content = second as String

        with(MessageViewHolder) {
          val commentText = holder.commentText
          val expand = holder.expand
          // When the lineCount = 0, the actual rendering process isn't complete yet
          // So wait for rendering to complete and do the show/hide more/less button logic
          if (commentText.lineCount == 0 && content.isNotEmpty()) {
            // Before layout, the text length sets the first visibility: 150 characters hide the
            // button and 250 show it. The layout listener added below then runs again once lines
            // exist.
            if (content.length < 200) {
              expand?.visibility = View.GONE
            } else {
              expand?.visibility = View.VISIBLE
            }
            commentText.viewTreeObserver?.addOnGlobalLayoutListener(ExpandButtonFallBackListener(holder))
          } else if (commentText.lineCount > 4) {
            expand?.visibility = View.VISIBLE
            expand?.setOnClickListener(holder.onExpandClicked)
          } else {
            expand?.visibility = View.GONE
          }
        }
      }
    }
  }
}
