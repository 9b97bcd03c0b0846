/*
 * Holds the coroutine dispatchers the library reads, so tests or hosts can swap Main, IO or
 * Default for their own and restore the kotlinx defaults later. Each getter reads the current
 * field on every access, so a swap reaches only code that reads the property after it.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.core

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object PWDispatchers {
    private var dispatcherMain: CoroutineDispatcher = Dispatchers.Main
    private var dispatcherIO: CoroutineDispatcher = Dispatchers.IO
    private var dispatcherDefault: CoroutineDispatcher = Dispatchers.Default

    val Main: CoroutineDispatcher
        get() = dispatcherMain
    val IO: CoroutineDispatcher
        get() = dispatcherIO
    val Default: CoroutineDispatcher
        get() = dispatcherDefault

    fun setDispatcherMain(dispatcher: CoroutineDispatcher) {
        dispatcherMain = dispatcher
    }

    fun setDispatcherIO(dispatcher: CoroutineDispatcher) {
        dispatcherIO = dispatcher
    }

    fun setDispatcherDefault(dispatcher: CoroutineDispatcher) {
        dispatcherDefault = dispatcher
    }

    /**
     * Puts all three back to the standard Dispatchers values, undoing any earlier setter.
     */
    fun resetAll() {
        resetMain()
        resetIO()
        resetDefault()
    }

    fun resetDefault() {
        dispatcherDefault = Dispatchers.Default
    }

    fun resetIO() {
        dispatcherIO = Dispatchers.IO
    }

    fun resetMain() {
        dispatcherMain = Dispatchers.Main
    }
}
