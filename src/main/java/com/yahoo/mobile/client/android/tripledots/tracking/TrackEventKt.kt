/*
 * Holds lastScreen, the screen of the most recent screen-view send, and a formatter that joins
 * category ids by ascending level with commas, skipping null ids.
 */
package com.yahoo.mobile.client.android.tripledots.tracking

import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectCategory

internal var lastScreen: TrackScreen? = null

@VisibleForTesting
fun List<TDSBizConnectCategory>.convertToI13nValue(): String =
    sortedBy { it.level }
        .mapNotNull { it.id }
        .joinToString(",")
