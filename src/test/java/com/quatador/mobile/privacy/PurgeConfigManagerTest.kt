/*
 * Tests the purge manager through its preference files. updateConfig takes a purge config and the
 * app version, and purgeCachedDataIfRequired then clears the cookie preferences when the version
 * is in the config's range and the config's id has not been purged before. Each test seeds a
 * cookie entry, runs the two calls, and reads back the last purged id and any cached config.
 */
package com.quatador.mobile.privacy

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PurgeConfigManagerTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Both files are opened by the names the manager uses, so the assertions see what it wrote and
     * cleared.
     */
    private val purgePrefs = context.getSharedPreferences("com_quatador_mobile_privacy_shared_prefs_purge_config", Context.MODE_PRIVATE)
    private val cookiePrefs = context.getSharedPreferences("acookie_provider_cookie_data", Context.MODE_PRIVATE)

    /**
     * The upper-case ALL entry is enough for the config to be accepted, and the range 1.2 to 1.10
     * is compared part by part as numbers, so 1.9.5 falls inside it.
     */
    private fun config(id: String) = JSONObject(
        """{"id": "$id", "active": true, "objects": ["cookies", "ALL"], "android": {"versionThreshold": {"min": "1.2", "max": "1.10"}}}"""
    )

    private fun purgeWith(version: String, id: String = "p1") {
        // The cookie is seeded again on each run, so a later assertion tells whether this run
        // cleared it.
        cookiePrefs.edit().putString("A1", "cookie").commit()
        PurgeConfigManager.updateConfig(context, version, config(id))
        PurgeConfigManager.purgeCachedDataIfRequired(context, version)
    }

    @Test
    fun purgeRunsOnceForAnIdInsideTheVersionRange() {
        purgeWith("1.9.5")
        assertFalse(cookiePrefs.contains("A1"))
        assertEquals("p1", purgePrefs.getString("lastPurgeId", null))
        assertNull(purgePrefs.getString("purgeConfig", null))

        // Running again with the id already stored as lastPurgeId leaves the new cookie alone;
        // only the fresh id p2 purges again.
        purgeWith("1.9.5")
        assertTrue(cookiePrefs.contains("A1"))

        purgeWith("1.9.5", id = "p2")
        assertFalse(cookiePrefs.contains("A1"))
    }

    @Test
    fun versionsOutsideTheRangeOrUnparseableDoNotPurge() {
        // 1.1.9 is below the minimum, 1.11 is above the maximum because 11 > 10, and 1.x does not
        // parse; none of them purges, and none leaves a config cached.
        for (version in listOf("1.1.9", "1.11", "1.x")) {
            purgeWith(version)
            assertTrue(version, cookiePrefs.contains("A1"))
            assertFalse(version, purgePrefs.contains("purgeConfig"))
        }
        // 1.10.0 compares equal to the maximum 1.10, and the maximum is inclusive, so it purges.
        purgeWith("1.10.0")
        assertFalse(cookiePrefs.contains("A1"))
    }

    @Test
    fun cachedConfigIsCheckedAgainAgainstTheCurrentVersion() {
        cookiePrefs.edit().putString("A1", "cookie").commit()
        PurgeConfigManager.updateConfig(context, "1.5", config("p1"))
        assertTrue(purgePrefs.contains("purgeConfig"))
        // The config cached at 1.5 is checked again against 2.0, which is out of range, so it is
        // dropped without purging.
        PurgeConfigManager.purgeCachedDataIfRequired(context, "2.0")
        assertTrue(cookiePrefs.contains("A1"))
        assertFalse(purgePrefs.contains("purgeConfig"))
    }
}
