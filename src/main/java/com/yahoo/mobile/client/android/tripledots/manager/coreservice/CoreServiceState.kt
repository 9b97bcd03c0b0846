/*
 * Immutable holder for core service state, made up of the partner service state alone.
 */
package com.yahoo.mobile.client.android.tripledots.manager.coreservice

data class CoreServiceState(
    val partnerServiceState: PartnerServiceState
)
