package com.yahoo.mobile.android.broadway.inject;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.fetcher.DiskStyleFetcher;
import com.yahoo.mobile.android.broadway.fetcher.NetworkStyleFetcher;
import com.yahoo.mobile.android.broadway.interfaces.IStyleFetcher;
import com.yahoo.mobile.android.broadway.interfaces.IStyleFetcherManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Configures the chain of style fetchers.
 * By default the chain holds:
 * 1. Network style fetcher for fetching styles on the network
 * 2. Disk style fetcher
 */
public class BroadwayStyleFetcherManager implements IStyleFetcherManager {

    @Inject
    protected NetworkStyleFetcher mNetworkStyleFetcher;

    @Inject
    protected DiskStyleFetcher mDiskStyleFetcher;

    /**
     * Fetchers are tried in list order, so the network fetcher comes before the disk fetcher.
     * Callers receive this mutable list itself, not a copy.
     */
    protected List<IStyleFetcher> mStyleFetcherList = new ArrayList<>();

    public BroadwayStyleFetcherManager() {
        // Running initialize here means BroadwaySdk.sComponent must already be set before this
        // constructor runs, or injection fails.
        initialize();
    }

    /**
     * Provides the list of style fetchers that are chained together
     *
     * @return A list of style fetchers used in loading Broadway styles
     */
    @Override
    public List<IStyleFetcher> getStyleFetchers() {
        return mStyleFetcherList;
    }

    /**
     * Injects the fetchers and builds the default chain: network first, then disk.
     */
    @Override
    public void initialize() {
        // Must precede the add calls: before injection both fields are null, so adding them first
        // would put nulls into the chain.
        BroadwaySdk.sComponent.inject(this);
        // Each call to initialize appends both fetchers again, so calling it a second time leaves
        // duplicates in the chain.
        this.mStyleFetcherList.add(mNetworkStyleFetcher);
        this.mStyleFetcherList.add(mDiskStyleFetcher);
    }
}
