package com.yahoo.mobile.client.android.monocle.pricecomparison.network.datasource

import com.yahoo.mobile.client.android.monocle.network.MNCCancellableRequest
import com.yahoo.mobile.client.android.monocle.pricecomparison.network.listener.IMNCPartnerSrpDataLoadedListener
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData

/**
 * Base for the partner search-result sources; each subclass starts its own asynchronous load and
 * reports through the listener rather than returning data.
 */
abstract class PartnerSrpDataSource {
    /**
     * Try to load the SRP data with the pass-in search condition.
     *
     * @param conditionData the SRP search condition.
     * @param listener The listener to handle success and failure.
     * @return a cancellable request handle
     */
    abstract fun load(
        conditionData: MNCPartnerSearchConditionData,
        listener: IMNCPartnerSrpDataLoadedListener
    ): MNCCancellableRequest
}
