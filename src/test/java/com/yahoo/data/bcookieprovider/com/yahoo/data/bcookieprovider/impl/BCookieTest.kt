/*
 * Checks BCookie's string helpers. They encode the first sixteen hex characters of a value into
 * thirteen base32 characters and read the version from the first b token of a cookie string. They
 * also validate a cookie string, rejecting one shorter than thirteen characters or containing a
 * space.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class BCookieTest {

    @Test
    fun first16HexCharactersEncodeTo13Base32Characters() {
        // Characters after the first sixteen do not reach the result.
        assertEquals("0".repeat(13), BCookie.encodeCookieValue(null, "0000000000000000ffff"))
        // 33 + 32 bits: a leading 0 and 64 ones give 01111 then twelve 11111 groups.
        assertEquals("f" + "v".repeat(12), BCookie.encodeCookieValue(null, "ffffffffffffffff"))
        // A non-hex input and a null input both give an empty string.
        assertEquals("", BCookie.encodeCookieValue(null, "zzzzzzzzzzzzzzzz"))
        assertEquals("", BCookie.encodeCookieValue(null, null))
    }

    @Test
    fun versionComesFromTheFirstBToken() {
        assertEquals("4", BCookie.getVersionNumber("abcdefghijklm&b=4&s=x&b=5"))
        assertEquals("0", BCookie.getVersionNumber("abcdefghijklm&s=x"))
        // A missing or empty b value reads as version 0.
        assertEquals("0", BCookie.getVersionNumber("abcdefghijklm&b=&s=x"))
    }

    @Test
    fun cookieStringNeeds13AllowedCharacters() {
        assertTrue(BCookie.validateBCookieString("0abc1def2ghi3&b=4&s=x"))
        assertFalse(BCookie.validateBCookieString("0abc1def2ghi"))
        assertFalse(BCookie.validateBCookieString("0abc1def2ghi3&b=4 s"))
    }
}
