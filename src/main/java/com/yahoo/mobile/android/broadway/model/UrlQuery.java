package com.yahoo.mobile.android.broadway.model;

import android.net.Uri;
import android.text.TextUtils;

/**
 * This class encapsulates the parameters surrounding a query for urls
 */
public class UrlQuery extends Query {

    private static final String QUERY_KEY = "query";

    private final Uri mUri;

    /**
     * Constructor that takes the url of the query
     *  @param uri - The url of the query
     */
    public UrlQuery(final Uri uri) {
        // Null is accepted here, but isAbsolute and isRelative will throw NullPointerException on
        // a null URI.
        mUri = uri;
    }

    /** Getter method for the URL
     * @return the URL
     */
    public Uri getUri() {
        return mUri;
    }

    /** check if the url is absolute
     * @return true if absolute, false otherwise
     */
    public boolean isAbsolute() {
        return mUri.isAbsolute();
    }

    /** check if the url is relative
     * @return true if relative, false otherwise
     */
    public boolean isRelative() {
        return mUri.isRelative();
    }

    /**
     * Method to get the query string as the representation of this class
     *
     * @return The query string portion of the url
     */
    @Override
    public String toString() {
        if (mUri == null) {
            return null;
        }
        final String queryParameter = mUri.getQueryParameter(QUERY_KEY);
        // The "query" parameter is preferred; when it is missing or empty, the whole URI is
        // returned as text.
        return TextUtils.isEmpty(queryParameter) ? mUri.toString() : queryParameter;
    }
}
