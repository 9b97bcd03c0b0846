package com.yahoo.search.yhssdk.interfaces;

import com.yahoo.search.yhssdk.data.SearchAssistData;

import java.util.ArrayList;

/**
 * Receives the whole suggestion list in one call, not item by item.
 */
public interface ISearchTaskListener {
    /**
     * Once the search assist task finished, this function will be triggered and pass the result of search assist data.
     * @param result the result of search assist data
     */
    void onSearchTaskFinish(ArrayList<SearchAssistData> result);
}
