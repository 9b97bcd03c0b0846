/*
 * Creates the reference objects that ViewFinder keeps its cached view in.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.viewfinder

interface ViewReferenceFactory<T> {

    fun createViewReference(): ViewReference<T>
}
