package com.yahoo.search.nativesearch.interfaces;

import android.content.Context;

import com.yahoo.mobile.android.broadway.interfaces.IParser;
import com.yahoo.search.nativesearch.config.Configurations.ConfigurationObject;

import rx.Observable;

/** A source of the search SDK's configuration (layouts, styles, cards), such as disk or network. */
public interface IConfigFetcher {

    /** Fetches the configuration under subPath and parses it with parser. */
    Observable<ConfigurationObject> fetchConfig(Context context, String subPath, IParser<ConfigurationObject> parser);

    /** Hands the fetcher the configuration now in use (a fetcher may keep it). */
    void setConfigObject(ConfigurationObject configObject);

    /** True when this fetcher has a source to fetch from. */
    boolean isConfigured();
}
