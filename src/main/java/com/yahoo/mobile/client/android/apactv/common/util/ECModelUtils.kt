/*
 * Converts e-commerce model data into display values: image lists packed as JSON into Images, red
 * and gray price strings keyed by RED_PRICE and GRAY_PRICE, a promotion tag, and an integer for a
 * property name. Parse failures are printed and yield null or an empty image array instead of
 * throwing.
 */
package com.yahoo.mobile.client.android.apactv.common.util

import android.content.Context
import com.yahoo.mobile.client.android.abu.core.utils.StringFormatUtils
import com.yahoo.mobile.client.android.apactv.R
import com.yahoo.mobile.client.android.apactv.model.Images
import com.yahoo.mobile.client.android.apactv.model.smartlink.ca.ec.EcInfo
import com.yahoo.mobile.client.android.apactv.model.stream.ECProductCard
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

const val RED_PRICE = "redPrice"

const val GRAY_PRICE = "grayPrice"

fun EcInfo.getImages(): Images? {
    val imageList = this.ecImageList
    imageList?.let {
        try {
            val images = JSONArray()
            for (i in 0 until imageList.size) {
                // An xyLarge value such as "640x480" splits into width and height; entries lacking
                // an "x" are skipped.
                val imgWidthHeight = imageList[i].xyLarge.split("x")
                if (imgWidthHeight.size > 1) {
                    val item = JSONObject()
                    item.put("original_url", imageList[i].urlLarge)
                    item.put("image_desc", this.title)
                    item.put("original_width", imgWidthHeight[0])
                    item.put("original_height", imgWidthHeight[1])
                    images.put(item)
                }
            }
            // The result may hold zero items; any exception returns null instead.
            return Images(images)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return null
}

fun getPriceStrings(
    context: Context,
    promotedPrice: Int,
    ecPrice: Int,
    listPrice: Int
): Map<String, String> {
    var redPrice = ""
    var grayPrice = ""
    // A positive promoted price leaves the gray list price empty.
    if (promotedPrice > 0) {
        redPrice = context.getString(
            R.string.apactv_price_start, StringFormatUtils.formatCurrency(
                promotedPrice, false
            )
        )
    } else {
        redPrice = StringFormatUtils.formatCurrency(ecPrice, false)
        // Example: ecPrice 500 and listPrice 800 give a gray 800; listPrice 0 or 400 leaves gray
        // empty.
        if (listPrice in 1..999999 && listPrice > ecPrice) {
            grayPrice = StringFormatUtils.formatCurrency(listPrice, false)
        }
    }

    return mapOf(Pair(RED_PRICE, redPrice), Pair(GRAY_PRICE, grayPrice))
}

fun ECProductCard.getTag(context: Context): String {
    var result = ""
    if (this.promotedPrice > 0) {
        result = context.getString(R.string.video_shopping_promotion)
    }
    return result
}

/**
 * Unrecognized names fall back to the same value as "buynow".
 */
fun String.toPropertyInt(): Int {
    return when (this) {
        "auction" -> 4
        "store" -> 3
        "buynow" -> 5
        else -> 5
    }
}

fun ECProductCard.getImages(): Images {
    val jsonArray = JSONArray()
    try {
        // On a JSONException the array stays empty, but Images is still returned.
        jsonArray.put(JSONObject(this.image.toString()))
    } catch (e: JSONException) {
        e.printStackTrace()
    }

    return Images(jsonArray)
}
