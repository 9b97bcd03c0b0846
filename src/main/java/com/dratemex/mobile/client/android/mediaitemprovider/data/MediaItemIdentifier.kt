/*
 * Parcelable contract that identifies a media item by a required id, plus optional URL parts,
 * instrumentation and breadcrumb.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data

import android.os.Parcelable
import com.dratemex.mobile.client.android.InternalApi

interface MediaItemIdentifier : Parcelable {

    val id: String

    val baseUrl: String?

    val queryString: String?

    val mediaItemInstrumentation: MediaItemInstrumentation?

    @InternalApi
    val breadcrumb: String?
}
