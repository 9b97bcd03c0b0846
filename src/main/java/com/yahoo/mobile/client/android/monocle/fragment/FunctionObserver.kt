package com.yahoo.mobile.client.android.monocle.fragment

import androidx.lifecycle.Observer

/**
 * Adapts a plain function to a LiveData observer, comparing by the wrapped function.
 */
private class FunctionObserver<T>(
    private val function: (T) -> Unit
) : Observer<T> {

    override fun onChanged(value: T) {
        function(value)
    }

    // Two observers are equal when they wrap the same function.
    override fun equals(other: Any?): Boolean =
        other is FunctionObserver<*> && function == other.function

    /**
     * Kept consistent with equals, so observers wrapping the same function hash alike.
     */
    override fun hashCode(): Int = function.hashCode()
}
