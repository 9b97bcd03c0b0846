package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

/**
 * Abstract class for loading data for the Search Results Page (SRP).
 *
 * It defines the [load] function to handle the loading of SRP data based on the provided search condition.
 * The default implementation is [MNCDefaultSrpDataSource]. We can implement our own.
 */
abstract class MNCSrpDataSource {
    /**
     * Implementations return a handle whose cancel() stops this pending load.
     */
    abstract fun load(conditionData: MNCSearchConditionData, listener: IMNCSrpDataLoadedListener): MNCCancellableRequest
}
