/*
 * Callers read the main, IO and default dispatchers through getters backed by private mutable
 * fields. Tests install their own dispatcher with a setter and put back the kotlinx Dispatchers
 * value with the matching reset.
 */
package com.yahoo.mobile.client.android.mcs.util

import androidx.annotation.VisibleForTesting
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Holds the coroutine dispatchers used by MCS; tests may replace them.
 */
object MCSDispatchers {
    private var dispatcherMain: CoroutineDispatcher = Dispatchers.Main
    private var dispatcherIO: CoroutineDispatcher = Dispatchers.IO
    private var dispatcherDefault: CoroutineDispatcher = Dispatchers.Default

    /**
     * The custom getter rereads the field on every access, so a dispatcher swapped in later is
     * seen by any code that reads it afterwards. A reference captured earlier keeps the old
     * dispatcher.
     */
    val main: CoroutineDispatcher
        get() = dispatcherMain
    val IO: CoroutineDispatcher
        get() = dispatcherIO
    val default: CoroutineDispatcher
        get() = dispatcherDefault

    @VisibleForTesting
    fun setDispatcherMain(dispatcher: CoroutineDispatcher) {
        dispatcherMain = dispatcher
    }

    @VisibleForTesting
    fun setDispatcherIO(dispatcher: CoroutineDispatcher) {
        dispatcherIO = dispatcher
    }

    @VisibleForTesting
    fun setDispatcherDefault(dispatcher: CoroutineDispatcher) {
        dispatcherDefault = dispatcher
    }

    @VisibleForTesting
    fun resetMain() {
        dispatcherMain = Dispatchers.Main
    }

    @VisibleForTesting
    fun resetIO() {
        dispatcherIO = Dispatchers.IO
    }

    @VisibleForTesting
    fun resetDefault() {
        dispatcherDefault = Dispatchers.Default
    }

    /**
     * Restores all three fields, so no test dispatcher outlives the test that installed it.
     */
    @VisibleForTesting
    fun resetAll() {
        resetMain()
        resetIO()
        resetDefault()
    }
}
