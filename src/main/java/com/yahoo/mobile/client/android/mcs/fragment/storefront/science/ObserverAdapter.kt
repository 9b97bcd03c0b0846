package com.yahoo.mobile.client.android.mcs.fragment.storefront.science

import androidx.lifecycle.Observer

/**
 * Wraps a plain function as a LiveData Observer.
 */
internal class ObserverAdapter<T>(private val function: (T) -> Unit) : Observer<T> {

    override fun onChanged(t: T) {
        function(t)
    }

    // Adapters wrapping the same function are treated as equal
    override fun equals(other: Any?): Boolean =
        other is ObserverAdapter<*> && function == other.function

    override fun hashCode(): Int = function.hashCode()
}
