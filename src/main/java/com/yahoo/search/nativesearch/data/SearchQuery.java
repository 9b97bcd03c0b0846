/*
 * Search query that extends Query and can travel between Android components as a Parcel. It keeps
 * the query string, search URL, suggestion type and pvid next to the inherited parameter map
 * mQueryParameters. Several getters read typed values from that map with fallbacks. Every
 * constructor ends with refreshPvid, which may advance the NSInstrumentationManager singleton's
 * pvid and then copies it in, so creating queries changes that shared state. writeToParcel and the
 * Parcel constructor must keep the same field order.
 */
package com.yahoo.search.nativesearch.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.mobile.android.broadway.model.Query;
import com.yahoo.search.nativesearch.instrumentation.NSInstrumentationManager;
import com.yahoo.search.nativesearch.ui.fragment.SearchContainerFragment;

import java.util.Map;
import java.util.Set;

import com.yahoo.search.nativesearch.util.StringUtils;

/**
 * Search Query
 *
 */
public class SearchQuery extends Query implements Parcelable {

    /**
     * Parcelable entry point. Each element is rebuilt through the Parcel constructor.
     */
    public static final Creator<SearchQuery> CREATOR = new Creator() {
        public SearchQuery createFromParcel(Parcel in) { return new SearchQuery(in); }

        public SearchQuery[] newArray(int size) { return new SearchQuery[size]; }

    };
    /**
     * Returned by getQueryType when no "query_type" parameter is present.
     */
    private final String queryType = "query_type_not_declared";
    private final String queryString;
    private final String searchUrl;
    private       String suggestionType;
    private       String pvid;

    /**
     * Copies the query context, every parameter and the tracking id. The query string is taken
     * from the "query" parameter's toString, or "" when that key is absent. The suggestion type
     * starts empty.
     */
    public SearchQuery(Query query) {
        super(query.getQueryContext());

        Map queryParameters = query.getQueryParameters();
        for (Map.Entry entry : (Set<Map.Entry>) queryParameters.entrySet()) {
            this.addQueryParameter((String) entry.getKey(), entry.getValue());
        }

        this.setTrackingId(query.getTrackingId());
        if (queryParameters.containsKey("query")) {
            this.queryString = queryParameters.get("query").toString();
        } else {
            this.queryString = "";
        }

        this.searchUrl = "";
        this.suggestionType = "";
        this.refreshPvid();
    }

    /**
     * Defaults the suggestion type to "suggest_web". The URL starts empty.
     */
    public SearchQuery(String query) {
        this.queryString = query;
        this.searchUrl = "";
        this.suggestionType = "suggest_web";
        this.refreshPvid();
    }

    /**
     * Takes only the query string, URL and suggestion type from sQuery. Its parameters and pvid
     * are not carried over here, and the pvid comes from refreshPvid.
     */
    public SearchQuery(SearchQuery sQuery) {
        this.queryString = sQuery.getQueryString();
        this.searchUrl = sQuery.getSearchUrl();
        this.suggestionType = sQuery.getSuggestionType();
        this.refreshPvid();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.queryString);
        out.writeString(this.searchUrl);
        out.writeString(this.suggestionType);
        out.writeString(this.pvid);
        out.writeMap(this.mQueryParameters);
    }

    public SearchQuery(Parcel in) {
        this.queryString = in.readString();
        this.searchUrl = in.readString();
        this.suggestionType = in.readString();
        this.pvid = in.readString();
        in.readMap(this.mQueryParameters, Object.class.getClassLoader());
        // Runs after the pvid was read, so the parcelled value is replaced by the manager's
        // current pvid. For a non-empty query, a new pvid is generated first.
        this.refreshPvid();
    }

    /**
     * Gets query string
     *
     * @return query string
     */
    public String getQueryString() {
        return this.queryString;
    }

    /**
     * Gets search url
     *
     * @return search url
     */
    public String getSearchUrl() {
        return this.searchUrl;
    }

    /**
     * Gets query type
     *
     * @return return query type
     */
    public String getQueryType() {
        return this.getQueryParameters().containsKey("query_type") ? (String) this.getQueryParameters()
                .get("query_type") : this.queryType;
    }

    /**
     * Gets suggestion type
     *
     * @return suggestion type
     */
    public String getSuggestionType() {
        return this.suggestionType;
    }

    /**
     * Updates the pvid unless the query string is empty,
     * then stores the current pvid.
     */
    private void refreshPvid() {
        // With an empty query string, no new pvid is generated, so this query shares whatever pvid
        // the manager already holds.
        if (!StringUtils.isEmpty(this.queryString)) {
            NSInstrumentationManager.getInstance().updatePvid();
        }

        this.pvid = NSInstrumentationManager.getInstance().getPvid();
    }

    /**
     * Gets pvid
     *
     * @return a pvid instance
     */
    public String getPvid() {
        return this.pvid;
    }

    /**
     * Gets FR2
     *
     * @return FR2
     */
    public String getFr2() {
        // Cast directly from the parameter map, without the String check that getQueryParameter
        // does.
        return (String) this.mQueryParameters.get("fr2");
    }

    /**
     * Gets query parameter
     *
     * @param key query parameter key
     *
     * @return query parameter value
     */
    public String getQueryParameter(String key) {
        // Missing keys and non-String values both give "". For example, an Integer 5 stored under
        // a key returns "".
        return this.mQueryParameters.containsKey(key) && this.mQueryParameters.get(key) instanceof String ? (String) this
                .mQueryParameters.get(key) : "";
    }

    /**
     * Removes query parameter
     *
     * @param paramName query parameter name
     */
    public void removeQueryParameter(String paramName) {
        if (this.mQueryParameters.containsKey(paramName)) {
            this.mQueryParameters.remove(paramName);
        }

    }

    /**
     * Gets vertical
     *
     * @return vertical
     */
    public SearchContainerFragment.Pivot getVertical() {
        // Falls back to WEB when "vertical" is absent or null, or when it does not name a Pivot
        // constant. Otherwise the value is trimmed and upper-cased first, so " web" becomes "WEB".
        SearchContainerFragment.Pivot result = SearchContainerFragment.Pivot.WEB;
        if (this.getQueryParameters().containsKey("vertical") && this.getQueryParameters().get("vertical") != null) {
            try {
                result = SearchContainerFragment.Pivot.valueOf(this.getQueryParameters().get("vertical").toString().trim().toUpperCase());
            } catch (IllegalArgumentException | NullPointerException e) {
                result = SearchContainerFragment.Pivot.WEB;
            }
        }

        return result;
    }

    /**
     * Sets pvid
     *
     * @param pvid pvid instance
     */
    public void setPvid(String pvid) {
        this.pvid = pvid;
    }

    /**
     * Sets suggest type
     *
     * @param suggestionType suggestion type
     */
    public void setSuggestionType(String suggestionType) {
        this.suggestionType = suggestionType;
    }

    /**
     * Gets query string
     *
     * @return query string
     */
    @Override
    public String toString() {
        // Returns only the raw query string, so parameters and pvid do not appear in logs or
        // concatenation.
        return this.queryString;
    }

    /**
     * Describes the parcel contents
     *
     * @return always zero
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
