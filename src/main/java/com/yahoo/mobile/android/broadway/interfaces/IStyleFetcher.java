package com.yahoo.mobile.android.broadway.interfaces;

import com.yahoo.mobile.android.broadway.model.BroadwayStylesMap;

import rx.Observable;

/**
 * Represents the reader or fetcher of style files. The fetcher will perform work asynchronously and return
 * response via an Observable.
 */
public interface IStyleFetcher {
    /**
     * Fetches style files in the background and parses them with the given parser into a styles
     * map.
     */
    Observable<BroadwayStylesMap> fetchStyles(final IParser<BroadwayStylesMap> parser);
}
