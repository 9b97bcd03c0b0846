/*
 * Turns a JSON response into a list of PromoBanner values: toPromoBanners walks down from data to
 * the sections object, then asks parseBanner for each numbered creative, which digs to the banner
 * object and hands it to toPromoBanner to read its fields.
 */
package com.yahoo.mobile.client.android.abu.membership.model

import androidx.annotation.VisibleForTesting
import org.json.JSONException
import org.json.JSONObject

@VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
@Throws(JSONException::class)
fun parseBanner(grids: JSONObject, i: Int): PromoBanner? {
    // getJSONObject throws JSONException on a missing key, so a gap at index i ends the whole loop
    // in toPromoBanners, which keeps only the banners found before it.
    val creative = grids.getJSONObject("s_creatives_$i")
    val grid = creative?.getJSONObject("grids")
    val banner = grid?.getJSONObject("g_banner_$i")
    return banner?.toPromoBanner()
}

@VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
fun JSONObject.toPromoBanner(): PromoBanner? {
    if (!has("fields")) {
        return null
    }
    return optJSONObject("fields")?.run {
        val link = optString("f_app_link", "")
        val imageUrl = optString("f_bg_img", "")
        // Missing or non-numeric dates fall back to 0, and missing strings fall back to empty.
        val dateStart = optLong("f_android_date_start", 0)
        val dateFinish = optLong("f_android_date_finish", 0)
        return PromoBanner(link, imageUrl, dateStart, dateFinish)
    }
}

fun JSONObject.toPromoBanners(limit: Int): List<PromoBanner> {
    val result = mutableListOf<PromoBanner>()
    try {
        getJSONObject("data")
                ?.getJSONObject("getCMSRawDataForAuctionApp")
                ?.getJSONObject("module_setting")
                ?.getJSONObject("sections")
                ?.run {
                    for (i in 1..limit) {
                        val banner = parseBanner(this, i)
                        if (banner != null) {
                            result.add(banner)
                        }
                    }
                }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return result
}
