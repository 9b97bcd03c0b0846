/*
 * Models a dry-run reward preview and parses it from JSON, with toDryruns mapping each array
 * element through toDryrun and skipping elements that throw.
 */
package com.yahoo.mobile.client.android.abu.membership.model

import org.json.JSONArray
import org.json.JSONObject

data class Dryrun(
    val experiencePoint: Int,
    val actionType: String,
    val challengeName: String,
    val defaultRewardPoint: Int,
)

/**
 * The action type is read from the actionName key; experiencePoint and actionName are required,
 * while the other two fields fall back to defaults.
 */
internal fun JSONObject.toDryrun(): Dryrun = Dryrun(
    experiencePoint = getInt("experiencePoint"),
    actionType = getString("actionName"),
    challengeName = optString("challengeName", ""),
    defaultRewardPoint = optInt("defaultRewardPoint", 0)
)

internal fun JSONArray.toDryruns(): List<Dryrun> {
    val dryruns = mutableListOf<Dryrun>()
    val len = length()
    for (i in 0 until len) {
        try {
            dryruns.add(
                getJSONObject(i).toDryrun()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return dryruns
}
