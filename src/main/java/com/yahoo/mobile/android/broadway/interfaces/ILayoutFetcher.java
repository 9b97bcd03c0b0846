package com.yahoo.mobile.android.broadway.interfaces;

import com.yahoo.mobile.android.broadway.model.BroadwayLayoutMap;

import java.util.Set;

import rx.Observable;

/**
 * Represents the reader or fetcher of layout files
 */
public interface ILayoutFetcher {

    /**
     * Drops every layout this fetcher holds, so the next fetch has to read them again.
     */
    void clearLayouts();

    /**
     * Method used for reading layouts.
     */
    Observable<BroadwayLayoutMap> fetchBroadwayLayout(final Set<String> layoutNames, final IParser<BroadwayLayoutMap> parser);

    /**
     * Whether the fetcher is set up and able to fetch layouts.
     */
    boolean isConfigured();

    void setLayoutMap(final BroadwayLayoutMap layoutMap);
}
