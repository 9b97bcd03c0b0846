/*
 * Pairs a list of matching videos with the total result count. The total is stored on its own and
 * is not derived from the list's size.
 */
package com.yahoo.mobile.client.android.apactv.model.tv;

import com.yahoo.mobile.client.android.apactv.model.content.Video;

import java.util.List;

public class SearchResult {

    private int totalResultCount;

    private List<Video> result;

    public SearchResult(int totalResultCount, List<Video> result) {
        this.totalResultCount = totalResultCount;
        this.result = result;
    }

    public List<Video> getResult() {
        return result;
    }

    public int getTotalResultCount() {
        return totalResultCount;
    }
}
