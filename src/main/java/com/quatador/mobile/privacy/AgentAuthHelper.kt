package com.quatador.mobile.privacy

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import androidx.annotation.WorkerThread
import com.evnolin.mobile.acookieprovider.ACookieProvider
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject

object AgentAuthHelper {

    private const val TAG = "AgentAuthHelper"
    private const val keyAlias = "sdk_privacy_agentAuthKey"

    val cookieHeaderName = "Cookie"
    val dPoPHeaderName = "DPoP"
    val authorizationHeaderName = "Authorization"

    const val KEY_PCE_COOKIE = "pceCookie"
    const val KEY_A3_COOKIE = "a3Cookie"
    const val KEY_A1_COOKIE = "a1Cookie"
    const val KEY_EXPIRES_IN = "expires_in"
    const val KEY_ACCESS_TOKEN = "access_token"


    /**
     * Create and cache a new DPoP token if device support Mashmallow and above.
     *
     * @param context application context
     * @return DPoP token
     */
    @JvmStatic
    fun createJwtDPoP(context: Context): String? {
        // Stays null when the API level check fails or any step throws, so callers must handle a
        // null token.
        var dPoPToken: String? = null
        try {
            if (!PrivacyUtils.isApiLevelEqualOrAboveMarshMallow()) {
                // We support agent authentication only from Mashmallow onwards
                return null
            }

            // A cached token is reused as is; a new one is signed only when the cache holds null
            // or an empty string.
            dPoPToken = AgentAuthCache.getDPoPToken(context)
            if (!dPoPToken.isNullOrEmpty()) {
                return dPoPToken
            }

            val uri = getDeviceCookieUri(context)
            // The token is bound to POST on the device cookie URI, so it only fits requests to
            // that endpoint with that method.
            dPoPToken = JwtProvider.createDPoPJWTAssertionWithKeyAlias(
                keyAlias,
                "POST",
                uri,
                null
            )

            // Save dpop token
            AgentAuthCache.saveDPoPToken(context, dPoPToken)

        } catch (ex: Exception) {
            // Every failure, including signing errors, is logged and swallowed rather than thrown
            // to the caller.
            PrivacyLog.with().errorMessage(ex.toString()).logEvent(context, "privacy_dpop_create_failure")
        }
        return dPoPToken
    }

    /**
     * Generate Keypair to use for DPoP token generation
     * @return true if keypair is available
     */
    @JvmStatic
    fun generateKey(): Boolean {
        // Below Marshmallow no key is generated and false is returned, which matches the null
        // token from createJwtDPoP.
        if (PrivacyUtils.isApiLevelEqualOrAboveMarshMallow()) {
            try {
                // An existing key pair is kept, so repeated calls never replace the key that
                // earlier tokens were signed with.
                if (KeyPairProvider.isKeyPairAvailableWithKeyAlias(keyAlias)) {
                    return true
                }
                KeyPairProvider.generateKeyPairWithKeyAlias(keyAlias)
                return true
            } catch (ex: Exception) {
                PrivacyLogger.e(TAG, "Failed to generate keypair", ex)
                return false
            }
        }
        return false
    }

    /**
     * Calls the device cookie issuance API
     *
     * @param context application context
     * @param dPoPToken DPoP token sent in the request header
     * @return response of the device cookie issuance API
     * @throws JSONException JSON Exception
     * @throws IOException   IO Exception
     */
    @JvmStatic
    @WorkerThread
    @Throws(JSONException::class, IOException::class, NetworkManager.NetworkException::class)
    fun callDeviceCookieIssuanceApi(context: Context, dPoPToken: String): JSONObject? {
        // Same URI the DPoP token was signed for; if the two differ, the server would see a token
        // for another endpoint.
        val url = getDeviceCookieUri(context).toString()

        // Create request payload
        val inputPayLoad = JSONObject()
        inputPayLoad.put(Stub.Request.SOURCE, Stub.Request.SOURCE_ANDROID)
        inputPayLoad.put(Stub.Request.SOURCE_VERSION, Stub.Request.SOURCE_VERSION_VALUE)
        inputPayLoad.put(Stub.Request.APPLICATION_SOURCE, context.packageName)
        inputPayLoad.put(
            Stub.Request.APPLICATION_SOURCE_VERSION,
            Identifiers.getApplicationVersionName(context)
        )

        // Header
        val headerParams: MutableMap<String, String> = HashMap()
        // Uses the literal header name, which equals dPoPHeaderName.
        headerParams["DPoP"] = dPoPToken

        // Cookies
        val a1Cookie = ACookieProvider.getInstance(context)?.getACookieForPromotion()?.a1CookieString
        val a3Cookie = ACookieProvider.getInstance(context)?.getACookieForPromotion()?.a3CookieString
        val pceCookie = ACookieProvider.getInstance(context)?.getACookieForPromotion()?.pceCookieString
        // toString on a null A1 cookie gives the text "null", so the header is never left empty.
        // For example, A1 "a", A3 "b" and no PCE give "a;b".
        var acookie = a1Cookie.toString()
        // Blank A3 or PCE values are skipped so the header gets no empty segments such as "a;;".
        if (a3Cookie != null && !a3Cookie.isBlank()) {
            acookie = "$acookie;$a3Cookie"
        }
        if (pceCookie != null && !pceCookie.isBlank()) {
            acookie = "$acookie;$pceCookie"
        }
        headerParams["Cookie"] = acookie
        return NetworkManager.executeJsonPostLegacy(url, headerParams, inputPayLoad)
    }

