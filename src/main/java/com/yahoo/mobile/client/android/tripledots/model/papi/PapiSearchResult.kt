/*
 * Wraps a list of hit messages, and Parcelize generates the Parcelable code so it can be placed in
 * Bundles.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PapiSearchResult(
    var hitMessagesPerType: List<PapiHitMessage>
) : Parcelable
