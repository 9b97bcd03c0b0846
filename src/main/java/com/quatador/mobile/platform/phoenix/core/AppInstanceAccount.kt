/*
 * Keeps the app instance session as one JSONObject, read once from the preferences when the
 * account is built. Token, cookie and expiry getters read that object through value(), and a
 * refresh writes the new values into it before save() stores the whole object encrypted again.
 * getToken serves the cached access token until the stored expiry epoch is reached and otherwise
 * refreshes first. An instance created earlier keeps its own copy and does not see another
 * instance's refresh.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import java.net.HttpCookie

/**
 * The account of this app installation itself (no user): the session that the client
 * credentials request stored, encrypted with the DCR key, under "app_instance". Its tokens are
 * refreshed like a user's; it has no profile.
 */
class AppInstanceAccount(context: Context) : IAccount {
    /**
     * Holds the application context when there is one, otherwise the context that was passed in.
     */
    private val appContext: Context = context.applicationContext ?: context
    private var session: JSONObject = load(appContext)

    /**
     * Missing keys and empty strings both come back as null, so callers only test for null; for
     * example {"guid":""} makes getGUID return "".
     */
    private fun value(key: String): String? = session.optString(key, "").takeIf { it.isNotEmpty() }

    /**
     * Replaces the whole stored value with the encrypted JSON text of the current session.
     */
    private fun save() {
        Utils.SharedPreferenceUtils.putStringToPhoenixSharedPreference(appContext, KEY_APP_INSTANCE,
            EncryptionService.encryptStringWithDCRKey(appContext, session.toString()))
    }

    /** What the token requests (AuthHelper) read of this account. */
    private val authHelperInfo = object : IAuthHelperInfo {
        override val GUID: String? get() = value("guid")
        override val refreshToken: String? get() = value("refresh_token")
        override val idToken: String? get() = value("id_token")
        // The app instance has no password token, so token requests get none.
        override val pwToken: String? get() = null
    }

    override fun getGUID(): String = value("guid") ?: ""

    /**
     * With access_token "abc" the result is {"Authorization": "Bearer abc"}; without a token the
     * map is empty and no header is added.
     */
    override fun getAuthorizationHeaders(): Map<String, String> =
        value("access_token")?.let { mapOf("Authorization" to "Bearer $it") } ?: emptyMap()

    /**
     * Only a stored refresh token counts; an access token alone leaves the account disabled.
     */
    override fun isEnabled(): Boolean = value("refresh_token") != null

    override fun isActive(): Boolean = isEnabled()

    /** The app instance account is never turned off, so it is enabled already. */
    override fun enable(context: Context, listener: AccountEnableListener) = listener.onSuccess()

    /** Deletes the app instance account on the server and on the device. */
    override fun revoke(context: Context, listener: AccountRevokeListener, shouldClearCacheOnLogout: Boolean) {
        (AuthManager.getInstance(context) as AuthManager).deleteAppInstanceAccount(context, object : DeleteAppInstanceAccountResponseListener {
            override fun onSuccess() = listener.onComplete()
            override fun onFailure(errorCode: Int, msg: String?) {
                // The listener only hears that the revoke is over; the failure is logged.
                AnalyticsTracker.getInstance().logErrorCode(errorCode, "phnx_app_instance_revoke_failure", msg)
                listener.onComplete()
            }
        })
    }

    /**
     * 0 when no expiry is stored, which is always in the past, so getToken refreshes first.
     */
    override fun getCredentialsExpiryTimeInSeconds(): Long = session.optLong("cred_expiry_epoch", 0L)

    override fun getRegistrationTimeInSeconds(): Long? = null

    override fun getDisplayName(): String? = null

    override fun getImageUri(): String? = null

    override fun getToken(): String? = value("access_token")

    override fun getToken(context: Context, onGetTokenResponse: OnGetTokenResponse) {
        val token = value("access_token")
        // Expiry is compared in whole seconds and must be strictly later. With cred_expiry_epoch
        // 1000 and a clock of 999500 ms, 999 < 1000 and the cached token is used; from 1000000 ms
        // on, the token is refreshed.
        if (token != null && getCredentialsExpiryTimeInSeconds() > System.currentTimeMillis() / 1000) {
            onGetTokenResponse.onTokenReceived(token)
            return
        }
        refreshToken(context, object : OnRefreshTokenResponse {
            // Reads the session after the refresh, so if the response carried no access token the
            // earlier stored token is passed on.
            override fun onSuccess() = onGetTokenResponse.onTokenReceived(value("access_token"))
            override fun onError(errorCode: Int) = onGetTokenResponse.onError(errorCode)
        })
    }

