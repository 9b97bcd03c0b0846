/*
 * Runs a two-stage Google sign-in: Credential Manager authentication yields an ID token and
 * account id, then an authorization request with offline access yields a server auth code. The
 * three values live in mutable fields shared between the stages, so authentication must finish
 * before any authorization result is processed. When authorization still needs user consent, the
 * consent screen is launched from the Activity, and the host must pass the activity result to
 * handleGoogleSignActivityResult to resume. Outcomes reach the listener as onSuccess with headers
 * and params built from the three values, or as onFailure with a numeric error code.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.annotation.VisibleForTesting
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialException
import com.google.android.gms.auth.api.identity.AuthorizationRequest
import com.google.android.gms.auth.api.identity.AuthorizationResult
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Scope
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import com.quatador.mobile.platform.phoenix.core.GlobalUtils.Log

@OpenForTesting
open class GoogleAccountProvider constructor(val listener: OnSignInWithGoogleListener) {
    companion object {
        const val TAG = "GoogleAccountProvider"
    }

    /**
     * Empty until handleAuthenticationCredentialResponse sets it; checked for blankness before
     * success is reported.
     */
    @OpenForTesting
    var idToken: String = ""

    /**
     * Set from the credential's id during authentication and later sent as the username parameter.
     */
    @OpenForTesting
    var email: String = ""

    /**
     * Set either directly from authorization or after the consent screen returns; a missing code
     * becomes empty and later fails the blank check.
     */
    @OpenForTesting
    var authCode: String = ""

    /**
     * Needs an Activity context, because a consent resolution casts it to Activity. Authentication
     * failures report and return early; authorization runs asynchronously and finishes in the task
     * listeners.
     */
    suspend fun signInWithGoogleByCredentialManager(activityContext: Context) {
        val serverClientId = activityContext.resources.getString(R.string.GOOGLE_OAUTH_CLIENT_ID)
        // email and profile are always requested first, then each scope from the resource array is
        // appended as is.
        val requestScopes = mutableListOf(Scope("email"), Scope("profile"))
        val scopeArray = activityContext.resources.getStringArray(R.array.GPST_REQUEST_SCOPES)
        scopeArray?.forEach { item ->
            requestScopes.add(Scope(item))
        }

        val credentialManager = getCredentialManager(activityContext)
        val signInWithGoogleOption = getCredentialOptionForSignInWithGoogle(serverClientId)

        val request = GetCredentialRequest(listOf(
            signInWithGoogleOption
        ))

        val result = try {
            credentialManager.getCredential(
                context = activityContext,
                request = request
            )

        } catch (e: GetCredentialException) {
            // Cancellation is detected by comparing the exception type string and maps to
            // USER_CANCELED (-1); any other credential failure maps to PRE_AUTHENTICATION_ERROR
            // (1).
            if ("android.credentials.GetCredentialException.TYPE_USER_CANCELED" == e.type) {
                listener.onFailure(SignInWithGoogleErrorCode.USER_CANCELED.code, e.toString())
            } else {
                listener.onFailure(SignInWithGoogleErrorCode.PRE_AUTHENTICATION_ERROR.code, e.toString())
            }
            Log.e(TAG, "pre authentication: GetCredentialException: $e")
            return
        }

        // Parsing has to succeed before authorization starts, so idToken and email are already set
        // when the auth code arrives.
        try {
            handleAuthenticationCredentialResponse(result)
        } catch (e: GoogleIdTokenParsingException) {
            listener.onFailure(SignInWithGoogleErrorCode.POST_AUTHENTICATION_ERROR.code, e.toString())
            Log.e(TAG, "post authentication: GoogleIdTokenParsingException: $e")
            return
        }

        // requestOfflineAccess with the same server client id makes the authorization result carry
        // a server auth code.
        Identity.getAuthorizationClient(activityContext)
            .authorize(
                AuthorizationRequest.Builder()
                    .requestOfflineAccess(serverClientId)
                    .setRequestedScopes(requestScopes)
                    .build()
            )
            .addOnSuccessListener { result ->
                handleAuthorizationResult(activityContext, result)
            }
            .addOnFailureListener { e ->
                if (e is ApiException) {
                    // Both branches report PRE_AUTHORIZATION_ERROR (3); only the log text differs.
                    listener.onFailure(SignInWithGoogleErrorCode.PRE_AUTHORIZATION_ERROR.code, e.toString())
                    Log.e(TAG, "pre authorization: ApiException: $e")

                } else {
                    listener.onFailure(SignInWithGoogleErrorCode.PRE_AUTHORIZATION_ERROR.code, e.toString())
                    Log.e(TAG, "pre authorization: unknown exception: $e")
                }
            }
    }

    /**
     * Overridable factory so tests can substitute the CredentialManager.
     */
    @VisibleForTesting
    open fun getCredentialManager(activityContext: Context): CredentialManager {
        return CredentialManager.create(activityContext)
    }

    @VisibleForTesting
    open fun getCredentialOptionForGoogleId(clientId: String) : GetGoogleIdOption {
        return GetGoogleIdOption.Builder()
            .setServerClientId(clientId)
            .build()
    }

    @VisibleForTesting
    open fun getCredentialOptionForSignInWithGoogle(clientId: String) : GetSignInWithGoogleOption {
        return GetSignInWithGoogleOption.Builder(
            serverClientId = clientId
        ).build()
    }

    /**
     * createFrom throws GoogleIdTokenParsingException when the credential data is not a Google ID
     * token credential, which the caller reports as POST_AUTHENTICATION_ERROR (2). Both fields are
     * overwritten, so a repeated sign-in replaces earlier values.
     */
    @VisibleForTesting
    @Throws(GoogleIdTokenParsingException::class)
    open fun handleAuthenticationCredentialResponse(googleCredentialResponse: GetCredentialResponse) {
        val credential = googleCredentialResponse.credential
        val googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.data)
        idToken = googleIdTokenCredential.idToken
        email = googleIdTokenCredential.id
    }

    /**
     * A result with a resolution means consent is still needed, so the consent intent is started
     * and the flow resumes in handleGoogleSignActivityResult; without one, the auth code is
     * already present.
     */
    @VisibleForTesting
    open fun handleAuthorizationResult(activityContext: Context, googleAuthorizationResult: AuthorizationResult) {
        if (googleAuthorizationResult.hasResolution()) {
            val pendingIntent: PendingIntent? = googleAuthorizationResult.pendingIntent
            // The cast and the non-null assertion both throw inside this try, so a non-Activity
            // context or a missing pending intent is reported as PRE_AUTHORIZATION_CONSENT_ERROR
            // (5).
            try {
                // 4778 is the request code for the authorization consent screen
                (activityContext as Activity).startIntentSenderForResult(
                    pendingIntent!!.intentSender,
                    4778,
                    null,
                    0,
                    0,
                    0,
                    null
                )
                // No callback here; the host activity must forward its result for this request
                // code.
                return
            } catch (e: Exception) {
                listener.onFailure(SignInWithGoogleErrorCode.PRE_AUTHORIZATION_CONSENT_ERROR.code, e.toString())
                Log.e(TAG, "pre authorization consent: Exception: $e")
            }

        } else {
            // orEmpty turns a null code into an empty string, which the blank check then reports
            // as POST_AUTHORIZATION_ERROR (4).
            authCode = googleAuthorizationResult.serverAuthCode.orEmpty()
            processAllSignInWithGoogleCredentials()
        }
    }

    /**
     * Resumes after the consent screen. A CANCELED status becomes USER_CANCELED (-1), and any
     * other ApiException status becomes POST_AUTHORIZATION_CONSENT_ERROR (6).
     */
    open fun handleGoogleSignActivityResult(activityContext: Context, data: Intent?) {
        try {
            val authResult =
                Identity.getAuthorizationClient(activityContext).getAuthorizationResultFromIntent(data)
            authCode = authResult.serverAuthCode.orEmpty()
            processAllSignInWithGoogleCredentials()
        } catch (e: ApiException) {
            if (CommonStatusCodes.CANCELED == e.statusCode) {
                listener.onFailure(SignInWithGoogleErrorCode.USER_CANCELED.code, e.toString())
            } else {
                listener.onFailure(SignInWithGoogleErrorCode.POST_AUTHORIZATION_CONSENT_ERROR.code, e.toString())
            }
            Log.e(TAG, "post authorization consent: ApiException: $e")
        }
    }

    @VisibleForTesting
    open fun processAllSignInWithGoogleCredentials() {
        // No partial result is sent. For example, with idToken and email set but authCode empty,
        // the listener gets onFailure(4, "One of the value is blank").
        if (idToken.isNullOrBlank() || email.isNullOrBlank() || authCode.isNullOrBlank()) {
            listener.onFailure(SignInWithGoogleErrorCode.POST_AUTHORIZATION_ERROR.code, "One of the value is blank")
            Log.e(TAG, "One of the value is blank")

        } else {
            Log.d(TAG, "Get token successfully")
            // The ID token goes in a header, while the auth code and account id go in the params.
            val headers = mutableMapOf<String, String>()
            headers["x-yahoo-google-id-token"] = idToken

            val params = mutableMapOf<String, String>()
            params["authCode"] = authCode
            params["username"] = email

            val result: SignInWithGoogleHeadersAndParams =
                SignInWithGoogleHeadersAndParams(headers = headers, params = params)

            listener.onSuccess(result)
        }
    }

    /**
     * Host callback for sign-in outcomes; errorMsg is the exception text or a fixed message.
     */
    interface OnSignInWithGoogleListener {
        fun onSuccess(headersAndParams: SignInWithGoogleHeadersAndParams)
        fun onFailure(errorCode: Int, errorMsg: String)
    }

    /**
     * Codes passed to onFailure; USER_CANCELED is the only negative one, so its sign separates
     * cancellation from errors.
     */
    enum class SignInWithGoogleErrorCode(val code: Int) {
        USER_CANCELED(-1),
        PRE_AUTHENTICATION_ERROR(1),
        POST_AUTHENTICATION_ERROR(2),
        PRE_AUTHORIZATION_ERROR(3),
        POST_AUTHORIZATION_ERROR(4),
        PRE_AUTHORIZATION_CONSENT_ERROR(5),
        POST_AUTHORIZATION_CONSENT_ERROR(6)
    }

    /**
     * Payload for onSuccess: one ID-token header, plus authCode and username params.
     */
    data class SignInWithGoogleHeadersAndParams(
        val headers: Map<String, String>,
        val params: Map<String, String>
    )
}
