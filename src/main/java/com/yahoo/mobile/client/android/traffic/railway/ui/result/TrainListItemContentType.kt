/*
 * Content-type lambda for the train list that returns null for every index, so all rows share the
 * same content type.
 */
package com.yahoo.mobile.client.android.traffic.railway.ui.result

import com.yahoo.mobile.client.android.traffic.railway.TrainScheduleResultViewModel

internal class TrainListItemContentType(
    private val items: List<TrainScheduleResultViewModel.TrainsTab.TrainData>
): Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // The lookup still throws for an index that is out of range before null is returned.
        items[index] // items have no content type
        return null
    }
}
