/*
 * Wraps one non-null string id in a data class, which gives value equality and copy.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

data class PapiChannelFeelingRequest(val id: String)
