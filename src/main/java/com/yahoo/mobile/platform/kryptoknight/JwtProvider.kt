/*
 * Builds key material from an Android key pair found by alias through `KeyPairProvider`. It
 * produces a public EC JWK and two signed JWTs: a DPoP proof and a private-key client assertion.
 * The DPoP method embeds the JWK in its header by calling `generateJwkFromPublicKeyWithKeyAlias`,
 * which looks the key pair up a second time. Every public method throws `IllegalArgumentException`
 * when no key pair exists for the alias.
 */
package com.yahoo.mobile.platform.kryptoknight

import android.net.Uri
import android.os.Build
import android.util.Base64

import androidx.annotation.RequiresApi
import androidx.annotation.VisibleForTesting

import io.jsonwebtoken.Jwts

import java.io.IOException
import java.math.BigInteger
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.security.interfaces.ECPublicKey
import java.util.Date
import java.util.UUID

import kotlin.jvm.JvmStatic

import org.json.JSONException
import org.json.JSONObject

object JwtProvider {

    @RequiresApi(Build.VERSION_CODES.M)
    @JvmStatic
    @Throws(
        IOException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        UnrecoverableKeyException::class,
        CertificateException::class,
        JSONException::class
    )
    /**
     * The public key is cast to `ECPublicKey`, so a non-EC key fails with `ClassCastException`.
     * `kty` takes the key's algorithm name, and `use` is fixed to "sig".
     */
    fun generateJwkFromPublicKeyWithKeyAlias(keyAlias: String): JSONObject {
        val keyPair = KeyPairProvider.retrieveKeyPairWithKeyAlias(keyAlias)
            ?: throw IllegalArgumentException("KeyPair data cannot be retrieved")

        val jwkJSON = JSONObject()
        jwkJSON.put("kty", keyPair.public.algorithm)
        jwkJSON.put("use", "sig")

        val publicKey: ECPublicKey = keyPair.public as ECPublicKey
        // The curve name is built from the field size in bits; for example, 256 gives "P-256".
        jwkJSON.put("crv", "P-" + publicKey.params.curve.field.fieldSize)
        // Each coordinate is the unpadded base64url of its unsigned octets, as long as the curve's
        // field (RFC 7518 6.2.1.2).
        jwkJSON.put("x", getEncodedXCoordinate(publicKey).trim().toString())
        jwkJSON.put("y", getEncodedYCoordinate(publicKey).trim().toString())

        return jwkJSON
    }

    @VisibleForTesting
    internal fun getEncodedXCoordinate(ecPublicKey: ECPublicKey): CharSequence = encodeCoordinate(ecPublicKey.w.affineX, ecPublicKey)

    @VisibleForTesting
    internal fun getEncodedYCoordinate(ecPublicKey: ECPublicKey): CharSequence = encodeCoordinate(ecPublicKey.w.affineY, ecPublicKey)

    // toByteArray is signed: a sign byte is dropped and a short value is left-padded with zeros.
    private fun encodeCoordinate(coordinate: BigInteger, ecPublicKey: ECPublicKey): String {
        // Byte length rounds the bit size up. For example, 256 bits gives (256+7)/8 = 32 bytes,
        // and 521 bits gives 66 bytes.
        val size = (ecPublicKey.params.curve.field.fieldSize + 7) / 8
        // For a 32-byte field, a 33-byte array with a leading sign byte is cut to 32, and a
        // 31-byte value gets one zero byte in front on the next line.
        val bytes = coordinate.toByteArray().takeLast(size).toByteArray()
        return Base64.encodeToString(ByteArray(size - bytes.size) + bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    @Throws(
        IOException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        UnrecoverableKeyException::class,
        CertificateException::class,
        JSONException::class
    )
    /**
     * Header is `typ` dpop+jwt and `alg` ES256, with the JWK of the same key. Claims are a random
     * UUID `jti`, the HTTP method as `htm` and the full URI string as `htu`.
     */
    fun createDPoPJWTAssertionWithKeyAlias(keyAlias: String, httpMethod: String, httpUri: Uri, additionalClaims: Map<String, String>?): String {
        val keyPair = KeyPairProvider.retrieveKeyPairWithKeyAlias(keyAlias)
            ?: throw IllegalArgumentException("KeyPair data cannot be retrieved")

        val jwt = Jwts.builder()
            .setHeaderParam("typ", "dpop+jwt")
            .setHeaderParam("alg", "ES256")
            .setHeaderParam("jwk", generateJwkFromPublicKeyWithKeyAlias(keyAlias))
            .setId(UUID.randomUUID().toString())
            .claim("htm", httpMethod)
            .claim("htu", httpUri.toString())

        additionalClaims?.run {

            // The default claims must not be overridden by the additional claims map
            val contentNotAllowed = listOf("htm", "htu")

            // Any other key is copied as a claim, while keys equal to "htm" or "htu" are skipped.
            for (key in keys) {
                if (contentNotAllowed.contains(key).not()) {
                    jwt.claim(key, this[key])
                }
            }
        }

        // `iat` is set just before signing, so it reflects signing time rather than builder
        // creation.
        return jwt.setIssuedAt(Date())
            .signWith(keyPair.private)
            .compact()
    }

    @RequiresApi(Build.VERSION_CODES.M)
    @Throws(
        IOException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        UnrecoverableKeyException::class,
        CertificateException::class
    )
    /**
     * `aud` is the request URI, and `iss` and `sub` are both the client id. `nbf` and `iat` are
     * now, and `exp` is 5*60*1000 = 300000 ms later.
     */
    fun createPrivateKeyJWTAssertionWithKeyAlias(keyAlias: String, clientId: String, requestUri: Uri, additionalClaims: Map<String, String>?): String {
        val keyPair = KeyPairProvider.retrieveKeyPairWithKeyAlias(keyAlias)
            ?: throw IllegalArgumentException("KeyPair data cannot be retrieved")

        val jwt = Jwts.builder()
            .setAudience(requestUri.toString())
            .setHeaderParam("typ", "JWT")
            .setIssuer(clientId)
            .setSubject(clientId)
            .setIssuedAt(Date())
            .setNotBefore(Date())
            .setId(UUID.randomUUID().toString())
            .setExpiration(Date(System.currentTimeMillis() + (5 * 60 * 1000)))

        additionalClaims?.run {

            // Unlike the DPoP method, no keys are excluded here, so every entry is added after the
            // standard claims.
            for (key in keys) {
                jwt.claim(key, this[key])
            }
        }
        // The header sets only `typ`, and the signing algorithm is left to the library based on
        // the private key.
        return jwt.signWith(keyPair.private)
            .compact()
    }
}
