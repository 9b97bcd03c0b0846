package com.yahoo.mobile.client.android.libs.planeswalker.idb2b.util

import java.util.concurrent.CancellationException

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

//
// HTTP headers related to HTTP requests from this client SDK
//
internal const val HEADER_CLIENT_ID = "x-b2b-client-id"

/**
 * Header carrying the refresh token on token refresh requests.
 */
internal const val HEADER_REFRESH_TOKEN = "x-b2b-refresh-token"

/**
 * Header carrying the PKCE code verifier.
 */
internal const val HEADER_CODE_VERIFIER = "x-b2b-code-verifier"

/**
 * The request header name for HTTP Basic authentication.
 */
internal const val HEADER_AUTHORIZATION = "Authorization"

/**
 * The prefix of [HEADER_AUTHORIZATION] for basic authentication in bc-tool.
 */
internal const val HEADER_AUTHORIZATION_BC_TOOL_PREFIX = "YAHOO-MP"

/**
 * The number of random bytes used for a generated state or nonce.
 */
internal const val STATE_LENGTH = 16

/**
 * Exception handler for coroutines, which prints the exception and rethrows cancellations.
 */
internal val DefaultCoroutineExceptionHandler: CoroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        println("DefaultCoroutineExceptionHandler got $exception")
        // Cancellation must propagate so structured concurrency can unwind; every other exception
        // is only printed and swallowed.
        if (exception is CancellationException) {
            throw exception
        }
    }
}

/**
 * Query parameter names sent with authorization and end-session requests.
 */
internal const val PARAM_NAME_REALM = "realm"

internal const val PARAM_NAME_ID_TOKEN_HINT = "id_token_hint"

internal const val PARAM_NAME_NONCE = "nonce"

/** The timeout for the first initialization/configuration, in milliseconds. */
internal const val DEFAULT_INITIALIZATION_TIMEOUT_MILLISECONDS = 10000L

/** The default timeout for a network request, in milliseconds.  */
internal const val DEFAULT_NETWORK_TIMEOUT_MILLISECONDS = 10000L

/**
 * The default scope for a login.
 */
internal const val DEFAULT_SCOPE = "openid email profile"

/**
 * Fallback nonce used only when Base64 encoding fails.
 */
internal const val DEFAULT_NONCE = "foobar"

/** The realm code used when not specified in the configuration/arguments. */
internal const val DEFAULT_REALM = "twshp"

//
// URIs for the default cases
//
internal const val MERCHANT_URI = "https://tw.merchant.example/"

/**
 * Beta counterpart of MERCHANT_URI.
 */
internal const val MERCHANT_URI_BETA = "https://sb-tw.merchant.example/"

/** Discovery URI. */
internal const val DISCOVERY_URI = "https://id.b2b.example/identity/.well-known/openid-configuration"

/**
 * Test counterpart of DISCOVERY_URI.
 */
internal const val DISCOVERY_URI_TEST = "https://id-uat.b2b.example/identity/.well-known/openid-configuration"

/**
 * Logout endpoint for the production identity service.
 */
internal const val END_SESSION_URI = "https://id.b2b.example/identity/oauth2/connect/endSession"

internal const val END_SESSION_URI_TEST = "https://id-uat.b2b.example/identity/oauth2/connect/endSession"