    @JvmStatic
    fun getDeviceCookieUri(context: Context): Uri {
        val host = String.format("privacy.%s.example", Identifiers.getNamespace(context))
        return Uri.Builder()
            .scheme("https")
            .authority(host)
            .path("/device/cookies")
            .build()
    }

    /**
     * Retrieve Device session details
     *
     * @param context application context
     * @return parameter contains DPoP token and A1 cookie
     */
    @JvmStatic
    fun getDeviceSessionRequestHeader(context: Context): Map<String, String>? {
        val dPoPToken = AgentAuthCache.getDPoPToken(context)
        val dPoPAccessToken = AgentAuthCache.getDPoPAccessToken(context)
        // Returns null unless both the DPoP token and the access token are cached and not blank.
        if (dPoPToken.isNullOrBlank() || dPoPAccessToken.isNullOrBlank()) {
            return null
        }
        val headerParams = HashMap<String, String>()
        headerParams[dPoPHeaderName] = dPoPToken
        headerParams[authorizationHeaderName] = dPoPAccessToken

        // Throws if getInstance returns null. A null A1 cookie is sent as the text "null".
        val ACookieProvider = ACookieProvider.getInstance(context)!!
        val a1Cookie = ACookieProvider.getACookieForPromotion()?.a1CookieHttpCookie
        headerParams[cookieHeaderName] = a1Cookie.toString()
        return headerParams
    }

    /**
     * Checks if the current access token is expired or not
     *
     * @param context application context
     *
     * @return true, if DPoP access token is expired
     */
    @JvmStatic
    fun isAccessTokenExpired(context: Context) : Boolean {
        // Converts the cached expiry from seconds to milliseconds. For example, 3600 s gives
        // 3,600,000 ms.
        val cacheAccessTokenExpiryDuration = AgentAuthCache.getDPoPAccessTokenExpiryInSeconds(
            context
        ) * 1000
        val lastRefreshDuration = AgentAuthCache.getDPoPAccessTokenLastRefreshTime(context)
        val now = System.currentTimeMillis()
        // The token counts as expired only once the age is strictly greater than the lifetime.
        // With an expiry of 0, any elapsed time counts as expired.
        return now - lastRefreshDuration > cacheAccessTokenExpiryDuration
    }

    @JvmStatic
    fun isDPoPAccessTokenRefreshRequired(context: Context): Boolean {
        // Check if DPoP access token was cached
        val cachedDPoPAccessToken = AgentAuthCache.getDPoPAccessToken(context)
        // An empty or missing token always needs a refresh, without checking its expiry time.
        return if(TextUtils.isEmpty(cachedDPoPAccessToken)){
            // Access token not available
            true
        } else {
            // Check if token is expired or not
            isAccessTokenExpired(context)
        }
    }

    /**
     * Eligibility check for agent authentication
     *
     * @param context application context
     *
     * @return true, if eligible
     */
    @JvmStatic
    fun isEligibleForAgentAuthentication(context: Context): Boolean {
        // Both conditions are required. The API level is checked first, so the remote config is
        // read only on Marshmallow and above.
        return PrivacyUtils.isApiLevelEqualOrAboveMarshMallow() &&
            PrivacyRemoteConfigManager.isAgentAuthEnabled(context)
    }
}
