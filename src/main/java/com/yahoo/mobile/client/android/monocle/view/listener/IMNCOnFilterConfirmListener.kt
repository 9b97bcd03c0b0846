/*
 * Callback that receives the confirmed filter type together with the resulting UI filter set.
 */
package com.yahoo.mobile.client.android.monocle.view.listener

import com.yahoo.mobile.client.android.monocle.model.MNCFilterType
import com.yahoo.mobile.client.android.monocle.uimodel.IMNCUiFilterSet

interface IMNCOnFilterConfirmListener {
    fun onFiltersConfirmed(filterType: MNCFilterType, filterSet: IMNCUiFilterSet)
}
