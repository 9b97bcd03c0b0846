/*
 * A parcelable ad made of an id and its InLine element. The creativeId, verification and
 * durationInMS properties are not stored here; each access reads them from inlineTag.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.xmldata

import android.os.Parcelable
import com.dratemex.mobile.client.android.InternalApi
import kotlinx.parcelize.Parcelize

@InternalApi
@Parcelize
data class Ad(
    val id: String = "",
    val inlineTag: InLine = InLine()
) : Parcelable {
    val creativeId: String
        get() = inlineTag.creativeId

    val verification: List<Verification>
        get() = inlineTag.verification

    val durationInMS: Long
        get() = inlineTag.durationInMS
}
