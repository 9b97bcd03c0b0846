/*
 * Mutable holder for a single cached view; clear and set(null) have the same effect.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.viewfinder

open class ViewReference<T>(private var viewRef: T? = null) {

    fun clear() {
        viewRef = null
    }

    fun get(): T? {
        return viewRef
    }

    fun set(value: T?) {
        viewRef = value
    }
}
