/*
 * Parcelable holder for a channel's id, its type and a list of TDSMessage hits, so it can travel
 * in Android bundles or intents.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

import android.os.Parcelable

import com.yahoo.mobile.client.android.tripledots.model.TDSMessage

import kotlinx.parcelize.Parcelize

@Parcelize
data class PapiHitChannel(var channelId: String? = null,
                         var channelType: String? = null,
                         var hitMessages: List<TDSMessage>? = null): Parcelable {

}
