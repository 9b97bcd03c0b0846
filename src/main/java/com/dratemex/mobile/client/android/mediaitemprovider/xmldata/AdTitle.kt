/*
 * Wraps one ad-title string, empty by default, as a parcelable value.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.xmldata

import com.dratemex.mobile.client.android.InternalApi
import kotlinx.parcelize.Parcelize
import android.os.Parcelable

@InternalApi @Parcelize
data class AdTitle(val adTitle: String ="") : Parcelable
