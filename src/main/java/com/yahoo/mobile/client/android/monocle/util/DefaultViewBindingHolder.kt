/*
 * Holds a view binding between attach and detach, and reading binding outside that window throws
 * IllegalStateException instead of giving null.
 */
package com.yahoo.mobile.client.android.monocle.util

class DefaultViewBindingHolder<T : ViewBinding> : ViewBindingHolder<T> {

    private var _binding: T? = null

    override fun attachViewBinding(viewBinding: T) {
        _binding = viewBinding
    }

    override fun detachViewBinding() {
        _binding = null
    }

    override val binding: T
        get() = _binding ?: throw IllegalStateException("Can't access after onDestroyView()")
}
