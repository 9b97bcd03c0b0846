/*
 * Pairs the Snoopy analytics manager with the factory parameters; AdEventProcessorsInit builds one
 * for each resolved break and reads only snoopyManager when installing the processor.
 */
package com.yahoo.mobile.client.android.adevtprocessors

import com.dratemex.mobile.client.android.InternalApi
import com.yahoo.mobile.client.android.adevtprocessors.processors.AdEventProcessorsFactoryParms
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager

@InternalApi
data class AdEventProcessorsInitParms(
    val snoopyManager: SnoopyManager,
    val adEventProcessorsFactoryParms: AdEventProcessorsFactoryParms
)
