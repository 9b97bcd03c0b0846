/*
 * Nullable image URL and link; @Keep stops shrinking from removing or renaming the class.
 */
package com.yahoo.mobile.client.android.mcs.model

import androidx.annotation.Keep

@Keep
data class Banner(
    val imgUrl: String? = null,
    val imgLink: String? = null
) {
    override fun toString(): String {
        return "Banner(imgUrl=$imgUrl, imgLink=$imgLink)"
    }
}
