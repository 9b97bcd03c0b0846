/*
 * Holds mutable, parcelable preview metadata for a web page and judges it usable only when url,
 * title and host are all non-empty.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import com.yahoo.mobile.client.android.tripledots.TDSLog
import kotlinx.parcelize.Parcelize

@Parcelize
data class WebPageMeta(
    var url: String? = null,
    var title: String? = null,
    var description: String? = null,
    var imageUrl: String? = null,
    var host: String? = null
) : Parcelable {

    val isValid: Boolean
        get() {
            return (!url.isNullOrEmpty() && !title.isNullOrEmpty() && !host.isNullOrEmpty())
                .also {
                    // Only a failed check is logged, so valid metadata reads silently; description
                    // and imageUrl may be empty.
                    if (it.not()) {
                        TDSLog.i(TAG, "isValid(): $it")
                    }
                }
        }

    companion object {
        private const val TAG = "WebPageMeta"
    }
}
