/*
 * Caches the initializer's result and registers itself on the activity's lifecycle at
 * construction. On destroy it drops the whole reference, so the next read builds a new one and
 * runs the initializer again.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.viewfinder

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

@Deprecated("Not use anymore")
class ActivityViewFinder<T>(activity: AppCompatActivity, initializer: () -> T) :
    ViewFinder<T>(initializer = initializer), LifecycleObserver {

    init {
        activity.lifecycle.addObserver(this)
    }

    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        clearViewReference()
    }
}
