package com.yahoo.mobile.platform.kryptoknight

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.security.KeyPairGenerator
import java.security.interfaces.ECPublicKey
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JwtProviderTest {
    /** A P-256 key whose x has its top bit set gives the JWK its 32 octets of x, unpadded base64url. */
    @Test
    fun xIsTheCoordinatesOwnOctetsUnpadded() {
        val key = generateSequence { KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair().public as ECPublicKey }
            .first { it.w.affineX.bitLength() == 256 }

        val expected = Base64.getUrlEncoder().withoutPadding().encodeToString(key.w.affineX.toByteArray().copyOfRange(1, 33))
        assertEquals(expected, JwtProvider.getEncodedXCoordinate(key).toString())
    }
}
