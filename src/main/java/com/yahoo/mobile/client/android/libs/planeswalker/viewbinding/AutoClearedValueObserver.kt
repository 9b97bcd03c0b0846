/*
 * Ties an AutoClearedValue to its fragment's view lifecycles: fragment create and destroy start
 * and stop a permanent observation of the view-owner LiveData, and each new view owner gets a
 * destroy hook that resets the value.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.viewbinding

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

/**
 * Observer to clear the value when the [viewLifecycleOwner] is destroyed
 */
class AutoClearedValueObserver<T : Any>(private val autoClearedValue: AutoClearedValue<T>) : DefaultLifecycleObserver {

    val observer = Observer<LifecycleOwner?> { viewLifecycleOwner ->
        onViewLifecycleChanged(autoClearedValue, viewLifecycleOwner)
    }

    override fun onCreate(owner: LifecycleOwner) {
        autoClearedValue.fragment.viewLifecycleOwnerLiveData.observeForever(observer)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // observeForever has no lifecycle owner to detach it, so this removal is what stops
        // emissions once the fragment is destroyed.
        autoClearedValue.fragment.viewLifecycleOwnerLiveData.removeObserver(observer)
    }

    companion object {
        fun <T : Any> onViewLifecycleChanged(value: AutoClearedValue<T>, viewLifecycleOwner: LifecycleOwner?) {
            // A null owner means no view exists, so there is no lifecycle to attach to.
            if (viewLifecycleOwner == null) {
                return
            }

            viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    // The callback sees the value before it is nulled and is skipped when nothing
                    // was set.
                    value._value?.let { autoCleanupValue ->
                        value.cb?.invoke(autoCleanupValue)
                    }
                    value._value = null
                }
            })
        }
    }
}
