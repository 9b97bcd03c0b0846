/*
 * Holds a nullable fragment property value that is wiped when the fragment's view is destroyed;
 * construction registers an observer on the fragment lifecycle, which then hooks destroy observers
 * onto each view lifecycle.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.viewbinding

import androidx.fragment.app.Fragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AutoClearedNullableValue<T>(
    val fragment: Fragment,
    val cb: ((T)->Unit)? = null
) : ReadWriteProperty<Fragment, T?> {
    internal var _value: T? = null

    init {
        fragment.lifecycle.addObserver(AutoClearedNullableValueObserver(this))
    }

    override fun getValue(
        thisRef: Fragment,
        property: KProperty<*>
    ): T? {
        return _value
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T?) {
        _value = value
    }
}
