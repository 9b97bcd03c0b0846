/*
 * One prism result item; every field is nullable, so absent keys stay null.
 */
package com.yahoo.mobile.client.android.monocle.model.prism

import androidx.annotation.Keep

@Keep
data class PrismItem (
    val url: String? = null,
    val title: String? = null,
    val price: String? = null,
    val imageUrl: String? = null,
    val id: String? = null
)
