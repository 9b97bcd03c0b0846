package com.yahoo.mobile.client.android.newsearch.entry

import com.yahoo.mobile.client.share.logging.Log
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Consumer key and secret of the app's search api account, the same ones the app gives the
 * native search sdk.
 */
private const val SEARCH_CONSUMER_KEY = "YOUR_CONSUMER_KEY"
private const val SEARCH_CONSUMER_SECRET = "YOUR_CONSUMER_SECRET"

/**
 * The X-MSAPP-Auth header of a search data request:
 * token id="<key>", token="<hmac>", ts="<millis>". The secret signs the key; the millisecond
 * timestamp then signs that hex digest. An empty string when signing fails.
 */
internal fun generateXMSAPPAuthString(): String {
    return try {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(SEARCH_CONSUMER_SECRET.toByteArray(), "HmacSHA256"))
        val signedKey = mac.doFinal(SEARCH_CONSUMER_KEY.toByteArray()).toHex()
        val ts = System.currentTimeMillis()
        mac.init(SecretKeySpec(ts.toString().toByteArray(), "HmacSHA256"))
        val token = mac.doFinal(signedKey.toByteArray()).toHex()
        "token id=\"$SEARCH_CONSUMER_KEY\", token=\"$token\", ts=\"$ts\""
    } catch (e: Exception) {
        Log.e("SearchAuth", "error generating authentication header " + e.message)
        ""
    }
}

private fun ByteArray.toHex(): String = joinToString("") { "%02x".format(it.toInt() and 0xFF) }
