package com.yahoo.search.nativesearch.data;

/**
 * Wraps a single int assist type for a query.
 */
public class MetaData {

    /** type of the query. */
    private int assistType;

    /**
     * constructor of MetaData.
     * @param type the type of a query.
     */
    public MetaData(int type) {
        assistType = type;
    }

    /**
     * to return the assist type of the query.
     * @return assistType response as a integer value.
     */
    public int getAssistType() {
        return assistType;
    }

}
