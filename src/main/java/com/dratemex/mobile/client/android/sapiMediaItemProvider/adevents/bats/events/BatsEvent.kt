package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.BatsEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data.CommonSapiBatsData

/*
 A BATS event carrying the common SAPI data, which it hands to a BatsEventProcessor for output.
 */
@InternalApi
interface BatsEvent: TransformForBats {
    /**
     * Every event carries the shared SAPI fields. Each implementation puts them first in its
     * transformForBats map.
     */
    val commonSapiBatsData: CommonSapiBatsData
    /**
     * Implementations call back into the processor with their own concrete type.
     */
    fun process(batsEventProcessor: BatsEventProcessor)
}
