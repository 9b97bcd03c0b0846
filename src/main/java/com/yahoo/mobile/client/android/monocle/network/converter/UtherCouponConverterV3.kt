/*
 * Converts Uther coupons looked up in a map into app coupon models. Both public methods share one
 * conversion, which drops a coupon when a required field is missing or its type maps to None. One
 * method looks coupons up by a list of ids, and the other converts every value in the map.
 */
package com.yahoo.mobile.client.android.monocle.network.converter

import com.yahoo.mobile.client.android.monocle.model.MNCCoupon
import com.yahoo.mobile.client.android.monocle.model.MNCCouponType
import com.yahoo.mobile.client.android.monocle.model.uther3.UtherCoupon
import com.yahoo.mobile.client.android.monocle.util.DateTimeUtils

/**
 * Converter for Uther V3 `Coupon`.
 * @see UtherCoupon
 */
class UtherCouponConverterV3(
    private val couponMap: Map<String, UtherCoupon>
) {

    private fun UtherCoupon.convertCoupon(): MNCCoupon? = run {
        // Code, title, type and both timestamps are required, while url, descriptions and group id
        // may stay null.
        if ((code == null) || (title == null) || (type == null) || (startTs == null) || (endTs == null)) {
            null
        } else {
            MNCCouponType.fromValue(type).let { couponType ->
                if (couponType == MNCCouponType.None) {
                    null
                } else {
                    MNCCoupon.buildCoupon {
                        id = this@convertCoupon.code.orEmpty()
                        title = this@convertCoupon.title.orEmpty()
                        this.type = couponType
                        url = this@convertCoupon.url
                        description = this@convertCoupon.description
                        shortDescription = this@convertCoupon.shortDescription
                        // Start and end strings are parsed as ISO 8601 timestamps.
                        startTime = DateTimeUtils.getTimeForISO8601(this@convertCoupon.startTs.orEmpty())
                        endTime = DateTimeUtils.getTimeForISO8601(this@convertCoupon.endTs.orEmpty())
                        groupId = this@convertCoupon.groupId
                    }
                }
            }
        }
    }

    /**
     * The result is null only for a null id list. Unknown ids and coupons that fail conversion are
     * skipped, and the output keeps the order of couponIds.
     */
    fun convertCoupons(couponIds: List<String>?): List<MNCCoupon>? = couponIds?.mapNotNull {
        couponMap[it]?.let { coupon ->
            coupon.convertCoupon()
        }
    }

    /**
     * Every coupon in the map is converted regardless of id, in map iteration order, and failures
     * are dropped.
     */
    fun getCoupons(): List<MNCCoupon> = couponMap.values.mapNotNull { coupon ->
        coupon.convertCoupon()
    }
}
