/*
 * Resets an AutoClearedNullableValue when the observed view lifecycle is destroyed.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.viewbinding

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Observer to clear the value when the [LifecycleOwner] is destroyed
 */
class AutoClearedNullableValueDestroyObserver<T>(private val autoClearedNullableValue: AutoClearedNullableValue<T>) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        // The callback runs only for a non-null value, and before the reset, so it still receives
        // the live object.
        autoClearedNullableValue._value?.let { value ->
            autoClearedNullableValue.cb?.invoke(value)
        }
        autoClearedNullableValue._value = null
    }
}
