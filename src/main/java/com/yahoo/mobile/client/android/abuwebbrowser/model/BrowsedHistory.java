/*
 * Holds one browsing-history entry (page title, host, URL, touch icon URL and browse time). Every
 * field is fixed by the constructor except the touch icon URL, which the setter can replace later.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.model;

public class BrowsedHistory {
    private String pageTitle;
    private String host;
    private String url;
    private String touchIconUrl;
    private long browsedTime;

    public BrowsedHistory(String pageTitle, String host, String url, String touchIconUrl, long browsedTime) {
        this.pageTitle = pageTitle;
        this.host = host;
        this.url = url;
        this.touchIconUrl = touchIconUrl;
        this.browsedTime = browsedTime;
    }

    public long getBrowsedTime() {
        return browsedTime;
    }

    public String getHost() {
        return host;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public String getTouchIconUrl() {
        return touchIconUrl;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Only mutable field, so the icon URL can be filled in or replaced after the entry is created;
     * null is stored as given.
     */
    public void setTouchIconUrl(String touchIconUrl) {
        this.touchIconUrl = touchIconUrl;
    }
}
