/*
 * Caches a fragment view and drops its reference each time a view lifecycle is destroyed. It
 * watches the fragment's view-lifecycle-owner LiveData, scoped to the fragment itself, and
 * subscribes to each new owner, so recreated views are covered too.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.viewfinder

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent

@Deprecated("Not used anymore")
class FragmentViewFinder<T>(fragment: Fragment, initializer: () -> T) :
    ViewFinder<T>(initializer = initializer), Observer<LifecycleOwner?>, LifecycleObserver {

    init {
        fragment.viewLifecycleOwnerLiveData.observe(fragment, this)
    }

    override fun onChanged(lifecycleOwner: LifecycleOwner?) {
        // The owner is null while the fragment has no view, so nothing is subscribed then.
        lifecycleOwner?.lifecycle?.addObserver(this)
    }

    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        clearViewReference()
    }
}
