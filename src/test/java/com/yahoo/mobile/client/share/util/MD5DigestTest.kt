/*
 * Checks that MD5Digest fed "abc" gives the standard MD5 digest of "abc", written as lowercase
 * hex.
 */
package com.yahoo.mobile.client.share.util

import org.junit.Assert.assertEquals
import org.junit.Test

class MD5DigestTest {

    @Test
    fun aShortTextHashesToItsMd5() {
        val md5 = MD5Digest()
        md5.updateString("abc")

        assertEquals("900150983cd24fb0d6963f7d28e17f72", md5.digest().joinToString("") { "%02x".format(it) })
    }
}
