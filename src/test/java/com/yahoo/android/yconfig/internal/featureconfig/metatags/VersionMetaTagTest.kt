/*
 * Checks how VersionMetaTag picks a value from a map whose keys compare the device version with >,
 * >=, <, <= or ~>, or match it exactly, falling back to the __def entry. The resolve helper keeps
 * insertion order through linkedMapOf, so each case shows which entry wins.
 */
package com.yahoo.android.yconfig.internal.featureconfig.metatags

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class VersionMetaTagTest {

    private fun resolve(version: String, vararg entries: Pair<String, String>) =
        VersionMetaTag(version).resolve(linkedMapOf(*entries))

    @Test
    fun operatorKeysCompareTheDeviceVersion() {
        // The spaces around the second key are ignored.
        assertEquals("ge", resolve("6", ">6" to "gt", " >=6.0 " to "ge"))
        assertEquals("lt", resolve("5.9.9", "<=5.9.8" to "le", "<6" to "lt"))
        // A version of 5 equals 5.0.0, so missing parts count as zero.
        assertEquals("eq", resolve("5", "5.0.1" to "patch", "5.0.0" to "eq"))
        assertEquals("minor", resolve("5.3", "~>6.0" to "major", "~>5.1" to "minor"))
        assertEquals("def", resolve("5.2.0", "~>5.1.2" to "patch", "__def" to "def"))
        assertEquals("patch", resolve("5.1.7-beta", "~>5.1.2" to "patch"))
    }

    @Test
    fun invalidKeysOrVersionsFallBackToTheDefault() {
        assertEquals("def", resolve("5.1", "__def" to "def", "abc" to "x", ">=5." to "y", "" to "z"))
        assertEquals("def", resolve("five", ">=0" to "x", "__def" to "def"))
        assertNull(resolve("5.1", ">=6" to "x"))
        // A plain string instead of a map yields null.
        assertNull(VersionMetaTag("5.1").resolve(">=5"))
    }
}
