package com.yahoo.search.yhssdk.data;

/** One trending search: the term, its category and link, and the optional info title and icon shown with it. */
public class TrendingData {

    private final String searchTerm;
    private final String category;
    private String searchLink;
    private String infoTitle;
    private String infoIcon;

    public TrendingData(String searchTerm, String category) {
        this.searchTerm = searchTerm;
        this.category = category;
    }

    public void setSearchLink(String searchLink) {
        this.searchLink = searchLink;
    }

    public void setInfoTitle(String infoTitle) {
        this.infoTitle = infoTitle;
    }

    public void setInfoIcon(String infoIcon) {
        this.infoIcon = infoIcon;
    }
}
