/*
 * A back-press callback that starts an OnBackInstance for each gesture and forwards progress
 * events into its channel. On completion it closes the channel so the handler's flow ends; on
 * cancel it cancels the instance. Properties a and b must be set before any handler runs, because
 * reading an unset lateinit throws. d is true only between a start and the next press or cancel.
 */
package androidx.activity.compose

import androidx.activity.BackEventCompat
import androidx.activity.OnBackPressedCallback

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class c(enabled: Boolean) : OnBackPressedCallback(enabled) {
    lateinit var a: CoroutineScope

    lateinit var b: suspend (Flow<BackEventCompat>) -> Unit

    @JvmField
    var c: OnBackInstance? = null

    @JvmField
    var d: Boolean = false

    override fun handleOnBackCancelled() {
        super.handleOnBackCancelled()
        val onBackInstance: OnBackInstance? = this.c
        if (onBackInstance != null) {
            onBackInstance.a()
        }
        val current: OnBackInstance? = this.c
        if (current != null) {
            current.a = false
        }
        this.d = false
    }

    override fun handleOnBackPressed() {
        val previous: OnBackInstance? = this.c
        // An instance that did not come from a started gesture is discarded. A press with no
        // gesture then gets a fresh instance whose channel is closed at once, so the handler sees
        // an empty flow.
        if (previous != null && !previous.a) {
            previous.a()
            this.c = null
        }
        if (this.c == null) {
            this.c = OnBackInstance(this.a, false, this.b, this)
        }
        val closing: OnBackInstance? = this.c
        if (closing != null) {
            closing.b.close()
        }
        val current: OnBackInstance? = this.c
        if (current != null) {
            current.a = false
        }
        this.d = false
    }

    override fun handleOnBackProgressed(backEvent: BackEventCompat) {
        super.handleOnBackProgressed(backEvent)
        val onBackInstance: OnBackInstance? = this.c
        if (onBackInstance != null) {
            // trySend does not suspend; when the buffer is full the event is dropped.
            onBackInstance.b.trySend(backEvent)
        }
    }

    override fun handleOnBackStarted(backEvent: BackEventCompat) {
        super.handleOnBackStarted(backEvent)
        val onBackInstance: OnBackInstance? = this.c
        if (onBackInstance != null) {
            onBackInstance.a()
        }
        if (isEnabled) {
            this.c = OnBackInstance(this.a, true, this.b, this)
        }
        this.d = true
    }
}
