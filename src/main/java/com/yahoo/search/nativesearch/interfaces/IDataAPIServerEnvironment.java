package com.yahoo.search.nativesearch.interfaces;

import com.yahoo.mobile.android.broadway.network.NetworkRequest;

import java.util.Map;

/** Builds the requests to the Data API server (host, query parameters and headers). */
public interface IDataAPIServerEnvironment {

    NetworkRequest getDataAPINetworkRequest(String dataApiHost, Map<String, Object> params, Map<String, String> headers);
}
