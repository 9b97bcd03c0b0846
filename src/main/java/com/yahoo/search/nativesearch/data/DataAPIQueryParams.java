/*
 * Carries the inputs of one data API request: the constructor fills defaults for paging, plain
 * getters hand the values back, and getFeatures turns the requested feature enums into strings.
 */
package com.yahoo.search.nativesearch.data;

import com.yahoo.search.nativesearch.Constants.DataAPIFeatures;

import java.util.ArrayList;
import java.util.List;

public class DataAPIQueryParams {

    private String query;
    private int start;
    private int count;
    private String device;
    private String market;
    private String locale;
    private String trackId;
    private String sessionId;
    private List<DataAPIFeatures> features;

    public String getMarket() {
        return market;
    }

    public int getCount() {
        return count;
    }

    /**
     * Builds a new list on each call, mapping each feature to its toString() form in input order,
     * duplicates included; any feature other than the six tested below is left out. For [AdsNorth,
     * WebAlgo, AdsNorth] the result has three entries in that order. The stored list must be
     * non-null, since the loop iterates it directly.
     */
    public List<String> getFeatures() {
        List<String> outputList = new ArrayList<>();
        for (DataAPIFeatures feature : features) {
            if (feature.equals(DataAPIFeatures.WebAlgo))
                outputList.add(DataAPIFeatures.WebAlgo.toString());
            else if (feature.equals(DataAPIFeatures.AdsNorth))
                outputList.add(DataAPIFeatures.AdsNorth.toString());
            else if (feature.equals(DataAPIFeatures.AdsSouth))
                outputList.add(DataAPIFeatures.AdsSouth.toString());
            else if (feature.equals(DataAPIFeatures.ArticleQuery))
                outputList.add(DataAPIFeatures.ArticleQuery.toString());
            else if (feature.equals(DataAPIFeatures.TrendingNow))
                outputList.add(DataAPIFeatures.TrendingNow.toString());
            else if (feature.equals(DataAPIFeatures.TrendingVoice))
                outputList.add(DataAPIFeatures.TrendingVoice.toString());
        }
        return outputList;
    }

    public String getTrackId() {
        return trackId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getDevice() {
        return device;
    }

    public int getStart() {
        return start;
    }

    public String getQuery() {
        return query;
    }

    public String getLocale() {
        return locale;
    }

    public DataAPIQueryParams(String query, Integer start, Integer count, String market, String device,  String locale, String trackId, String sessionId, List<DataAPIFeatures> features) {
        this.query = query;
        // start falls back to 0 and count to 10 when null or negative; zero is kept, so count 0
        // stays 0, while start -3 becomes 0. The null test runs first so a null Integer is never
        // unboxed.
        this.start = start != null && start >= 0 ? start : 0;
        this.count = count != null && count >= 0 ? count : 10;
        this.market = market;
        this.device = device;
        this.locale = locale;
        this.trackId = trackId;
        this.sessionId = sessionId;
        // The list is kept by reference, so later changes by the caller show up in getFeatures.
        this.features = features;
    }
}
