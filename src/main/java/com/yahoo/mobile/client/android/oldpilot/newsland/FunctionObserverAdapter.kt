/*
 * Wraps a lambda as a lifecycle Observer whose identity is the wrapped function. Two adapters
 * built around the same function instance are equal and share a hash code, so code that finds or
 * removes observers by equality treats them as one observer.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserverAdapter<T>(private val function: (T) -> Unit) : Observer<T>,
    FunctionAdapter {

    override fun onChanged(value: T) = function.invoke(value)

    override fun equals(other: Any?): Boolean {
        // Equality needs the other object to be both an Observer and a FunctionAdapter; anything
        // else is unequal.
        return if (other is Observer<*> && other is FunctionAdapter) {
            this.functionDelegate == other.functionDelegate
        } else {
            false
        }
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
