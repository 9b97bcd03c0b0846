/*
 * Pairs a required MetaData header with a list of response items of any element type. The
 * constructor throws NullPointerException when the metadata is null but accepts a null list.
 */
package com.yahoo.search.nativesearch.data;

import java.util.ArrayList;

public class SearchResponseData {
    private MetaData metaData;
    private ArrayList<? extends Object> responseList;

    public SearchResponseData(MetaData headerData, ArrayList<? extends Object> responseData) {
        if (headerData == null) {
            throw new NullPointerException("MetaData can't be null");
        }
        this.responseList = responseData;
        this.metaData = headerData;
    }

    public MetaData getMetaData() {
        return metaData;
    }

    public ArrayList<? extends Object> getResponseList() {
        return responseList;
    }
}
