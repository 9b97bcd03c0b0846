/*
 * Payload that names which TDSFeatureHintType hint an item should show.
 */
package com.yahoo.mobile.client.android.tripledots.adapter.payload

import com.yahoo.mobile.client.android.tripledots.utils.TDSFeatureHintType

class ShowFeatureHintPayload(
    val type: TDSFeatureHintType
)
