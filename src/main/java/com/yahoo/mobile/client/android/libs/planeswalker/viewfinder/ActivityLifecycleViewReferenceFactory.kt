/*
 * Supplies view references tied to the activity's lifecycle, so each cached view is dropped when
 * the activity is destroyed.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.viewfinder

import androidx.appcompat.app.AppCompatActivity

internal class ActivityLifecycleViewReferenceFactory<T>(private val activity: AppCompatActivity) : ViewReferenceFactory<T> {

    override fun createViewReference(): ViewReference<T> {
        return LifecycleViewReference(activity.lifecycle)
    }
}
