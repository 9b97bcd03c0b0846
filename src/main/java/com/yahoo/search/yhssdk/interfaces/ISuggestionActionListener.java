package com.yahoo.search.yhssdk.interfaces;

import android.text.SpannableString;

import com.yahoo.search.yhssdk.data.SearchAssistData;
import com.yahoo.search.yhssdk.data.SearchQuery;

/**
 * Other facets of the suggestion section besides the regular results
 * that would also benefit from their own callback methods.
 */
public interface ISuggestionActionListener {
    /**
     * Called for the clear-all and show-all history items, which are separate from the suggestion
     * clicks.
     */
    void onClearAllHistory();

    void onShowAllHistory();

    void onSuggestionItemClicked(SearchQuery searchQuery, SearchAssistData data);

    /**
     * Gets styled text to append, not a plain string.
     */
    void onAppendSuggestionItem(SpannableString text);
}
