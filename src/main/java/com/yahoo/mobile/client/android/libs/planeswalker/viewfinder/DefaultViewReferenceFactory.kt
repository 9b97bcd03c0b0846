/*
 * Produces plain view references with no lifecycle hook, cleared only by an explicit clear call.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.viewfinder

internal class DefaultViewReferenceFactory<T> : ViewReferenceFactory<T> {

    override fun createViewReference(): ViewReference<T> {
        return ViewReference()
    }
}
