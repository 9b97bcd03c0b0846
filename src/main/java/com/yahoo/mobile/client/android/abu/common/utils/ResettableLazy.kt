/*
 * Delegates a property to a swappable Lazy, so calling reset replaces the holder and the next read
 * runs init again.
 */
package com.yahoo.mobile.client.android.abu.common.utils

import kotlin.reflect.KProperty

/**
 * Resettable version of [kotlin.Lazy].
 */
class ResettableLazy<PROPTYPE>(val init: () -> PROPTYPE) {
    var lazyHolder: Lazy<PROPTYPE> = makeInitBlock()
    operator fun getValue(
        thisRef: Any?,
        property: KProperty<*>,
    ): PROPTYPE = lazyHolder.value

    /**
     * Becomes false again after reset, until the property is next read.
     */
    val isInitialized get() = lazyHolder.isInitialized()

    fun makeInitBlock(): Lazy<PROPTYPE> = lazy { init() }

    fun reset() {
        lazyHolder = makeInitBlock()
    }
}
