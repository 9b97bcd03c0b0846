package com.yahoo.search.nativesearch.footer;

/** The tabs of the search footer (ISearchFooter) that SearchActivity reacts to. */
public enum FooterTab {
    HOME,
    SEARCH,
    SETTING
}
