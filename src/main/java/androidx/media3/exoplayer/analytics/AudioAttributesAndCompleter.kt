package androidx.media3.exoplayer.analytics

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.media3.common.AudioAttributes
import androidx.media3.common.util.ListenerSet
import androidx.work.DirectExecutor

import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

// Shared callback: reports audio attribute changes, or runs a block on an executor for a completer
class AudioAttributesAndCompleter(
    val first: Any,
    val second: Any
): ListenerSet.Event<Any>,
    CallbackToFutureAdapter.Resolver<Any> {
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any>): Any? {
        val executor = first as Executor
        val callback = second as Function0<*>

        // The shared flag lets the cancellation listener tell the executor task the future was
        // cancelled.
        val cancelled = AtomicBoolean(false)
        // DirectExecutor runs the cancellation listener on the cancelling thread without a hop.
        completer.addCancellationListener(androidx.compose.ui.viewinterop.a_2(cancelled, 2), DirectExecutor.INSTANCE)
        executor.execute(androidx.media3.common.util.h(cancelled, 1, completer, callback))

        // The return value serves only as a debug tag for the future.
        return Unit
    }

    override fun invoke(listener: Any) {
        (listener as AnalyticsListener).onAudioAttributesChanged(first as AnalyticsListener.EventTime, second as AudioAttributes)
    }
}
