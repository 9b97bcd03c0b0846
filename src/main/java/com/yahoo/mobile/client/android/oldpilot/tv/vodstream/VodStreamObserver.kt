/*
 * Wraps a function as a LiveData observer that forwards each new value to it.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.vodstream

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

internal class VodStreamObserver<T>(private val function: (value: T?) -> Unit) : Observer<T>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: T) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        // Observers are equal when they wrap the same function delegate, so hashCode uses that
        // delegate too.
        return other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
