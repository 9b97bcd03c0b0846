package com.yahoo.mobile.client.android.oldpilot.newsland.home.superhome

import androidx.lifecycle.Observer

import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

/**
 * Wraps a function as an [Observer]; two adapters are equal when they wrap equal functions.
 */
private class FunctionObserver<T>(private val function: (t: T?) -> Unit) :
    Observer<T>,
    FunctionAdapter {

    override fun onChanged(it: T?) {
        function(it)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Matches any Observer that is also a FunctionAdapter, so removing an observer by an
     * equivalent wrapper finds the original.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    /**
     * Hashes the wrapped function to stay consistent with equals.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
