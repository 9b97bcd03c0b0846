/*
 * Holds a user search query string plus an optional search URL, query parameters, offset and fr2,
 * and is Parcelable for passing between Android components. Only the first four fields are
 * parceled, so fr2 is null in any copy rebuilt from a Parcel. equals compares those same four
 * fields, and hashCode uses three of them.
 */
package com.yahoo.search.yhssdk.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model class used for holding user input search queries
 *
 */
public class SearchQuery implements Parcelable {

    public static final Creator<SearchQuery> CREATOR = new Creator<SearchQuery>() {
        @Override
        public SearchQuery createFromParcel(Parcel in) {
            return new SearchQuery(in);
        }

        @Override
        public SearchQuery[] newArray(int size) {
            return new SearchQuery[size];
        }
    };

    private String queryString;

    private String searchUrl;

    private String queryParameters;

    private String offset;

    private String fr2;

    public SearchQuery(String query) {
        this.queryString = query;
    }

    /**
     * Reads the four strings in the order writeToParcel writes them; changing either order without
     * the other mismatches every field.
     */
    public SearchQuery(Parcel in) {
        queryString = in.readString();
        searchUrl = in.readString();
        queryParameters = in.readString();
        offset = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Requires the exact class, so a subclass instance never equals a SearchQuery.
        if (o == null || SearchQuery.class != o.getClass())
            return false;
        SearchQuery that = (SearchQuery) o;

        if (queryString != null ? !queryString.equals(that.queryString) : that.queryString != null)
            return false;
        if (searchUrl != null ? !searchUrl.equals(that.searchUrl) : that.searchUrl != null)
            return false;
        if (queryParameters != null ? !queryParameters.equals(that.queryParameters) : that.queryParameters != null)
            return false;
        // fr2 is never compared, so queries differing only in fr2 are equal.
        if (offset != null) {
            return offset.equals(that.offset);
        }
        return that.offset == null;
    }

    public String getFr2() {
        return fr2;
    }

    public String getOffset() {
        return offset;
    }

    public String getQueryParameters() {
        return queryParameters;
    }

    public String getQueryString() {
        return queryString;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    @Override
    public int hashCode() {
        // offset is left out, which still keeps equal objects on equal hashes since equals also
        // requires matching queryString, searchUrl and queryParameters; two queries differing only
        // in offset simply collide.
        int result = queryString != null ? queryString.hashCode() : 0;
        result = 31 * result + (searchUrl != null ? searchUrl.hashCode() : 0);
        result = 31 * result + (queryParameters != null ? queryParameters.hashCode() : 0);
        return result;
    }

    public void setFr2(String fr2) {
        this.fr2 = fr2;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setQueryParameters(String queryParameters) {
        this.queryParameters = queryParameters;
    }

    public void setQueryString(String queryString) {
        this.queryString = queryString;
    }

    public void setSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // fr2 is not written, matching the Parcel constructor, which does not read it.
        dest.writeString(queryString);
        dest.writeString(searchUrl);
        dest.writeString(queryParameters);
        dest.writeString(offset);
    }
}
