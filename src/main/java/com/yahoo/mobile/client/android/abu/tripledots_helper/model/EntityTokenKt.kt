/*
 * Builds an EntityToken from entity_id and token, without throwing when either key is absent.
 */
@file:JvmName("EntityTokenKt")

package com.yahoo.mobile.client.android.abu.tripledots_helper.model

import org.json.JSONObject

fun JSONObject.toEntityToken(): EntityToken {
    val entityId = optString("entity_id")
    val token = optString("token")
    return EntityToken(entityId, token)
}
