/*
 * Turns typed text into autocomplete hint rows for an AssistRecyclerAdapter. performFiltering
 * fetches suggestions from the search service client (Filter runs it on a worker thread) and
 * returns null when there are none. publishResults runs on the UI thread: it either resets the
 * adapter's constraint and replaces its items with hint items from parseHintItems, or clears the
 * adapter.
 */
package com.yahoo.mobile.client.android.abu.core.view.helper;

import android.widget.Filter;

import com.yahoo.mobile.client.android.abu.core.network.SearchServiceClient;
import com.yahoo.mobile.client.android.abu.core.view.adapter.AssistRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Filter class for filtering search strings & populating suggested auto-complete strings
 */
public class AssistFilter extends Filter {
    private AssistRecyclerAdapter assistAdapter;

    public AssistFilter(AssistRecyclerAdapter assistAdapter) {
        this.assistAdapter = assistAdapter;
    }

    /**
     *
     * @param filterResults results holding a list of search strings
     * @return list of AssistItems of type ViewType.TYPE_HINT
     */
    protected List<AssistRecyclerAdapter.AssistItem> parseHintItems(FilterResults filterResults) {
        // Unchecked cast: values is only ever the List<String> stored by performFiltering, and
        // publishResults calls this only when values is non-null.
        List<String> suggestions = (List<String>)filterResults.values;

        List<AssistRecyclerAdapter.AssistItem> hintItems = new ArrayList<>();
        for(String suggestion : suggestions) {
            // Each suggestion becomes one TYPE_HINT item in service order, e.g. ["cat", "car"]
            // gives two hint rows, cat first.
            hintItems.add(new AssistRecyclerAdapter.AssistItem.Builder()
                    .setItemText(suggestion)
                    .setType(AssistRecyclerAdapter.ViewType.TYPE_HINT.ordinal()).build());
        }

        return hintItems;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        List<String> suggestions = SearchServiceClient.getInstance().getSearchSuggestions(charSequence.toString());

        // An empty suggestion list yields null rather than empty results, and publishResults
        // treats null as the signal to clear the adapter.
        FilterResults filterResults = null;
        if(suggestions.size() > 0) {
            filterResults = new FilterResults();
            filterResults.count = suggestions.size();
            filterResults.values = suggestions;
        }

        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        if(filterResults != null && filterResults.values != null) {
            //populate the dropdown menu of suggestions and sets the adapter's search text.
            assistAdapter.resetConstraint(charSequence.toString());
            assistAdapter.replaceAll(parseHintItems(filterResults));
        } else {
            assistAdapter.clear();
        }
    }

}
