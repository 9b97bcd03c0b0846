/*
 * Holds a list of IStyleFetcher instances and has an initialize step.
 */
package com.yahoo.mobile.android.broadway.interfaces;

import java.util.List;

public interface IStyleFetcherManager {
    List<IStyleFetcher> getStyleFetchers();
    void initialize();
}
