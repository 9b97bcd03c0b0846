/*
 * Builds the parts of a DPoP proof for the DCR client: a public JWK and a signed JWT tied to one
 * HTTP method and URI. createDPoPJWTAssertion reads the client id from KeyValueStore and the key
 * pair from KeyStoreUtils. It puts the JWK from generateJwkFromPublicKey into the header and signs
 * with the private key. The object keeps no state, and each call reads the key pair again, so a
 * client id and key pair must already be stored.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.Base64
import androidx.annotation.RequiresApi
import io.jsonwebtoken.Jwts
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.interfaces.ECPublicKey
import java.util.Date
import java.util.UUID
import org.json.JSONException
import org.json.JSONObject
import storage.KeyValueStore

object JwtProvider {

    /**
     * generate JWK object for DCR client public key. Return JSONObject
     */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.M)
    @Throws(IOException::class, GeneralSecurityException::class, JSONException::class)
    fun generateJwkFromPublicKey(context: Context): JSONObject {
        val kp = KeyStoreUtils.getDcrKeyPair(context)
        kp ?: throw IllegalArgumentException("KeyPair data cannot be retrieved")
        return JSONObject().apply {
            put("kty", kp.public.algorithm)
            put("use", "sig")
            val publicKey = kp.public as ECPublicKey
            // The curve name comes from the field size: a 256-bit prime field gives "P-256".
            put("crv", "P-" + publicKey.params.curve.field.fieldSize.toString())
            // Each coordinate is the unpadded base64url of its unsigned octets, as long as the
            // curve's field (RFC 7518 6.2.1.2); toByteArray is two's complement, so a sign byte is
            // dropped and a short value is left-padded with zeros.
            val size = (publicKey.params.curve.field.fieldSize + 7) / 8
            // NO_WRAP keeps the output on one line; 32 bytes with no padding encode to 43
            // characters.
            val flags = Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
            // For a 256-bit field, size is 32. A coordinate whose top bit is set gives 33 bytes,
            // and takeLast keeps the last 32. One with a leading zero byte gives 31, so one zero
            // byte is put in front.
            val xBytes = publicKey.w.affineX.toByteArray().takeLast(size).toByteArray()
            val x = Base64.encodeToString(ByteArray(size - xBytes.size) + xBytes, flags)
            put("x", x.trim())
            val yBytes = publicKey.w.affineY.toByteArray().takeLast(size).toByteArray()
            val y = Base64.encodeToString(ByteArray(size - yBytes.size) + yBytes, flags)
            put("y", y.trim())
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    @Throws(IOException::class, GeneralSecurityException::class, JSONException::class)
    fun createDPoPJWTAssertion(
        context: Context,
        httpMethod: String,
        httpUri: Uri,
    ): String {
        val dcrClientId = KeyValueStore.getString(context, "dcr_client_id")
        // Throws IllegalStateException when the id is null or empty, before the key pair is read.
        check(dcrClientId?.isNotEmpty() == true) { "dcr client id not available" }
        val kp = KeyStoreUtils.getDcrKeyPair(context)
        kp ?: throw IllegalArgumentException("KeyPair data cannot be retrieved")
        // Each proof gets a fresh random jti and the current iat. The htm and htu claims bind it
        // to this method and URI only.
        val dpop = Jwts.builder()
            .setHeaderParam("typ", "dpop+jwt")
            .setHeaderParam("alg", "ES256")
            .setHeaderParam("jwk", generateJwkFromPublicKey(context))
            .setId(UUID.randomUUID().toString())
            .claim("htm", httpMethod)
            .claim("htu", httpUri.toString())
            .setSubject(dcrClientId)
            .setIssuedAt(Date())
            .signWith(kp.private).compact()
        return dpop
    }
}
