package com.quatador.mobile.privacy

import java.util.concurrent.TimeUnit

import org.json.JSONArray
import org.json.JSONObject

internal const val PRIVACY_TRAP_TAG = "privacy-trap"
/**
 * Builds the record of when a trap with this id was last shown.
 */
internal fun createShownTrap(id: String, lastShownAt: Long) = ShownTrap(JSONObject().apply {
    put("id", id)
    put("lastShownAt", lastShownAt)
})

/**
 * Transform DAPI traps response to the unified request json object.
 * @param res: mutable DAPI traps response, will be mutated if migration is needed.
 * @return flag, true if migration has been performed, false otherwise.
 */
fun migrateOpenUriToTraps(res: JSONObject?): Boolean {
    // Nothing to migrate without a response.
    if (res == null) return false
    val uri = res.optString(Stub.Response.PARAMETER_OPEN_URI)
    val traps = res.optJSONArray(Stub.Response.PARAMETER_TRAPS)
    // Migrates only when there is no non-empty traps array and openUri is not blank, so existing
    // traps are never overwritten.
    if ((traps == null || traps.length() == 0) && uri.isNotBlank()) {
        res.put(
            Stub.Response.PARAMETER_TRAPS, JSONArray().put(
                JSONObject().apply {
                    // A collectConsent link is treated as the "eecc" trap; any other link is
                    // treated as "tcf2".
                    put("id", if (uri.contains("/mailbox/collectConsent")) "eecc" else "tcf2")
                    put("url", uri)
                    // Falls back to one hour from now in epoch seconds, matching the seconds unit
                    // Trap.isExpired expects.
                    put("urlExpiry", res.optLong("openUriExpiryTime", (System.currentTimeMillis() + TimeUnit.HOURS.toMillis(1)) / 1000))
                    put("isHardConsent", res.optBoolean(Stub.Response.PARAMETER_HARD_CONSENT))
                }
            )
        )
        return true
    }
    return false
}
