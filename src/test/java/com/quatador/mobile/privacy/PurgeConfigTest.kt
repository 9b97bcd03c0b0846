/*
 * Checks PurgeConfig.from, which turns a purge config's JSON into a value or returns null. Also
 * checks the 64-bit FNV-1a helper, which returns its hash as lowercase hex text.
 */
package com.quatador.mobile.privacy

import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * PurgeConfig.from and Fnv1aHash both sit behind the InternalPrivacyApi opt-in.
 */
@OptIn(InternalPrivacyApi::class)
class PurgeConfigTest {

    private val config = JSONObject(
        """{"id": "p1", "active": true, "objects": ["all"], "android": {"versionThreshold": {"min": "1.2", "max": "1.10"}}}"""
    )

    /**
     * Copies config through its text, so each change edits a fresh object and the shared config
     * stays intact for the other cases.
     */
    private fun changed(block: JSONObject.() -> Unit) = JSONObject(config.toString()).apply(block)

    @Test
    fun acceptedConfigIsCachedAsTextThatParsesBack() {
        val parsed = PurgeConfig.from(config)
        assertNotNull(parsed)
        // The parsed value's toString is JSON that from accepts again, with the same id, objects
        // and version range.
        val again = PurgeConfig.from(JSONObject(parsed.toString()))!!
        assertEquals("p1", again.id)
        assertEquals(listOf("all"), again.objects)
        assertEquals("1.2", again.minVersion)
        assertEquals("1.10", again.maxVersion)
    }

    @Test
    fun configsThatCannotPurgeEverythingAreRejected() {
        assertNull(PurgeConfig.from(null))
        // Each case changes one thing: a literal "null" id, an inactive config, objects without
        // all, an empty objects list, no android block, or a blank max version.
        assertNull(PurgeConfig.from(changed { put("id", "null") }))
        assertNull(PurgeConfig.from(changed { put("active", false) }))
        assertNull(PurgeConfig.from(changed { put("objects", JSONArray().put("cookies")) }))
        assertNull(PurgeConfig.from(changed { put("objects", JSONArray()) }))
        assertNull(PurgeConfig.from(changed { remove("android") }))
        assertNull(PurgeConfig.from(changed { getJSONObject("android").getJSONObject("versionThreshold").put("max", " ") }))
    }

    @Test
    fun fnv1aHashMatchesTheReferenceValues() {
        assertEquals("cbf29ce484222325", Fnv1aHash.hash64(""))
        assertEquals("af63dc4c8601ec8c", Fnv1aHash.hash64("a"))
        assertEquals("85944171f73967e8", Fnv1aHash.hash64("foobar"))
    }
}
