package com.yahoo.search.nativesearch.interfaces;

import com.yahoo.search.nativesearch.data.DataAPIQueryParams;

/** Reads search data (results, banners, trending) from the Data API for a query. */
public interface IDataAPIProvider {

    /** The raw answer of the Data API for the query, or null when the request failed. */
    String fetchDataAPI(DataAPIQueryParams dataAPIQueryParams);
}
