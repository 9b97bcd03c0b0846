/*
 * Parcelable contract for per-item interaction settings such as skip offset, seek permission and a
 * click URL.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data

import android.os.Parcelable

interface InteractionConfig : Parcelable {

    val allowSkipOffset: Float

    val allowSeek: Boolean

    val chromeLess: Boolean

    val clickUrl: String?
}
