package com.yahoo.mobile.client.android.abu.membership.api

import android.net.Uri

import com.yahoo.mobile.client.android.abu.membership.MemberShip

import org.json.JSONObject

/**
 * Adds the membership app id as the "appId" query parameter and returns the same builder so calls
 * can chain.
 */
internal fun Uri.Builder.appendAppId(): Uri.Builder {
    appendQueryParameter("appId", MemberShip.membershipAppId)
    return this
}

/**
 * Writes the same app id into a JSON request body under "appId".
 */
internal fun JSONObject.putAppId() {
    put("appId", MemberShip.membershipAppId)
}
