package com.yahoo.mobile.client.android.monocle.view

import androidx.annotation.VisibleForTesting

/**
 * This interface serves as a way to retrieve information from the table view to be able to make
 * assertions in tests
 */
@VisibleForTesting
public interface TableTestInfoRetriever {
    /**
     * Returns the number of rows inside of the table view that are visible according to the bounds
     * of the visible area.
     */
    public  fun getVisibleRowCount(): Int
}
