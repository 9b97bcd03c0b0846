/*
 * Parcelable contract carrying an optional video request type string.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data

import android.os.Parcelable

interface MediaItemInstrumentation: Parcelable {
    val videoReqType: String?
}
