/*
 * Forwards each item collection this observer receives to MyTabViewModel.updateCache, so the cache
 * holds the latest value.
 */
package com.yahoo.mobile.client.android.oldpilot.memberland.mytab;

import androidx.lifecycle.Observer;

import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.data.MyTabAdapterItemCollection;

public final class MyTabObserver implements Observer<MyTabAdapterItemCollection> {
    @Override
    public final void onChanged(MyTabAdapterItemCollection itemCollection) {
        MyTabViewModel.updateCache(itemCollection);
    }
}
