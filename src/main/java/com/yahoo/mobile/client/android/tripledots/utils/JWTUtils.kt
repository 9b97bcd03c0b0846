/*
 * Decrypts a Base64 AES/CBC token with a key derived from wssid, then splits the plaintext JWT on
 * dots. It parses the header and payload as URL-safe Base64 JSON through Gson into a Token that
 * also keeps the raw text.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import android.util.Base64

import com.yahoo.mobile.client.android.tripledots.model.JWT
import com.yahoo.mobile.client.android.tripledots.model.Token

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object JWTUtils {
    private const val AES_KEY_LENGTH_BASE = 16
    private const val JWT_DELIMITER = "."

    private fun decryptByAES(key: String, content: String): String {
        val ivParam = IvParameterSpec(key.toByteArray())
        // The key string's bytes must form a valid AES key. A 16-character ASCII key gives 16
        // bytes.
        val keySpec = SecretKeySpec(key.toByteArray(), "AES")
        val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParam)
        return String(cipher.doFinal(Base64.decode(content.toByteArray(), Base64.DEFAULT)))
    }

    // Repeats the text until it is long enough, then cuts it to exactly n characters.
    private fun getStringLengthBeMultipleOf(str: String, n: Int): String {
        var result = str
        // The text doubles until it reaches n characters, then is cut to n. For example, with
        // "abc" and n=16, the text grows to 24 characters and is cut to 16.
        while (n > result.length) {
            result += result
        }
        return result.substring(0, n)
    }

    private fun parseJWTHeader(source: String): JWT.Header {
        val headerText = String(Base64.decode(source, Base64.URL_SAFE))
        return GsonUtils.gson.fromJson(headerText, JWT.Header::class.java)
    }

    private fun parseJWTPayload(source: String): JWT.Payload {
        val payloadText = String(Base64.decode(source, Base64.URL_SAFE))
        return GsonUtils.gson.fromJson(payloadText, JWT.Payload::class.java)
    }

    fun decrypt(wssid: String, encryptedToken: String): Token {
        val aesKey = getStringLengthBeMultipleOf(wssid, AES_KEY_LENGTH_BASE)
        val raw = decryptByAES(aesKey, encryptedToken)

        // Only the first two segments are parsed. Fewer than two throws IndexOutOfBoundsException.
        val jwtParts = raw.split(JWT_DELIMITER)
        val jwtHeader = parseJWTHeader(jwtParts[0])
        val jwtPayload = parseJWTPayload(jwtParts[1])
        return Token(token = raw, header = jwtHeader, payload = jwtPayload)
    }
}
