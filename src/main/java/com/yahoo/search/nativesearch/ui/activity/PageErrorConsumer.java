package com.yahoo.search.nativesearch.ui.activity;

import com.yahoo.search.nativesearch.data.LocalFilterOption;

import java.util.List;

import support.FilterAdapter;

/**
 * Takes the filter bar's taps for the local screen: re-runs the page's query with the selected
 * filters.
 */
final class PageErrorConsumer implements FilterAdapter.FilterTapListener {
    private final LocalActivity activity;

    PageErrorConsumer(LocalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFiltersTapped(List<LocalFilterOption> selectedFilters) {
        LocalActivity.applySelectedFilters(activity);
    }
}
