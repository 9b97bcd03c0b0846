/*
 * Reads an optional config object, parsed once per property; null input or missing keys give false
 * and an empty URL.
 */
package com.yahoo.mobile.client.android.abu.membership.config

import org.json.JSONObject

class RewardPointConfig(rewardPointJsonObject: JSONObject?) {
    val enable = rewardPointJsonObject?.toRewardPoint()?.enable ?: false
    val infoPageUrl = rewardPointJsonObject?.toRewardPoint()?.infoPageUrl ?: ""
}

internal fun JSONObject.toRewardPoint(): RewardPoint = RewardPoint(
    optBoolean("isEnabled", false),
    optString("infoPageUrl", ""),
)
