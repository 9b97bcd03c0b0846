/*
 * Wraps a Kotlin function as a lifecycle Observer, forwarding each value it receives to that
 * function.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools

import androidx.lifecycle.Observer

import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun onChanged(t: T) {
        function(t)
    }

    /**
     * Equality and hash use the wrapped function, so two wrappers of the same lambda count as the
     * same observer.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
