package com.yahoo.mobile.android.broadway.model;

import java.util.Map;

/**
 * This class encapsulates a Broadway string query.
 * Also adds query params to the Query
 */
public class StringQuery extends Query {

    /**
     * Query parameter key used to represent the query string
     */
    public static final String QUERY_KEY = "query";

    private final String mQueryString;

    /**
     * Constructor that takes a query string
     *
     * @param queryString - The broadway query string
     */
    public StringQuery(final String queryString) {
        this(queryString, null);
    }

    /**
     * Constructor that takes a query string and a {@link QueryContext}
     *
     * @param queryString - The string portion of the query
     * @param queryContext - The query context associated with this query
     */
    public StringQuery(final String queryString, final QueryContext queryContext) {
        super(queryContext);
        mQueryString = queryString;
        // The query string also serves as the default tracking ID.
        mTrackingId = queryString;
    }

    /**
     * Method to compare {@link StringQuery} objects
     *
     * @param thatObject The other object
     * @return true, if equal, false otherwise
     */
    @Override
    public boolean equals(final Object thatObject) {
        // Most efficient case
        if (this == thatObject) return true;

        // Check if it is an instance of StringQuery and that it satisfies the equals
        // method for the parent query class
        if (!super.equals(thatObject)) return false;

        // super.equals has already confirmed the other object is a Query; this check separately
        // rules out plain Query objects.
        if (!(thatObject instanceof StringQuery)) return false;

        StringQuery thatStringQuery = (StringQuery) thatObject;

        // Compare StringQuery objects
        return ((mQueryString == null && thatStringQuery.getQueryString() == null)
                || (mQueryString != null && mQueryString.equals(thatStringQuery.getQueryString())));
    }

    /**
     * Method to get the key used for caching the query
     *
     * @return The cache key
     */
    @Override
    public String getCacheKey() {
        // The time parameter is left out of the cache key
        final StringBuilder cacheKeyBuilder = new StringBuilder();

        // A null query string is appended as the text "null".
        cacheKeyBuilder.append(mQueryString);

        // Add in all other query parameters
        for (final Map.Entry<String, Object> entry : this.mQueryParameters.entrySet()) {
            // The time entry is skipped so queries differing only in time share a cache entry.
            if (QueryContext.TIME_PARAM.equals(entry.getKey())) {
                continue;
            }

            cacheKeyBuilder.append("-");
            cacheKeyBuilder.append(entry.getKey());
            // Entries are appended in sorted key order, e.g. "news-region US|". A null value
            // throws NullPointerException here.
            cacheKeyBuilder.append(entry.getValue().toString());
            cacheKeyBuilder.append("|");
        }

        return cacheKeyBuilder.toString();
    }

    @Override
    public Map<String, Object> getQueryParameters() {
        Map<String, Object> queryParameters = super.getQueryParameters();
        // This writes the query string into the shared parameter map, so after the first call it
        // becomes part of equals, hashCode and the cache key.
        queryParameters.put(QUERY_KEY, mQueryString);
        return queryParameters;
    }

    /**
     * Method to get the string for this query
     *
     * @return The query string
     */
    public String getQueryString() {
        return mQueryString;
    }

    /**
     * Method to generate the hashcode for this query object
     *
     * @return The hashcode for the query
     */
    @Override
    public int hashCode() {
        // The parent hash is multiplied by 31 before adding the string hash, mixing both in the
        // usual way.
        int hash = super.hashCode() * 31;
        hash = hash + (mQueryString == null ? 0 : mQueryString.hashCode());
        return hash;
    }

    /**
     * Method to get the query string as the representation of this class
     *
     * @return The query string
     */
    @Override
    public String toString() {
        return mQueryString;
    }
}
