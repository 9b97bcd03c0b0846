/*
 * Holds one layout entry; isValid needs non-empty colour values and products, and the other fields
 * may be null.
 */
package com.yahoo.mobile.client.android.mcs.model

class MCSLayout(
    val slogan: String?,
    val hsvMainColor: List<Float>?,
    val mcsProducts: List<MCSLayoutProduct>?,
    val theme: String?,
    val layout: String?
) {
    fun isValid(): Boolean {
        return !hsvMainColor.isNullOrEmpty() && !mcsProducts.isNullOrEmpty()
    }
}
