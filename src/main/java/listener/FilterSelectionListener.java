package listener;

import com.yahoo.search.nativesearch.data.LocalFilterOption;

/**
 * Told when a local filter is selected or deselected on the filter page.
 */
public interface FilterSelectionListener {
    void onFilterSelectionChanged(LocalFilterOption filter, boolean shouldSelect);
}
