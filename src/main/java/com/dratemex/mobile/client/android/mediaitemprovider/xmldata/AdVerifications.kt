/*
 * Holds a list of Verification entries, empty by default, and exposes a filtered view of it.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.xmldata

import com.dratemex.mobile.client.android.InternalApi
import kotlinx.parcelize.Parcelize
import android.os.Parcelable

@InternalApi @Parcelize
data class AdVerifications(val verificationObj:List<Verification> = listOf()) : Parcelable {
    /**
     * Recomputed on each read, keeping only entries whose isNotEmpty() returns true.
     */
    val verification :List<Verification>
        get(){
            return verificationObj.filter { it.isNotEmpty() }
        }
}
