package com.yahoo.mobile.client.android.abu.monocle_helper.datasource

import com.yahoo.mobile.client.android.abu.common.utils.map
import com.yahoo.mobile.client.android.abu.common.utils.mapItem
import com.yahoo.mobile.client.android.abu.monocle_helper.model.AcquireCouponResult
import com.yahoo.mobile.client.android.abu.monocle_helper.model.Category
import com.yahoo.mobile.client.android.abu.monocle_helper.model.ComparisonCrumb
import com.yahoo.mobile.client.android.abu.monocle_helper.model.toCouponGivenStatus

import org.json.JSONObject

internal fun JSONObject.toAcquireCouponResult() =
    this.getJSONObject("data").getJSONObject("acquireDynamicCoupon").let {
        // A missing or malformed pollingHints array yields an empty list rather than failing the
        // whole parse; non-numeric entries become 0 through optLong.
        val pollingHint = try {
            it.getJSONArray("pollingHints").mapItem { jsonArray, i -> jsonArray.optLong(i) }
        } catch (e: Exception) {
            emptyList()
        }
        AcquireCouponResult(
            pollingHint = pollingHint,
            status = it.getString("status")
        )
    }

internal fun JSONObject.toComparisonCrumb() =
    ComparisonCrumb(
        crumb = this.getString("crumb"),
        ok = this.getBoolean("ok")
    )

internal fun JSONObject.toCategories() =
    this.getJSONObject("data").getJSONObject("getFeebeePopularCategories")
        .getJSONArray("categories")
        .map {
            Category(
                it.getString("title"),
                it.getString("image"),
                it.getString("id")
            )
        }

internal fun JSONObject.toCouponGivenStatus() =
    this.getJSONObject("data").getJSONObject("getAcquireDynamicCouponStatus")
        .getJSONArray("coupons").getJSONObject(0)
        .getString("couponGivenStatus").toCouponGivenStatus()
