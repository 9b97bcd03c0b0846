/*
 * Converts the JSON object for the inAppUpdate setting into an InAppUpdateConfig. Missing fields
 * default to not forced, a minimum SDK of -1, and no dialog text.
 */
@file:JvmName("InAppUpdateConfigKt")

package com.yahoo.mobile.client.android.oldpilot.update

import com.yahoo.mobile.client.android.abu.common.utils.optStringNullable
import org.json.JSONObject

const val YCONFIG_KEY_IN_APP_UPDATE_CONFIG = "inAppUpdate"

fun JSONObject.toInAppUpdateConfig(): InAppUpdateConfig {
    return InAppUpdateConfig(
        isForce = optBoolean("isForce", false),
        minSdkVersion = optInt("minSdkVersion", -1),
        forceUpdateDialogConfig = optJSONObject("forceUpdateDialog")?.toForceUpdateDialogConfig()
    )
}

/**
 * Reads the button text from the JSON field confirm into confirmButton. Each missing field becomes
 * null.
 */
private fun JSONObject.toForceUpdateDialogConfig() =
    ForceUpdateDialogConfig(
        title = optStringNullable("title"),
        message = optStringNullable("message"),
        confirmButton = optStringNullable("confirm")
    )
