/*
 * Holds one web search item as a URL and a title, stored as given with no checks.
 */
package com.yahoo.search.yhssdk.data.share;

/**
 * Data structure for web search item.
 */

public class WebSearchResult {

    private String title;
    private String url;

    /**
     * Requires the URL up front; the title stays null until setTitle is called.
     */
    public WebSearchResult(final String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
