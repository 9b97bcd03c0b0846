package com.quatador.mobile.privacy

import android.net.Uri
import android.os.Build
import android.util.Base64
import androidx.annotation.RequiresApi
import androidx.annotation.VisibleForTesting
import io.jsonwebtoken.Jwts
import java.io.IOException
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
        // The cast throws if the key is not an EC key, so only EC key pairs are supported.
        val ecPublicKey = keypair.public as ECPublicKey
        // Derives the curve name from the field size; a secp256r1 key gives 256 bits and therefore
        // "P-256".
        jsonWebKey.put("crv", "P-" + ecPublicKey.params.curve.field.fieldSize)
        // trim() strips the trailing newline that Base64.URL_SAFE output includes when NO_WRAP is
        // not set.
        jsonWebKey.put("x", getEncodedXCoordinate(ecPublicKey).trim().toString())
        jsonWebKey.put("y", getEncodedYCoordinate(ecPublicKey).trim().toString())
        return jsonWebKey
    }

    @VisibleForTesting
    internal fun getEncodedXCoordinate(ecPublicKey: ECPublicKey): CharSequence {
        // BigInteger.toByteArray() may add a leading zero sign byte, so the encoded coordinate can
        // be 33 bytes instead of 32.
        return Base64.encodeToString(ecPublicKey.w.affineX.toByteArray(), Base64.URL_SAFE)
    }

    @VisibleForTesting
    internal fun getEncodedYCoordinate(ecPublicKey: ECPublicKey): CharSequence {
        return Base64.encodeToString(ecPublicKey.w.affineY.toByteArray(), Base64.URL_SAFE)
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
        // The key pair must already exist under this alias; otherwise the call fails here before
        // anything is built.
        val keyPair = KeyPairProvider.retrieveKeyPairWithKeyAlias(keyAlias)
            ?: throw IllegalArgumentException("KeyPair data cannot be retrieved")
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
            for (key in additionalClaims.keys) {
                // htm and htu always come from the method and URI arguments, so additionalClaims
                // cannot override them.
                if (key != "htm" && key != "htu") {
                    jwtBuilder.claim(key, additionalClaims[key])
                }
            }
        }
        return jwtBuilder
            .setIssuedAt(Date())
            .signWith(keyPair.private)
            .compact()
    }
}
