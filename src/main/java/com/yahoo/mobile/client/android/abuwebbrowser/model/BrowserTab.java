/*
 * Holds a browser tab's state: its list of URLs, last page title and image URI, creation and
 * last-open times, and an optional guid. The current URL is not stored separately; getUrl takes it
 * from the last entry of the URL list.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.model;

import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * model for tab information
 */
public class BrowserTab {
    private String lastPageTitle;
    private ArrayList<String> urls;
    private String lastPageImgUri;
    private long createTabTime;
    private long lastOpenTime;
    private String guid;

    public BrowserTab(String lastPageTitle, ArrayList<String> urls, String lastPageImgUri, long createTabTime,
            long lastOpenTime, @Nullable String guid) {
        this.lastPageTitle = lastPageTitle;
        // The list is stored by reference, not copied, so later changes by the caller show through
        // getUrl and getUrls.
        this.urls = urls;
        this.lastPageImgUri = lastPageImgUri;
        this.createTabTime = createTabTime;
        this.lastOpenTime = lastOpenTime;
        this.guid = guid;
    }

    public long getCreateTabTime() {
        return createTabTime;
    }

    public String getGuid() {
        return guid;
    }

    public long getLastOpenTime() {
        return lastOpenTime;
    }

    public String getLastPageImgUri() {
        return lastPageImgUri;
    }

    public String getLastPageTitle() {
        return lastPageTitle;
    }

    @Nullable
    public String getUrl() {
        // A null or empty list yields null; otherwise the last element is returned, e.g. urls [a,
        // b, c] gives c.
        if (urls == null || urls.isEmpty()) {
            return null;
        }
        return urls.get(urls.size() - 1);
    }

    public ArrayList<String> getUrls() {
        return urls;
    }
}
