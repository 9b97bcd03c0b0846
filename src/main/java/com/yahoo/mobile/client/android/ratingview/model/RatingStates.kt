/*
 * Builds RatingState objects from JSON. parseRatingsInfo reads a count summary keyed by a
 * composite target key. toRatingState reads a full rating record and calls toIsLike to choose the
 * rating type. toRatingStates applies toRatingState to each array element.
 */
@file:JvmName("RatingStateKt")

package com.yahoo.mobile.client.android.ratingview.model

import org.json.JSONArray
import org.json.JSONObject

/**
 * Parse ratings info
 */
fun JSONObject.parseRatingsInfo(entityId:String, source: String): RatingState? {
    try {
        val targetkey = getString("target_key")
        // A key such as "2001:abc" gives STORY and targetId "abc"; with fewer than two parts the
        // function returns null, and a non-numeric first part throws inside the try and also
        // yields null.
        val divide = targetkey.split(":")
        if (divide.size >= 2) {
            val targetType = TargetType.toTargetType(divide[0].toInt())
            val targetId = divide[1]
            val sum = optInt("rating1_sum")

            // The summary is stamped with the current time; entityId is stored as the owner and
            // source as customFiled1.
            return  RatingState(targetId = targetId, targetType = targetType, count = sum, targetOwnerId = entityId, customFiled1 = source, cacheCountUpdateTs = System.currentTimeMillis())
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return null
}

fun JSONObject.toIsLike(): RatingType {
    val ratingValues = optJSONObject("ratingValues")
    // The result is LIKE only when rating1 is positive; otherwise it is UNLIKE, never UNKNOW.
    if (ratingValues != null && ratingValues.getInt("rating1") > 0) {
        return RatingType.LIKE
    }

    return RatingType.UNLIKE
}

fun JSONObject.toRatingState(): RatingState {
    val applicationId = AppId.toAppId(optInt("applicationId"))
    val targetId = getString("targetId")
    val targetType = TargetType.toTargetType(getInt("targetType"))
    // Missing optional keys give empty strings rather than null, while a missing targetId or
    // targetType throws.
    val ratingId = optString("id")
    val isLike = toIsLike()
    val count = optInt("rating1_sum")
    val targetOwnerId = optString("targetOwnerId")
    val deactivated = optBoolean("deactivated")
    val authorId = optString("authorId")
    val createTs = optString("createTs")
    val updateTs = optString("updateTs")

    return RatingState(applicationId = applicationId, targetId = targetId, targetType = targetType, ratingType = isLike, count = count, targetOwnerId = targetOwnerId, deactivated = deactivated, authorId = authorId, createTs = createTs ,updateTs = updateTs, ratingId = ratingId)
}

fun JSONArray.toRatingStates(): List<RatingState> {
    val listResult = mutableListOf<RatingState>()
    val length = length()
    // An element that fails to parse is skipped, so the list can be shorter than the array.
    for (i in 0..(length-1)) {
        try {
            listResult.add(getJSONObject(i).toRatingState())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    return listResult
}
