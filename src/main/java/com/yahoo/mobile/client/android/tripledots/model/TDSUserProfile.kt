package com.yahoo.mobile.client.android.tripledots.model

import com.yahoo.mobile.client.android.tripledots.TDSLog
import java.util.Locale

/**
 * The model representing a user profile.
 */

data class TDSUserProfile(
    val yahooUser: TDSYahooUser? = null,
    val b2bUser: TDSB2bUser? = null,
    val jomaUser: TDSJomaUser? = null
) {

    // [TDS]
    // token here should only be set by TDS,
    internal var token: Token? = null

    val imUserId: String? get() = token?.imUserId

    /**
     * Upper-cased with a fixed English locale so the id does not change under locales with
     * different casing rules; null when no token is set.
     */
    val registerId: String? get() {
        val registerId = imUserId?.uppercase(Locale.ENGLISH)
        TDSLog.d("TDSUserProfile", "getRegisterId():$registerId")
        return registerId
    }
}
