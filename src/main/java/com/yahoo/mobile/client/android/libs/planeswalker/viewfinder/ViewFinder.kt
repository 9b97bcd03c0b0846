/*
 * Property delegate that looks up a view with the initializer on first read and caches it in a
 * reference from the factory.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.viewfinder

import kotlin.reflect.KProperty

open class ViewFinder<T>(private val viewReferenceFactory: ViewReferenceFactory<T> = DefaultViewReferenceFactory(), private val initializer: () -> T) {

    private var viewRef: ViewReference<T>? = null

    @Deprecated("Not used anymore")
    fun clearViewReference() {
        viewRef = null
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // The reference is created on the first read only, or again after clearViewReference sets
        // it to null.
        var viewRef: ViewReference<T>? = viewRef
        if (viewRef == null) {
            viewRef = viewReferenceFactory.createViewReference()
            this.viewRef = viewRef
        }
        var view: T? = viewRef.get()
        // An empty reference re-runs the initializer; a null result is stored as null, so the
        // lookup repeats on every read.
        if (view == null) {
            view = initializer()
            viewRef.set(view)
        }
        @Suppress("UNCHECKED_CAST")
        return view as T
    }
}
