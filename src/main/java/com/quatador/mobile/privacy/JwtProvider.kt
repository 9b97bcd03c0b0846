/*
 * Builds signed DPoP proof tokens from key pairs held by KeyPairProvider.
 * createDPoPJWTAssertionWithKeyAlias loads the pair for an alias and embeds its public key as a
 * JSON Web Key in the header. It then adds id, method, URI, issue-time and caller claims and signs
 * with the private key. The pair must already exist under the alias, for example from
 * KeyPairProvider.generateKeyPairWithKeyAlias, or the call fails.
 */
package com.quatador.mobile.privacy

import android.net.Uri
import android.os.Build
import android.util.Base64
import androidx.annotation.RequiresApi
import androidx.annotation.VisibleForTesting
import io.jsonwebtoken.Jwts
import java.io.IOException
import java.math.BigInteger
import java.security.KeyPair
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.security.interfaces.ECPublicKey
import java.util.Date
import java.util.UUID
import org.json.JSONException
import org.json.JSONObject

object JwtProvider {
    @RequiresApi(api = Build.VERSION_CODES.M)
    @JvmStatic
    @Throws(
        JSONException::class
    )
    fun generateJwkFromPublicKeyWithKeyPair(keypair: KeyPair): JSONObject {
        val jsonWebKey = JSONObject()
        jsonWebKey.put("kty", keypair.public.algorithm)
        jsonWebKey.put("use", "sig")
        // The cast throws ClassCastException for a non-EC key. For keys from KeyPairProvider, kty
        // is EC and a 256-bit field gives crv P-256.
        val ecPublicKey = keypair.public as ECPublicKey
        jsonWebKey.put("crv", "P-" + ecPublicKey.params.curve.field.fieldSize)
        // Each coordinate is the unpadded base64url of its unsigned octets, as long as the curve's
        // field (RFC 7518 6.2.1.2).
        jsonWebKey.put("x", getEncodedXCoordinate(ecPublicKey).trim().toString())
        jsonWebKey.put("y", getEncodedYCoordinate(ecPublicKey).trim().toString())
        return jsonWebKey
    }

    @VisibleForTesting
    internal fun getEncodedXCoordinate(ecPublicKey: ECPublicKey): CharSequence {
        return encodeCoordinate(ecPublicKey.w.affineX, ecPublicKey)
    }

    @VisibleForTesting
    internal fun getEncodedYCoordinate(ecPublicKey: ECPublicKey): CharSequence {
        return encodeCoordinate(ecPublicKey.w.affineY, ecPublicKey)
    }

    // toByteArray is signed: a sign byte is dropped and a short value is left-padded with zeros.
    private fun encodeCoordinate(coordinate: BigInteger, ecPublicKey: ECPublicKey): String {
        // Byte length rounds the field size up: (256 + 7) / 8 = 32 for P-256 and (521 + 7) / 8 =
        // 66 for P-521. A 33-byte coordinate with a leading sign byte keeps its last 32 bytes, and
        // a 31-byte one gets one zero in front. Thirty-two bytes encode to 43 characters.
        val size = (ecPublicKey.params.curve.field.fieldSize + 7) / 8
        val bytes = coordinate.toByteArray().takeLast(size).toByteArray()
        return Base64.encodeToString(ByteArray(size - bytes.size) + bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    }

    /*
     * This method returns a JWT assertion
     *
     */
    @RequiresApi(Build.VERSION_CODES.M)
    @Throws(
        JSONException::class,
        KeyStoreException::class,
        CertificateException::class,
        NoSuchAlgorithmException::class,
        IOException::class,
        UnrecoverableKeyException::class
    )
    fun createDPoPJWTAssertionWithKeyAlias(
        keyAlias: String,
        httpMethod: String,
        httpUri: Uri,
        additionalClaims: Map<String, String>?
    ): String {
        // A missing alias makes the provider return null, which becomes IllegalArgumentException
        // here; keystore errors propagate as the declared checked exceptions.
        val keyPair = KeyPairProvider.retrieveKeyPairWithKeyAlias(keyAlias)
            ?: throw IllegalArgumentException("KeyPair data cannot be retrieved")
        // The header carries typ dpop+jwt and the public JWK. The body gets a new random UUID as
        // its id on every call, plus htm and htu from the arguments.
        val jwtBuilder = Jwts.builder()
            .setHeaderParam(
                "typ",
                "dpop+jwt"
            )
            .setHeaderParam(
                "jwk", generateJwkFromPublicKeyWithKeyPair(keyPair)
            )
            .setId(UUID.randomUUID().toString())
            .claim("htm", httpMethod)
            .claim("htu", httpUri.toString())

        // Add the additional claims, skipping the reserved htm and htu ones
        if (additionalClaims != null) {
            // Keys htm and htu are skipped so caller claims cannot replace the method and URI set
            // above; every other key is added.
            for (key in additionalClaims.keys) {
                if (key != "htm" && key != "htu") {
                    jwtBuilder.claim(key, additionalClaims[key])
                }
            }
        }
        // The issue time is the current clock, and the library picks the signing algorithm from
        // the private key it is given.
        return jwtBuilder
            .setIssuedAt(Date())
            .signWith(keyPair.private)
            .compact()
    }
}
