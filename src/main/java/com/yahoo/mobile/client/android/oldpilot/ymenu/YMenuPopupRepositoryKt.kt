/*
 * Extracts data.ymenu3Config.featureHint, giving an empty string when the config object is absent.
 */
@file:JvmName("YMenuPopupRepositoryKt")

package com.yahoo.mobile.client.android.oldpilot.ymenu

import org.json.JSONObject

fun JSONObject.toMONFeatureHintText() =
    getJSONObject("data").optJSONObject("ymenu3Config")?.optString("featureHint") ?: ""
