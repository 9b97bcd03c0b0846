package com.yahoo.mobile.client.android.abu.core.coroutine

/**
 * Java interface for receiving the result of work computed on other threads in [CoroutineUtils.launch].
 *
 * @param T The type of the value passed to [action]
 */
interface Consumer<in T> {
    /**
     * Called once per launch with the awaited value; not called if the awaited work throws or is
     * cancelled.
     */
    fun action(value: T)
}
