/*
 * Bridges fragment and view lifecycles: between fragment create and destroy it observes the
 * view-owner LiveData forever, then detaches, since observeForever has no owner to end it.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.viewbinding

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

/**
 * Registers a destroy observer on every view lifecycle of the fragment
 */
class AutoClearedNullableValueObserver<T>(private val autoClearedNullableValue: AutoClearedNullableValue<T>) : DefaultLifecycleObserver {

    /**
     * A null emission means no view, so nothing is added; each non-null owner gets a fresh destroy
     * observer.
     */
    val observer = Observer<LifecycleOwner?> { viewLifecycleOwner ->
        viewLifecycleOwner?.lifecycle?.addObserver(AutoClearedNullableValueDestroyObserver(autoClearedNullableValue))
    }

    override fun onCreate(owner: LifecycleOwner) {
        autoClearedNullableValue.fragment.viewLifecycleOwnerLiveData.observeForever(observer)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        autoClearedNullableValue.fragment.viewLifecycleOwnerLiveData.removeObserver(observer)
    }
}
