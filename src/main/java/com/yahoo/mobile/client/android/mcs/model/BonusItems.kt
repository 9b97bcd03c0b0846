/*
 * Five nullable strings for one bonus entry; toString prints every field, showing null for any
 * that is absent.
 */
package com.yahoo.mobile.client.android.mcs.model

data class BonusItems(
    val pid: String? = null,
    val pic: String? = null,
    val url: String? = null,
    val itemDesc: String? = null,
    val bonus: String? = null
) {
    override fun toString(): String {
        return "BonusItems(pid=$pid, pic=$pic, url=$url, itemDesc=$itemDesc, bonus=$bonus)"
    }
}
