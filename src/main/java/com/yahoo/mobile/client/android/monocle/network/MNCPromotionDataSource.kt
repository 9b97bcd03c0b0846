package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.uimodel.MNCPromotionsConditionData

/**
 * Abstract class for loading promotion data.
 *
 * Implementations of this class should override the [load] function to handle the loading of promotion data.
 * The default implementation is [MNCDefaultPromotionDataSource]. We can implement our own.
 */
abstract class MNCPromotionDataSource {
    /**
     * Implementations must return a handle whose cancel() stops the pending request.
     */
    abstract fun load(conditionData: MNCPromotionsConditionData,
                      listener: IMNCPromotionDataLoadedListener): MNCCancellableRequest
}
