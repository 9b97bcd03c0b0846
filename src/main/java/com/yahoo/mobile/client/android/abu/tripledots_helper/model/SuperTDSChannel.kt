/*
 * Wraps a TDSChannel and exposes only its id, image URL, member total and subject, each read from
 * the channel on every access.
 */
package com.yahoo.mobile.client.android.abu.tripledots_helper.model

import androidx.compose.runtime.internal.StabilityInferred
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel

@StabilityInferred(parameters = 0)
data class SuperTDSChannel(private val channel: TDSChannel) {

    val id: String?
        get() = channel.id
    val imageUrl: String?
        get() = channel.imageUrl
    val memberTotal: Long?
        get() = channel.memberTotal
    val subject: String?
        get() = channel.subject
}
