/*
 * Holds the Main, IO and Default coroutine dispatchers behind getters, so callers look them up
 * each time they need one. Tests can swap each dispatcher for their own and later restore the
 * kotlinx.coroutines defaults. The three fields are process-wide mutable state, so a replaced
 * dispatcher stays in effect for every caller until its reset or resetAll runs.
 */
package com.yahoo.mobile.client.android.monocle.util

import androidx.annotation.VisibleForTesting

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Dispatcher holder for current dispatchers.
 *
 * <code>
 * @Stable
 * class RemoteSource {
 *
 *    private val dispatcherIo: CoroutineDispatcher get() = MNCDispatchers.getIO()
 *
 *    suspend fun getNewsFeedIo(params: Map<String, Any?>): Flow<List<String>> =
 *        withContext(dispatcherIo) {
 *            delay(500)
 *            flowOf(mutableListOf("111"))
 *        }
 * }
 * </code>
 */
object MNCDispatchers {
    private var dispatcherMain: CoroutineDispatcher = Dispatchers.Main
    private var dispatcherIO: CoroutineDispatcher = Dispatchers.IO
    private var dispatcherDefault: CoroutineDispatcher = Dispatchers.Default

    fun getMain(): CoroutineDispatcher = dispatcherMain

    fun getIO(): CoroutineDispatcher = dispatcherIO

    fun getDefault(): CoroutineDispatcher = dispatcherDefault

    @VisibleForTesting
    fun setDispatcherMain(dispatcher: CoroutineDispatcher) {
        dispatcherMain = dispatcher
    }

    @VisibleForTesting
    fun resetMain() {
        dispatcherMain = Dispatchers.Main
    }

    @VisibleForTesting
    fun setDispatcherIO(dispatcher: CoroutineDispatcher) {
        dispatcherIO = dispatcher
    }

    @VisibleForTesting
    fun resetIO() {
        dispatcherIO = Dispatchers.IO
    }

    @VisibleForTesting
    fun setDispatcherDefault(dispatcher: CoroutineDispatcher) {
        dispatcherDefault = dispatcher
    }

    @VisibleForTesting
    fun resetDefault() {
        dispatcherDefault = Dispatchers.Default
    }

    @VisibleForTesting
    fun resetAll() {
        // Restores all three dispatchers at once. Run this after any test that used a setter, so
        // later code does not keep a test dispatcher.
        resetMain()
        resetIO()
        resetDefault()
    }
}
