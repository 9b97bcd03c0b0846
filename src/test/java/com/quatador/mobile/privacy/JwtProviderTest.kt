/*
 * Checks that the JWK built from an EC key pair writes y as exactly 32 octets, base64url without
 * padding, when y's top bit is set.
 */
package com.quatador.mobile.privacy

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
    /** A P-256 key whose y has its top bit set gives the JWK its 32 octets of y, unpadded base64url. */
    @Test
    fun yIsTheCoordinatesOwnOctetsUnpadded() {
        // Keys are generated until y is 256 bits long; BigInteger.toByteArray then gives 33 bytes,
        // a leading zero sign byte followed by the 32 coordinate bytes.
        val keyPair = generateSequence { KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair() }
            .first { (it.public as ECPublicKey).w.affineY.bitLength() == 256 }
        val y = (keyPair.public as ECPublicKey).w.affineY

        // Dropping that sign byte leaves the 32 octets the JWK must carry.
        val expected = Base64.getUrlEncoder().withoutPadding().encodeToString(y.toByteArray().copyOfRange(1, 33))
        assertEquals(expected, JwtProvider.generateJwkFromPublicKeyWithKeyPair(keyPair).getString("y"))
    }
}
