/*
 * One promise; isValid needs img, shortTitle and shortDescription all non-blank, and url is not
 * checked.
 */
package com.yahoo.mobile.client.android.mcs.model

class MCSPromise(
    val img: String?,
    val shortTitle: String?,
    val shortDescription: String?,
    val url: String?
) {
    fun isValid(): Boolean {
        return !(img.isNullOrBlank() || shortTitle.isNullOrBlank() || shortDescription.isNullOrBlank())
    }
}
