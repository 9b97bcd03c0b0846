/*
 * Gives coroutine code one place to look up main, IO and default dispatchers. Each is backed by a
 * mutable field that tests can replace and later restore to the standard kotlinx dispatcher. The
 * getters read the field on every access, so a swap affects later lookups only.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import androidx.annotation.VisibleForTesting

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object TDSDispatchers {

    /**
     * The object is a process-wide singleton, so a replaced dispatcher stays in place until a
     * reset call, even across tests.
     */
    private var dispatcherMain : CoroutineDispatcher = Dispatchers.Main
    private var dispatcherIO : CoroutineDispatcher = Dispatchers.IO
    private var dispatcherDefault : CoroutineDispatcher = Dispatchers.Default

    val default: CoroutineDispatcher
        get() {
            return dispatcherDefault
        }

    val IO: CoroutineDispatcher
        get() {
            return dispatcherIO
        }

    val main: CoroutineDispatcher
        get() {
            return dispatcherMain
        }

    /**
     * The same dispatcher as [main], under the name some callers use.
     */
    val Main: CoroutineDispatcher
        /**
         * Without this name, the JVM getters of main and Main would both be getMain and clash.
         */
        @JvmName("getMainDispatcher") get() = main

    @VisibleForTesting
    fun setDispatcherMain(dispatcher: CoroutineDispatcher) {
        dispatcherMain = dispatcher
    }

    @VisibleForTesting
    fun setDispatcherIO(dispatcher: CoroutineDispatcher){
        dispatcherIO = dispatcher
    }

    @VisibleForTesting
    fun setDispatcherDefault(dispatcher: CoroutineDispatcher){
        dispatcherDefault = dispatcher
    }

    @VisibleForTesting
    fun resetMain() {
        dispatcherMain = Dispatchers.Main
    }

    @VisibleForTesting
    fun resetIO(){
        dispatcherIO = Dispatchers.IO
    }

    @VisibleForTesting
    fun resetDefault(){
        dispatcherDefault = Dispatchers.Default
    }

    @VisibleForTesting
    fun resetAll(){
        // Restores all three fields; tests that replaced any dispatcher can call this once
        // afterwards.
        resetMain()
        resetIO()
        resetDefault()
    }
}
