/*
 * Key lambda for the train list. It looks up the data at the index and passes the index and the
 * data to the supplied key function, and that function's result becomes the row's key.
 */
package com.yahoo.mobile.client.android.traffic.railway.ui.result

import com.yahoo.mobile.client.android.traffic.railway.TrainScheduleResultViewModel

internal class TrainListItemKey(
    private val key: Function2<Int, TrainScheduleResultViewModel.TrainsTab.TrainData, Any>,
    private val items: List<TrainScheduleResultViewModel.TrainsTab.TrainData>
): Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        val data = items[index]
        return key(index, data)
    }
}
