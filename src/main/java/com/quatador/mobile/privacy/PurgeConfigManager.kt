package com.quatador.mobile.privacy

import android.content.Context
import android.content.SharedPreferences
import com.evnolin.mobile.acookieprovider.ACookieProvider
import org.json.JSONObject

internal object PurgeConfigManager {

    private fun getPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences("com_quatador_mobile_privacy_shared_prefs_purge_config", Context.MODE_PRIVATE)

    /**
     * Compares dotted numeric versions, padding the shorter with zeros: "1.2" equals "1.2.0" and
     * "1.10" is greater than "1.9". A non-numeric part throws.
     */
    fun compareVersions(version1: String, version2: String): Int {
        val parts1 = version1.split(".")
        val parts2 = version2.split(".")
        val maxLength = maxOf(parts1.size, parts2.size)

        for (i in 0 until maxLength) {
            val num1: Int = parts1.getOrElse(i) { "0" }.toInt()
            val num2: Int = parts2.getOrElse(i) { "0" }.toInt()

            if (num1 != num2) {
                return num1.compareTo(num2)
            }
        }
        return 0
    }

    /**
     * Clears the cached config that is not fit for the current library version
     *
     * @param currentSDKVersion current sdk version
     * @param conf config to be validated
     * @return whether the cached data should be purged
     */
    private fun shouldPurge(context: Context, currentSDKVersion: String, conf: PurgeConfig?): Boolean {
        // If there is a pre-existing purge config for the same purge id, ignore it.
        val lastPurgeId = getPreferences(context).getStringSafely("lastPurgeId")
        // Purge only when active, not already applied under this id, and the current version lies
        // within min..max inclusive.
        val shouldPurge = conf != null && conf.active
                && conf.id != lastPurgeId
                && try {
            val isWithinRange: Boolean = (compareVersions(currentSDKVersion, conf.minVersion) >= 0)
                    && (compareVersions(currentSDKVersion, conf.maxVersion) <= 0)
            isWithinRange
        } catch (e: Exception) {
            // An unparseable version counts as out of range.
            false
        }
        // if no purge is needed, clean the cached config.
        if (!shouldPurge) {
            // Any config that no longer applies is dropped so it is not re-checked later.
            getPreferences(context).edit().remove("purgeConfig").apply()
        }
        return shouldPurge
    }

    /**
     *
     * Clear the data that matches the config, if necessary
     *
     * @param context context used to access the cached data
     * @param version current sdk version
     */
    fun purgeCachedDataIfRequired(context: Context, version: String) {
        val rawConfig = getPreferences(context).getStringSafely("purgeConfig")
        var purgeConfig: PurgeConfig? = null
        if (rawConfig != null) {
            try {
                // A cached string that fails to parse leaves purgeConfig null, so nothing is
                // purged.
                purgeConfig = PurgeConfig.from(JSONObject(rawConfig))
            } catch (_: Exception) { }
        }
        if (purgeConfig != null) {
            val id = purgeConfig.id
            // Re-checks against the current version, which may have changed since the config was
            // cached.
            val shouldPurge = shouldPurge(context, version, purgeConfig)
            if (shouldPurge) {
                val objects = purgeConfig.objects ?: return
                if (objects.isEmpty()) return
                objects.forEach {
                    // if anywhere 'ALL' is found, consider as purging all data
                    if (it.equals("ALL", ignoreCase = true)) {
                        // Recording lastPurgeId after clearing stops the same purge id from
                        // running again.
                        try {
                            // clear privacy user cache
                            PrivacyCache.purgeCachedData(context)
                            // clear acookie provider cache
                            ACookieProvider.purgeCachedData(context)
                            // update last purged id
                            getPreferences(context)
                                .edit()
                                .putString("lastPurgeId", id)
                                .putLong("lastPurgedAt", System.currentTimeMillis())
                                .apply()
                            // clear config for future requests
                            getPreferences(context).edit().remove("purgeConfig").apply()
                            // log privacy_data_purge_success
                            PrivacyLog
                                .with()
                                .id(id)
                                .logEventWithSample(context, "privacy_data_purge_success")
                        } catch (e: Exception) {
                            // log privacy_data_purge_failure
                            PrivacyLog
                                .with()
                                .id(id)
                                .errorMessage("Purging Failed with reason: ${e.message}")
                                .logEvent(context, "privacy_data_purge_failure")
                        }
                        // One ALL entry purges everything, so remaining entries are not visited.
                        return
                    }
                }
            }
        }
    }

    fun updateConfig(context: Context, currentSDKVersion: String, newConfig: JSONObject?) {
        newConfig ?: return
        val conf = PurgeConfig.from(newConfig)
        if (shouldPurge(context, currentSDKVersion, conf)) {
            // Only configs that would purge now are cached; the purge itself runs on a later
            // purgeCachedDataIfRequired call.
            getPreferences(context).edit().putString("purgeConfig", conf.toString()).apply()
        }
    }
}
