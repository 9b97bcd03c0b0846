/*
 * Turns a JSON response into RushBuyActivities. The list parser calls the activity parser for each
 * element, and that parser calls the product parser for each product. Missing optional fields fall
 * back to org.json defaults (empty text, 0, false). Required fields are read with get methods that
 * throw: the activity id, the product id, price and promotionPrice, and resultsTotal.
 */
@file:JvmName("RushBuyActivitiesKt")

package com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.data

import com.yahoo.mobile.client.android.abu.common.utils.mapItemSafely
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.data.RushBuyActivities.Activity
import org.json.JSONObject

fun JSONObject.toRushBuyActivities(): RushBuyActivities {
    return this.run {
        val activitiesJson = this
        // resultsTotal is read outside any try, so a missing or non-integer value throws out of
        // this function.
        RushBuyActivities(
            activities = try {
                // Any exception escaping this block, such as a missing or non-array "activities"
                // key, gives an empty list instead of failing the whole parse.
                activitiesJson.getJSONArray("activities").mapItemSafely { jsonArray, index ->
                    jsonArray.optJSONObject(index).toRushBuyActivity()
                }
            } catch (e: Exception) {
                emptyList<Activity>()
            },
            resultsTotal = activitiesJson.getInt("resultsTotal")
        )
    }
}

fun JSONObject.toRushBuyActivity(): Activity {
    val activityJson = this
    return activityJson.run {
        // getString makes "id" required and throws if it is absent. A missing status reads as "",
        // which from() maps to Unknown.
        Activity(
            id = getString("id"),
            actGroupId = optString("actGroupId"),
            startTs = optString("startTs"),
            endTs = optString("endTs"),
            createdTs = optString("createdTs"),
            modifiedTs = optString("modifiedTs"),
            products = try {
                // As with activities, any exception escaping this block gives an empty product
                // list, so the activity is still built.
                getJSONArray("products").mapItemSafely { jsonArray, index ->
                    jsonArray.optJSONObject(index).toRushBuyActivityProduct()
                }
            } catch (e: Exception) {
                emptyList<Activity.Product>()
            },
            status = RushBuyActivityStatus.from(optString("status")),
            imageUrl = optString("imageUrl")
        )
    }
}

fun JSONObject.toRushBuyActivityProduct() =
    Activity.Product(
        id = getString("id"),
        createdTs = optString("createdTs"),
        endTs = optString("endTs"),
        imageUrl = optString("imageUrl"),
        inStockCount = optInt("inStockCount", 0),
        isHot = optBoolean("isHot", false),
        itemUrl = optString("itemUrl"),
        modifiedTs = optString("modifiedTs"),
        isYahooMediaOnly = optBoolean("isYahooMediaOnly", false),
        price = getString("price"),
        promotionPrice = getString("promotionPrice"),
        promotionTitle = optString("promotionTitle"),
        property = optString("property"),
        propertyProductId = optString("propertyProductId"),
        sort = optInt("sort", 0),
        startTs = optString("startTs"),
        status = RushBuyProductStatus.from(optString("status")),
        title = optString("title"),
        totalStockCount = optInt("totalStockCount", 0)
    )
