/*
 * Builds a TDSRandomUser from a PapiRandomUser, passing name and avatar by position, so their
 * order must match the constructor.
 */
package com.yahoo.mobile.client.android.tripledots.network.converter

import com.yahoo.mobile.client.android.tripledots.model.TDSRandomUser
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiRandomUser

internal class PapiRandomUserConverter {
    fun toRandomUser(papiRandomUser: PapiRandomUser): TDSRandomUser =
        TDSRandomUser(papiRandomUser.name, papiRandomUser.avatar)
}
