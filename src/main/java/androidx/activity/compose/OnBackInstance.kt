/*
 * Runs the handler for one back gesture in a coroutine and feeds it back events through a buffered
 * channel read as a flow; a() cancels both the channel and the coroutine.
 */
package androidx.activity.compose

import androidx.activity.BackEventCompat

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch

class OnBackInstance(
    coroutineScope: CoroutineScope,
    @JvmField var a: Boolean,
    onBackAction: suspend (Flow<BackEventCompat>) -> Unit,
    onBackCallback: c
) {
    @JvmField
    val b: Channel<BackEventCompat> = Channel(Channel.BUFFERED, BufferOverflow.SUSPEND)

    @JvmField
    val job: Job = coroutineScope.launch {
        if (onBackCallback.isEnabled) {
            onBackAction(b.consumeAsFlow())
        }
    }

    fun a() {
        val cancellationException = CancellationException("onBack cancelled")
        b.cancel(cancellationException)
        job.cancel()
    }
}
