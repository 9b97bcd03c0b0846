/*
 * Non-null variant of the auto-cleared fragment delegate; _value is shared with the observer
 * chain, which resets it when the view is destroyed.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.viewbinding

import androidx.fragment.app.Fragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AutoClearedValue<T : Any>(
    val fragment: Fragment,
    val cb: ((T)->Unit)? = null
) : ReadWriteProperty<Fragment, T> {
    internal var _value: T? = null

    init {
        fragment.lifecycle.addObserver(AutoClearedValueObserver(this))
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        // Reading before any set, or after the view's destruction, throws instead of returning
        // null.
        return _value
            ?: throw IllegalStateException("should never call auto-cleared-value get when it might not be available")
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        _value = value
    }
}
