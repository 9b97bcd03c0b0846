package com.yahoo.search.yhssdk.interfaces;

import com.yahoo.search.yhssdk.data.SearchQuery;

/**
 * Allows the developer make their own UI that respond to changes in the search
 * input and its suggestions.
 */
public interface ISearchBarListener {

    /**
     * When there is no more query suggestions to show, we want to hide the suggestion layout.
     */
    void onHideSuggestions();

    /**
     * Called when the query suggestions should be shown.
     */
    void shouldShowSuggestions();

    /**
     * When the user issues a query either through the input or suggestion,
     * then this will be called.
     *
     * @param searchQuery the query that was actually used
     * @param query The final query string  as seen by the User
     * @param type The type of query submission.
     */
    void onSubmitQuery(SearchQuery searchQuery, String query, String type);

}
