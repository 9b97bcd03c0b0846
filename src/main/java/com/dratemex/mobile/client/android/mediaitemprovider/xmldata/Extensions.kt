/*
 * Parcelable wrapper around one Extension, which defaults to an empty Extension.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.xmldata

import android.os.Parcelable

import com.dratemex.mobile.client.android.InternalApi

import kotlinx.parcelize.Parcelize

@InternalApi
@Parcelize
data class Extensions(
        val extension: Extension = Extension()
) : Parcelable {

    /**
     * Forwards two levels down, through Extension to its AdVerifications list.
     */
    val verification: List<Verification> get() = extension.verification
}
