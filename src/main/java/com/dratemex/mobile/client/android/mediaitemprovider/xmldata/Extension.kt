/*
 * Parcelable extension record holding a type string and ad verifications, each defaulting to an
 * empty value.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.xmldata

import android.os.Parcelable

import com.dratemex.mobile.client.android.InternalApi

import kotlinx.parcelize.Parcelize

@InternalApi
@Parcelize
data class Extension(
        val type: String = "",
        val adVerifications: AdVerifications = AdVerifications()
) : Parcelable {

    /**
     * Computed on every access rather than stored, so it always mirrors adVerifications.
     */
    val verification: List<Verification> get() = adVerifications.verification
}
