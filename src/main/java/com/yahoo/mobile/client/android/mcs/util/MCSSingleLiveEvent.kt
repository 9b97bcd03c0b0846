package com.yahoo.mobile.client.android.mcs.util

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.yahoo.mobile.client.android.mcs.logger.MCSLog

import java.util.concurrent.atomic.AtomicBoolean

/**
 * It's a Live Data that will notify observers only once continuously, and only notifies
 * only-one active observer. That is it will only call observe callback exactly ones after value
 * updated.
 *
 * For example, as [androidx.lifecycle.MutableLiveData], a Activity has two Fragments say A and B.
 * A observes liveEvent and B doesn't, when liveEvent value changed, if A is recreated (e.g in
 * rotation) it will get notified again.
 *
 * But for [MCSSingleLiveEvent], it will not.
 *
 * **Note that only one observer is going to be notified if a called happens with multiple observers.
 */
internal class MCSSingleLiveEvent<T> : MutableLiveData<T>() {
    private val pending = AtomicBoolean(false) // current event is not yet consumed

    @MainThread
    fun call() {
        // Routes through setValue, so pending is set and observers receive null as a bare signal
        // event.
        this.value = null
    }

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Each registration adds its own wrapper, but all wrappers share one pending flag.
        if (hasActiveObservers()) {
            // TODO need to check observers size and log a warning instead the log below
            MCSLog.w(TAG, "Multiple observers registered but only one will be notified of changes.")
        }
        // Observe the internal MutableLiveData
        super.observe(owner, Observer<T> {
            // Notify only if an event is pending, and mark it as consumed
            if (this.pending.compareAndSet(true, false)) {
                // compareAndSet clears the flag on the first wrapped observer, so every later
                // observer for the same value is skipped.
                observer.onChanged(it)
            }
        })
    }

    @MainThread
    override fun setValue(value: T?) {
        // Must be set before super.setValue, because dispatch to observers happens inside that
        // call and checks the flag.
        this.pending.set(true)
        super.setValue(value)
    }

    companion object {
        private const val TAG = "MCSSingleLiveEvent"
    }
}
