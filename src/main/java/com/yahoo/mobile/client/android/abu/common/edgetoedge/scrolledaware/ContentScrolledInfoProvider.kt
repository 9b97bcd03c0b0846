/*
 * Declares what scroll-tracking code needs from content: an optional, reassignable AppBarLayout, a
 * required RecyclerView, and live data of the view lifecycle owner, plus everything
 * LifecycleOwnerProvider requires.
 */
package com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.yahoo.mobile.client.android.abu.common.edgetoedge.LifecycleOwnerProvider

interface ContentScrolledInfoProvider : LifecycleOwnerProvider {
    var infoAppBarLayout: AppBarLayout?
    val infoRecyclerView: RecyclerView
    fun getViewLifecycleOwnerLiveData(): LiveData<LifecycleOwner>
}
