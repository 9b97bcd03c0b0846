/*
 * Callback that receives the updated filter set, the single filter that changed and the title of
 * that filter's section.
 */
package com.yahoo.mobile.client.android.monocle.view.listener

import com.yahoo.mobile.client.android.monocle.uimodel.IMNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

interface OnFilterChangedListener {
    fun onFiltersChanged(filterSet: IMNCUiFilterSet, changedFilter: MNCUiFilter, sectionTitle: String)
}
