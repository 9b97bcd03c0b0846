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
        completer.addCancellationListener({ cancelled.set(true) }, DirectExecutor.INSTANCE)
        executor.execute {
            // A cancelled future gets no result; otherwise the block's result or failure completes it.
            if (!cancelled.get()) {
                try {
                    completer.set(callback.invoke())
                } catch (throwable: Throwable) {
                    completer.setException(throwable)
                }
            }
        }

        // The return value serves only as a debug tag for the future.
        return Unit
    }

    override fun invoke(listener: Any) {
        (listener as AnalyticsListener).onAudioAttributesChanged(first as AnalyticsListener.EventTime, second as AudioAttributes)
    }
}
