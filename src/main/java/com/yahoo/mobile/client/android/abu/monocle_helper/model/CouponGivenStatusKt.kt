/*
 * Turns a status string into a CouponGivenStatus by matching enum names without regard to case,
 * and falls back to NA.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.model

fun String.toCouponGivenStatus(): CouponGivenStatus {
    val string = this.lowercase()
    // For example, "Success" matches SUCCESS, while "pending" gives index -1 and so becomes NA.
    return CouponGivenStatus.values()
        .indexOfFirst { string == it.name.lowercase() }
        .let { index -> CouponGivenStatus.values().getOrElse(index, CouponGivenStatus.NA) }
}

private fun Array<CouponGivenStatus>.getOrElse(index: Int, default: CouponGivenStatus) =
    if (index in this.indices) {
        this[index]
    } else {
        default
    }