    override fun refreshToken(context: Context, onRefreshTokenResponse: OnRefreshTokenResponse?) {
        // The device secret comes from the session and is null when none is stored.
        AuthHelper.refreshToken(context, authHelperInfo, AuthConfig(context), value("device_secret"), object : AuthHelper.GetTokenAPIResponseListener {
            override fun onSuccess(response: TokenResponse2) {
                try {
                    // The access token is stored whenever present, even when empty; the other
                    // values only when non-empty, so an empty refresh token in the response keeps
                    // the old one.
                    response.accessToken?.let { session.put("access_token", it) }
                    response.refreshToken?.takeIf { it.isNotEmpty() }?.let { session.put("refresh_token", it) }
                    response.idToken?.takeIf { it.isNotEmpty() }?.let { session.put("id_token", it) }
                    response.cookies?.takeIf { it.isNotEmpty() }?.let { session.put("app_cookies", it) }
                    // When the response has no expiry, the old duration and epoch stay in place.
                    response.expiresIn?.takeIf { it.isNotEmpty() }?.let {
                        session.put("credentials_expiry_time_duration", it)
                        session.put("cred_expiry_epoch", AccountUtils.getExpiryTimeInEpoch(it))
                    }
                    // save() runs only after every put succeeds. A JSONException skips it and
                    // reports INVALID_RESPONSE, and values put before the exception stay only in
                    // memory.
                    save()
                    onRefreshTokenResponse?.onSuccess()
                } catch (e: JSONException) {
                    onRefreshTokenResponse?.onError(OnBaseTokenResponse.INVALID_RESPONSE)
                }
            }

            // A failed refresh leaves the session as it was.
            override fun onFailure(errorCode: Int) {
                onRefreshTokenResponse?.onError(errorCode)
            }
        })
    }

    /** An app instance has no user to fetch a crumb for. */
    override fun fetchTpaCrumb(context: Context, onFetchTpaCrumbResponse: OnFetchTpaCrumbResponse) =
        onFetchTpaCrumbResponse.onError(OnBaseTokenResponse.INVALID_REQUEST)

    @Deprecated("Use refreshToken")
    override fun refreshCookies(context: Context, responseListener: OnRefreshCookiesResponse?) = refreshToken(context, responseListener)

    /** An app instance has no user to sign in elsewhere. */
    override fun fetchIdTokenHintForClientId(context: Context, clientId: String, chintListener: OnFetchIdTokenHintResponse) =
        chintListener.onError(OnBaseTokenResponse.INVALID_REQUEST)

    /**
     * Parses the stored app_cookies JSON, and gives an empty list when none are stored.
     */
    override fun getCookies(): List<HttpCookie> =
        value("app_cookies")?.let { Utils.CookieUtils.parseJsonToCookieList(it) } ?: emptyList()

    /**
     * There is no user behind this account, so every profile getter gives null, an empty string or
     * an empty list.
     */
    override fun getIssuer(): String? = null
    override fun getNickname(): String? = null
    override fun getEsid(): String? = null
    override fun getElsid(): String? = null
    override fun getUserName(): String = ""
    @Deprecated("No Yahoo ID")
    override fun getYid(): String? = null
    override fun getEmail(): String? = null
    override fun getVerifiedEmails(): List<String> = emptyList()
    override fun getVerifiedPhoneNumbers(): List<String> = emptyList()
    override fun getFirstName(): String? = null
    override fun getLastName(): String? = null
    override fun getBrand(): String = ""

    /** An app instance has no user to recover. */
    override fun addRecoveryChannel(context: Context, placeHolder: String, recoveryEmail: String?, Callback: OnAddRecoveryChannel) =
        Callback.onError(OnBaseTokenResponse.INVALID_REQUEST)

    companion object {
        private const val KEY_APP_INSTANCE = "app_instance"

        // Decrypts the stored value. An empty value or JSON that does not parse gives an empty
        // session, and an empty session reads as disabled because it has no refresh token.
        private fun load(context: Context): JSONObject {
            val data = EncryptionService.decryptStringWithDCRKey(context,
                Utils.SharedPreferenceUtils.getStringFromPhoenixSharedPreference(context, KEY_APP_INSTANCE))
            return try {
                if (data.isEmpty()) JSONObject() else JSONObject(data)
            } catch (e: JSONException) {
                JSONObject()
            }
        }
    }
}
