/*
 * Parses JSON level definitions into Level objects and keys the qualifying ones by condition
 * threshold. getLevels turns each array element into a Level through toLevel, which builds its
 * conditions through toConditions and toCondition and its optional recurrence through
 * toRecurrence. An element that fails to parse has its exception printed and is skipped, so the
 * rest of the array is still read.
 */
package com.yahoo.mobile.client.android.abu.membership.model

import org.json.JSONArray
import org.json.JSONObject

/**
 * Builds a map from condition threshold to level, for levels above degree 1 that give reward points.
 * When several such levels share the same threshold, their reward points are added up
 * into the level stored for that threshold.
 */
internal fun JSONArray.getLevels(): Map<Int, Level> {
    val levelList = mutableMapOf<Int, Level>()

    val n = length()
    for (i in 0 until n) {
        try {
            val jsonObj = getJSONObject(i)
            jsonObj.toLevel().apply {
                // Levels of degree 1 or lower, or with no positive reward, are never stored, and a
                // level with no conditions adds nothing.
                if (degree > 1 && rewardPoint > 0) {
                    conditions.forEach { cond ->
                        val newRewardPoint = rewardPoint + (levelList[cond.threshold]?.rewardPoint ?: 0)
                        levelList[cond.threshold] = copy(rewardPoint = newRewardPoint)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return levelList
}

private fun JSONObject.toLevel(): Level {
    // getString and getInt throw when name, rewardPoint or degree is missing, and getLevels
    // catches that to skip the element.
    return Level(
        name = getString("name"),
        rewardPoint = getInt("rewardPoint"),
        degree = getInt("degree"),
        conditions = optJSONArray("conditions")?.toConditions() ?: emptyList(),
        recurrence = optJSONObject("recurrence")?.toRecurrence()
    )
}

fun JSONObject.toRecurrence(): Recurrence? {
    return try {
        Recurrence(
            frequency = this.getString("recurringFrequency"),
            repeatRestriction = this.getInt("repeatRestrictionPerRound")
        )
    } catch (e: Exception) {
        // A missing or mistyped recurrence field gives null instead of failing the whole level.
        null
    }
}

private fun JSONArray.toConditions(): List<Condition> {
    val conditions = mutableListOf<Condition>()
    val n = length()
    for (i in 0 until n) {
        try {
            getJSONObject(i)
                .toCondition()
                .apply {
                    conditions.add(this)
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return conditions
}

private fun JSONObject.toCondition(): Condition = Condition(
    threshold = getInt("threshold"),
    actionId = getInt("actionId")
)
