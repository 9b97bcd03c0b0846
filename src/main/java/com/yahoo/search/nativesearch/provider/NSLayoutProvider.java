/*
 * Serves broadway layouts by looking them up by id in the Configurations singleton. Construction
 * runs SDK injection for the disk and network layout fetcher fields.
 */
package com.yahoo.search.nativesearch.provider;

import android.util.Log;

import com.yahoo.mobile.android.broadway.fetcher.DiskLayoutFetcher;
import com.yahoo.mobile.android.broadway.fetcher.NetworkLayoutFetcher;
import com.yahoo.mobile.android.broadway.interfaces.ILayoutProvider;
import com.yahoo.mobile.android.broadway.model.BroadwayLayoutMap;
import com.yahoo.search.nativesearch.NativeSearchSdk;
import com.yahoo.search.nativesearch.config.Configurations;

import java.util.Set;

import javax.inject.Inject;

import rx.Observable;

public class NSLayoutProvider implements ILayoutProvider {

    @Inject
    protected NetworkLayoutFetcher mNetworkLayoutFetcherProvider;

    @Inject
    protected DiskLayoutFetcher mDiskLayoutFetcherProvider;

    public NSLayoutProvider() {
        NativeSearchSdk.getComponent().inject(this);
    }

    @Override
    public void initLayoutMap() {
    }

    @Override
    public Observable<BroadwayLayoutMap> getBroadwayLayouts(final Set<String> layoutSet) {
        Log.d("NSLayoutProvider", "Get broadway layouts");
        // The id set is passed on unchanged. What an empty set or an unknown id yields is decided
        // by Configurations.
        return Configurations.getInstance().getLayoutsById(layoutSet);
    }
}
