/*
 * Holds shared helpers: lazily created SecureRandom and Gson singletons, random nonce generation,
 * a check that a Configuration's redirect URI is handled by this app, and validation of URI
 * strings read from configuration. requireConfigWebUri runs every requireConfigUri check first and
 * then also requires an http or https scheme. Any failed check throws IllegalArgumentException
 * that names the property.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.idb2b.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Base64

import com.google.gson.Gson
import com.yahoo.mobile.client.android.libs.planeswalker.idb2b.openid.Configuration

import java.security.SecureRandom

internal val secureRandom by lazy {
    SecureRandom()
}

@Suppress("ObjectPropertyDeclare")
internal val gson: Gson by lazy {
    Gson()
}

/**
 * Generates a random nonce to be used for the OpenID's nonce parameter.
 */
internal fun generateRandomNonce(): String {
    // 16 random bytes in URL-safe Base64 with no padding or wrapping give a 22-character nonce,
    // since 128 bits need 22 six-bit characters.
    val random = ByteArray(STATE_LENGTH)
    secureRandom.nextBytes(random)
    return try {
        Base64.encodeToString(random, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    } catch (e: AssertionError) {
        DEFAULT_NONCE
    }
}

fun Configuration.isRedirectUriRegistered(context: Context): Boolean {
    // Limiting the intent to this app's package means only this app's own browsable VIEW
    // activities count toward a match for redirectUri.
    val intent = Intent()
    intent.setPackage(context.packageName)
    intent.action = Intent.ACTION_VIEW
    intent.addCategory(Intent.CATEGORY_BROWSABLE)
    intent.data = redirectUri
    val resolveInfo = context.packageManager.queryIntentActivities(intent, 0)

    return resolveInfo.isNotEmpty()
}

fun String?.requireConfigUri(propName: String): Uri {
    require(this != null) { "$propName is required but not specified in the configuration" }
    val uri = try {
        Uri.parse(this)
    } catch (e: Throwable) {
        throw IllegalArgumentException("$propName could not be parsed")
    }
    require(uri.isHierarchical && uri.isAbsolute) { "$propName must be hierarchical and absolute" }
    require(TextUtils.isEmpty(uri.encodedUserInfo)) { "$propName must not have user info" }
    require(TextUtils.isEmpty(uri.encodedQuery)) { "$propName must not have query parameters" }
    require(TextUtils.isEmpty(uri.encodedFragment)) { "$propName must not have a fragment" }
    return uri
}

fun String?.requireConfigWebUri(propName: String): Uri {
    require(this != null) { "$propName is required but not specified in the configuration" }
    val uri = requireConfigUri(propName)
    val scheme = uri.scheme
    require(
        !(TextUtils.isEmpty(scheme) ||
            scheme != "http" && scheme != "https")
    ) { "$propName must have an http or https scheme" }
    return uri
}
