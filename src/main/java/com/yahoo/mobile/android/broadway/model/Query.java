package com.yahoo.mobile.android.broadway.model;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

/**
 * This class encapsulates the parameters surrounding a query
 */
public class Query implements Serializable
{
    /**
     * Holds the Query Context associated with the query
     */
    protected final QueryContext mQueryContext;

    /**
     * Query parameters, kept sorted by key
     */
    protected final TreeMap<String, Object> mQueryParameters = new TreeMap<>();

    /**
     * Optional ID used to help track this query.
     */
    protected String mTrackingId;

    /**
     * Default Constructor
     */
    public Query() {
        this(null);
    }

    /**
     * Constructor that takes a {@link QueryContext}
     *
     * @param queryContext -- The associated query context
     */
    public Query(QueryContext queryContext) {
        // A null context is replaced by a fresh default one, so mQueryContext is never null and
        // picks up the current time, language and region.
        mQueryContext = queryContext == null ? new QueryContext.Builder().build() : queryContext;
    }

    /**
     * Method to set query parameters on the query
     *
     * @param key - Query parameter key
     * @param value - Query parameter value
     */
    public void addQueryParameter(String key, Object value) {
        // The TreeMap keeps keys sorted, so parameters are walked in key order. A null key throws
        // NullPointerException; a repeated key overwrites the earlier value.
        mQueryParameters.put(key, value);
    }

    /**
     * Method to compare {@link Query} objects
     *
     * @param thatObject The other object
     * @return true, if equal, false otherwise
     */
    @Override
    public boolean equals(Object thatObject) {
        // Most efficient case
        if (this == thatObject) return true;

        // Check if it is an instance of Query
        if (!(thatObject instanceof Query)) return false;

        Query thatQuery = (Query) thatObject;

        // Compare QueryContext
        if ((mQueryContext == null && thatQuery.mQueryContext != null)
            || (mQueryContext != null && !mQueryContext.equals(thatQuery.mQueryContext)))
            return false;

        // Compare QueryParameters
        return !((mQueryParameters == null && thatQuery.mQueryParameters != null)
            || (mQueryParameters != null && !mQueryParameters.equals(thatQuery.mQueryParameters)));
    }

    /**
     * Method to get the key used for caching the query
     *
     * @return The cache key
     */
    public String getCacheKey() {
        // The key is only the decimal hash code, so two unequal queries whose hashes collide share
        // a cache key.
        return String.valueOf(hashCode());
    }

    /**
     * Method to get the {@link QueryContext}
     *
     * @return QueryContext the Query context that was created with this query
     */
    public QueryContext getQueryContext() {
        return mQueryContext;
    }

    /**
     * Method to get the query parameters
     *
     * @return The query parameters
     */
    public Map<String, Object> getQueryParameters() {
        // The live map is returned, so callers that change it change this query's equality, hash
        // and cache key.
        return mQueryParameters;
    }

    /**
     * Method to get tracking ID for this query
     *
     * @return The tracking Id
     */
    public String getTrackingId() {
        return mTrackingId;
    }

    /**
     * Method to generate hashcode for this query object
     *
     * @return The hashcode
     */
    @Override
    public int hashCode() {
        int hash = 17;

        // The context hash includes its creation time, so two otherwise identical queries built at
        // different moments hash differently.
        hash = 31 * hash + (mQueryContext == null ? 0 : mQueryContext.hashCode());

        // Tracking ID is left out of both hashCode and equals, so queries differing only by
        // tracking ID are equal.
        hash = 31 * hash + (mQueryParameters == null ? 0 : mQueryParameters.hashCode());

        return hash;
    }

    /**
     * Method to set a tracking ID on a query
     *
     * @param trackingId - The tracking ID to set.
     */
    public void setTrackingId(String trackingId) {
        mTrackingId = trackingId;
    }
}
