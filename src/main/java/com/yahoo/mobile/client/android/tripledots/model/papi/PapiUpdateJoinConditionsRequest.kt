/*
 * Wraps join conditions in a single joinConditions field for an update request body.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

data class PapiUpdateJoinConditionsRequest (
    val joinConditions: PapiChannelJoinConditions
)
