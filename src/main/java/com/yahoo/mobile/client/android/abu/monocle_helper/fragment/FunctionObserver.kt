/*
 * Adapts a Kotlin lambda to a lifecycle Observer, passing each changed value straight to that
 * lambda.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.fragment

import androidx.lifecycle.Observer

import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>,
    FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: T) {
        function.invoke(value)
    }

    /**
     * Equality and hash code follow the wrapped lambda, so two wrappers around the same lambda
     * compare equal and hash alike.
     */
    override fun equals(other: Any?): Boolean = other is Observer<*> &&
        other is FunctionAdapter &&
        getFunctionDelegate() == other.functionDelegate

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
