/*
 * Pairs a required MetaData with a list of results of any element type. The constructor throws
 * NullPointerException on a null MetaData, which is then fixed, while the list may be null and can
 * be replaced through setResponseList.
 */
package com.yahoo.search.yhssdk.data;

import java.util.ArrayList;

public class SearchResponseData {

    private ArrayList<? extends Object> responseList;
    private MetaData metaData;

    public SearchResponseData(MetaData metaData, ArrayList<? extends Object> responseList) {
        if (metaData == null) {
            throw new NullPointerException("MetaData can't be null");
        }

        this.responseList = responseList;
        this.metaData = metaData;
    }

    public MetaData getMetaData() {
        return metaData;
    }

    public ArrayList<? extends Object> getResponseList() {

        return responseList;
    }

    public void setResponseList(ArrayList<? extends Object> responseList) {
        this.responseList = responseList;
    }
}
