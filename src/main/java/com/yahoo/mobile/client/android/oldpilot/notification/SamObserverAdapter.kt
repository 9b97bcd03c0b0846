/*
 * Adapts a Kotlin function into an androidx Observer that forwards every onChanged value to that
 * function.
 */
package com.yahoo.mobile.client.android.oldpilot.notification

import androidx.lifecycle.Observer
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionAdapter

private class SamObserverAdapter(
    private val function: Function1<Any?, Unit>,
) : Observer<Any?>,
    FunctionAdapter {
    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    /**
     * Two adapters are equal when they wrap the same function delegate, and hashCode uses that
     * same delegate. An adapter built again around one function therefore matches the first.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return this.functionDelegate == other.functionDelegate
        }
        return false
    }

    override fun hashCode(): Int = functionDelegate.hashCode()

    override fun getFunctionDelegate(): Function<*> = function
}
