/*
 * Reference that clears its stored view whenever the fragment's view is destroyed, even though the
 * fragment itself may live on.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.viewfinder

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent

internal class FragmentViewReference<T>(fragment: Fragment) : ViewReference<T>(), LifecycleObserver {

    init {
        // Observation is scoped to the fragment, not its view, so owners keep arriving across view
        // recreations.
        fragment.viewLifecycleOwnerLiveData.observe(
            fragment,
            object : Observer<LifecycleOwner?> {
                override fun onChanged(lifecycleOwner: LifecycleOwner?) {
                    // Each recreated view brings a new owner, and this reference subscribes to
                    // every one; a null owner means no view and is skipped.
                    lifecycleOwner?.lifecycle?.addObserver(this@FragmentViewReference)
                }
            }
        )
    }

    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        clear()
    }
}
