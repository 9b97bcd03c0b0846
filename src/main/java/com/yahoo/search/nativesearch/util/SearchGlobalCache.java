/*
 * Process-wide holder for the current and previous search query, card responses, trending results,
 * a ddb string and the permission tag list. A single instance is created lazily, and its fields
 * are plain and unsynchronized. The permission list is owned here and filled in place by
 * PermissionUtils.buildPermissionParams; its toString gives the comma-joined form.
 */
package com.yahoo.search.nativesearch.util;

import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.search.nativesearch.data.SearchQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * simple class to share information or variables across different modules/activities; please use this as a last resort only!
 */
public class SearchGlobalCache {
    private CardResponse cardResponse;
    private CardResponse trendingResponse;
    private List<CardResponse> trendingNews;
    private SearchQuery query;
    private SearchQuery previousQuery;

    /**
     * Joined with commas; placement uses the position of each entry, so duplicates are handled
     * correctly.
     */
    private List<String> permissionsList = new ArrayList<String>() {
        // The anonymous ArrayList subclass overrides only toString: ["loc", "notif"] prints as
        // "loc,notif" instead of "[loc, notif]", and an empty list prints as "".
        public String toString() {
            if (this.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < this.size(); i++) {
                    sb.append(this.get(i));
                    if (i < this.size() - 1) {
                        sb.append(",");
                    }
                }
                return sb.toString();
            }
            return "";
        }
    };

    private String ddb;
    // finally, a Singleton!
    public static volatile SearchGlobalCache instance;

    /**
     * Double-checked locking; the field is volatile, so a thread always sees a fully built
     * instance.
     */
    public static SearchGlobalCache getInstance() {
        if (instance == null) {
            synchronized(SearchGlobalCache.class) { //thread safety
                if (instance == null) {
                    instance = new SearchGlobalCache();
                }
            }
        }
        return instance;
    }

    /**
     * Clears only the current search state: query, previousQuery and cardResponse. Trending data,
     * ddb and the permission list are kept.
     */
    public void clearCache() {
        query = null;
        previousQuery = null;
        cardResponse = null;
    }

    public CardResponse getCardResponse() {
        return cardResponse;
    }

    public String getDDB() {
        return ddb;
    }

    public ArrayList<String> getPermissionsList() {
        // The cast holds because the field is only ever the ArrayList subclass above; callers get
        // the live list, not a copy.
        return (ArrayList<String>) permissionsList;
    }

    public SearchQuery getPreviousQuery() {
        return previousQuery;
    }

    public SearchQuery getQuery() {
        return query;
    }

    public List<CardResponse> getTrendingNews() {
        return trendingNews;
    }

    public CardResponse getTrendingResponse() {
        return trendingResponse;
    }

    public void setCardResponse(CardResponse cardResponse) {
        this.cardResponse = cardResponse;
    }

    public void setDDB(String ddb) {
        this.ddb = ddb;
    }

    public void setPreviousQuery(SearchQuery previousQuery) {
        this.previousQuery = previousQuery;
    }

    public void setQuery(SearchQuery query) {
        this.query = query;
    }

    public void setTrendingNews(List<CardResponse> trendingNews) {
        this.trendingNews = trendingNews;
    }

    public void setTrendingResponse(CardResponse trendingResponse) {
        this.trendingResponse = trendingResponse;
    }
}
