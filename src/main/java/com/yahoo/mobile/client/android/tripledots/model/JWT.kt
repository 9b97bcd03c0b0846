package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The decoded parts of a JSON Web Token, read from JSON by JWTUtils and kept in [Token].
 */
class JWT {

    /**
     * The token's header: signing algorithm and token type.
     */
    @Parcelize
    data class Header(
        val alg: String? = null,
        val typ: String? = null
    ) : Parcelable

    /**
     * The token's claims; exp is the expiry time in seconds since the epoch.
     */
    @Parcelize
    data class Payload(
        val exp: String? = null
    ) : Parcelable
}
