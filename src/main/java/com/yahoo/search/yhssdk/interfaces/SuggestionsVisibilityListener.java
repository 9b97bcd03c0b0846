package com.yahoo.search.yhssdk.interfaces;

/** The host of the suggestion list: shows the list while the search box is edited and hides it afterwards. */
public interface SuggestionsVisibilityListener {

    void shouldShowSuggestions();

    void onHideSuggestions();
}
