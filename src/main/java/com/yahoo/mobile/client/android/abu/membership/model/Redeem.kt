/*
 * Builds Redeem values from JSON: toRedeems walks an array, toRedeem reads each object's
 * prizeConfig through toPrizeConfig along with its current quantity, and entries that fail to
 * parse are logged and skipped.
 */
package com.yahoo.mobile.client.android.abu.membership.model

import org.json.JSONArray
import org.json.JSONObject

data class Redeem(val redeemConfig: RedeemConfig, val currentQuantity: Int)

fun JSONObject.toPrizeConfig() : RedeemConfig {
    /**
     * Only prizeId and name use get calls and throw JSONException when absent; every other key
     * defaults to an empty string or 0.
     */
    return RedeemConfig(redeemId = getString("prizeId"),
                        type = optString("type"),
                        name = getString("name"),
                        description = optString("description"),
                        location = optString("location"),
                        note = optString("note"),
                        imageUrl = optString("imageUrl"),
                        acquireStartTs = optString("acquireStartTs"),
                        acquireExpiredTs = optString("acquireExpiredTs"),
                        usageExpiredTs = optString("usageExpiredTs"),
                        providerLink = optString("providerLink"),
                        topOption = optString("topOption"),
                        reqPoint = optInt("reqPoint"),
                        finalReqPoint = optInt("finalReqPoint"))
}

fun JSONObject.toRedeem(): Redeem {
    val prizeConfig = getJSONObject("prizeConfig").toPrizeConfig()
    val quantity = optInt("currentQuantity")
    return Redeem(prizeConfig, quantity)
}

fun JSONArray.toRedeems(limit: Int = -1): List<Redeem> {
    val redeems = mutableListOf<Redeem>()
    // A limit of zero or below means no cap; for example, a limit of 3 on five items reads three,
    // while -1 reads all five.
    val size = if (limit > 0 && length() > limit) limit else length()
    for (i in 0 until size) {
        try {
            val redeem = getJSONObject(i).toRedeem()
            redeems.add(redeem)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return redeems
}
