/*
 * Connects a web page's FIDO2 requests to the Google Play Services FIDO2 client and returns each
 * answer as a JSON WebResourceResponse. There are three request paths: eligibility, registration
 * and authentication. Each one checks or decodes its input, starts a FIDO2 task or intent, and
 * leaves its outcome in the shared pendingResponse field, storing a failed response when parsing
 * or launching fails. The activity result comes back through extractResponseFromFido, which turns
 * the returned bytes into a success payload. The page collects the outcome through
 * getFidoResponse, which answers pending with HTTP 202 until a result is stored; the firstLaunch
 * flag orders each cycle as isFirstLaunchAndSet, then a send call, then polls.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.IntentSender
import android.os.ConditionVariable
import android.text.TextUtils
import android.util.Base64
import android.webkit.WebResourceResponse
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.fido.Fido
import com.google.android.gms.fido.fido2.Fido2ApiClient
import com.google.android.gms.fido.fido2.api.common.Attachment
import com.google.android.gms.fido.fido2.api.common.AuthenticatorAssertionResponse
import com.google.android.gms.fido.fido2.api.common.AuthenticatorAttestationResponse
import com.google.android.gms.fido.fido2.api.common.AuthenticatorErrorResponse
import com.google.android.gms.fido.fido2.api.common.AuthenticatorSelectionCriteria
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialCreationOptions
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialDescriptor
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialParameters
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialRequestOptions
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialRpEntity
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialUserEntity
import org.json.JSONException
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.net.HttpURLConnection

@OpenForTesting
open class FidoCredentialProvider {
    /**
     * Holds the finished answer for the current cycle, or null while the operation is still
     * running; getFidoResponse hands it out once and then re-arms firstLaunch.
     */
    private var pendingResponse: WebResourceResponse? = null
    /**
     * True when no cycle is active, so the first isFirstLaunchAndSet call of a cycle is the one
     * that clears old results.
     */
    private var firstLaunch = true
    /**
     * Created once by setUpFidoClientIfNotInitialized from the activity passed on that first call,
     * then reused for every later request.
     */
    private lateinit var _fido2ApiClient: Fido2ApiClient

    /**
     * Expects the decoded JSON to be the creation options object itself, with no publicKey
     * wrapper. A missing required key (challenge, rp.name, rp.id, user.id, user.name,
     * user.displayName) or a wrong value type throws JSONException, and sendRegisterRequestToFido
     * turns that into a failed response.
     */
    @Throws(JSONException::class)
    private fun parseCreationOptions(requestOptionsJsonString: String): PublicKeyCredentialCreationOptions {
        val requestOptionsJson = JSONObject(requestOptionsJsonString)

        val options = PublicKeyCredentialCreationOptions.Builder()

        // --- Challenge ---
        options.setChallenge(Base64.decode(requestOptionsJson.getString(JSON_KEY_CHALLENGE), Base64.DEFAULT))

        // --- Relying Party ---
        val rpJson = requestOptionsJson.getJSONObject(JSON_KEY_RP)
        // Both rp name and rp id are required here, while the icon below is optional.
        val rpName = rpJson.getString(JSON_KEY_NAME)
        val rpId = rpJson.getString(JSON_KEY_ID)

        // Relying Party has an Optional icon
        var rpIcon: String? = null
        // The has() check keeps a missing icon from throwing; rpIcon then stays null.
        if (rpJson.has(JSON_KEY_ICON)) {
            rpIcon = rpJson.getString(JSON_KEY_ICON)
        }
        options.setRp(PublicKeyCredentialRpEntity(rpId, rpName, rpIcon))
        // --- User ---
        val userJson = requestOptionsJson.getJSONObject(JSON_KEY_USER)
        // The user id is the UTF-8 bytes of the string as given, not Base64-decoded like the
        // challenge and credential ids; for example "abc" becomes the three bytes 0x61 0x62 0x63.
        val userId = userJson.getString(JSON_KEY_ID).toByteArray()
        val accountName = userJson.getString(JSON_KEY_NAME)
        options.setUser(
            PublicKeyCredentialUserEntity(
                userId!!,
                accountName!!,
                rpIcon,
                userJson.getString(JSON_KEY_USER_DISPLAY_NAME)
            )
        )

        // --- Public Key Credential Parameters ---
        val pubKeyCredParamsList = ArrayList<PublicKeyCredentialParameters>()
        // Without pubKeyCredParams an empty list is still set. Each entry needs a string type and
        // an integer alg, so {"type":"public-key","alg":-7} adds one parameter, and a non-integer
        // alg throws JSONException.
        if (requestOptionsJson.has(JSON_KEY_PUB_KEY_CRED_PARAMS)) {
            val pubKeyCredParamsArray = requestOptionsJson.getJSONArray(JSON_KEY_PUB_KEY_CRED_PARAMS)
            val numParams = pubKeyCredParamsArray.length()

            for (i in 0 until numParams) {
                val pubKeyCredParam = pubKeyCredParamsArray.getJSONObject(i)
                val type = pubKeyCredParam.getString(JSON_KEY_TYPE)
                val alg = pubKeyCredParam.getInt(JSON_KEY_ALG)
                pubKeyCredParamsList.add(PublicKeyCredentialParameters(type!!, alg))
            }
        }
        options.setParameters(pubKeyCredParamsList)

        // --- Exclude Credentials ---
        val excludeList: MutableList<PublicKeyCredentialDescriptor> = createExcludeCredentialList()
        // Each excluded id is Base64-decoded into the raw key handle, and transports are passed as
        // null; entries are appended to the list the test hook returns.
        if (requestOptionsJson.has(JSON_KEY_EXCLUDE_CREDENTIALS)) {
            val excludeCredsArray = requestOptionsJson.getJSONArray(JSON_KEY_EXCLUDE_CREDENTIALS)
            val numCredentials = excludeCredsArray.length()
            for (i in 0 until numCredentials) {
                val excludeCred = excludeCredsArray.getJSONObject(i)
                val type = excludeCred.getString(JSON_KEY_TYPE)
                val id = excludeCred.getString(JSON_KEY_ID)

                val decodedKeyHandle = Base64.decode(id.toByteArray(), Base64.DEFAULT)
                excludeList.add(
                    PublicKeyCredentialDescriptor(
                        type!!,
                        decodedKeyHandle,
                        null
                    )
                )
            }
        }
        options.setExcludeList(excludeList)
        // --- Timeout ---
        val timeout: Double? =
            if (requestOptionsJson.has(JSON_KEY_TIMEOUT)) requestOptionsJson.getLong(
                JSON_KEY_TIMEOUT
            ).toDouble() else null
        // The timeout is read as a whole number and passed through unchanged as seconds, so
        // "timeout": 60 gives 60.0; an absent key leaves it null.
        options.setTimeoutSeconds(timeout)
        // --- Authenticator Selection Criteria ---
        val selection = AuthenticatorSelectionCriteria.Builder()
            .setAttachment(Attachment.PLATFORM)
            .build()
        // The attachment is fixed to platform authenticators, and no selection criteria are read
        // from the JSON.
        options.setAuthenticatorSelection(selection)
        return options.build()
    }

    /**
     * Builds
     * {"status":"success","data":{"id":k,"rawId":k,"response":{"clientDataJSON":c,"attestationObject":a}}},
     * where each value is encoded by encodeBase64.
     */
    @VisibleForTesting
    open fun createRegisterXHRSuccessResponse(response: AuthenticatorAttestationResponse)
            : WebResourceResponse {
        val fidoResponse = JSONObject()
        val uB64ClientDataJSON = encodeBase64(response.clientDataJSON)
        val uB64AttestationObj = encodeBase64(response.attestationObject)
        // The id and rawId fields both carry this same encoded key handle.
        val uB64KeyHandle = encodeBase64(response.keyHandle)

        val responseJson = JSONObject()
        responseJson.put(JSON_KEY_ID, uB64KeyHandle)
        responseJson.put(JSON_KEY_RAW_ID, uB64KeyHandle)
        val responsePayloadJson = JSONObject()
        responsePayloadJson.put(JSON_KEY_CLIENT_DATA_JSON, uB64ClientDataJSON)
        responsePayloadJson.put(JSON_KEY_ATTESTATION_OBJ, uB64AttestationObj)
        responseJson.put(JSON_KEY_RESPONSE, responsePayloadJson)

        fidoResponse.put(JSON_KEY_STATUS, JSON_VAL_SUCCESS)
        fidoResponse.put(JSON_KEY_DATA, responseJson)
        val fidoResponseString = fidoResponse.toString()

        val responseInputStream = ByteArrayInputStream(fidoResponseString.toByteArray())
        return WebResourceResponse(JSON_VAL_CONTENT_TYPE_JSON, JSON_VAL_ENCODING_UTF8,
            responseInputStream)
    }

    /**
     * Wraps the eligibility boolean in the success envelope, so true yields
     * {"status":"success","capabilities":{"pa":{"status":true}}}. The inner status is a boolean
     * and the outer one a string.
     */
    fun createEligibilityCheckXHRResponse(isFidoAvailable: Boolean)
            : WebResourceResponse {
        val payload = JSONObject()
        payload.put(JSON_KEY_STATUS, isFidoAvailable)
        val capabilities = JSONObject()
        capabilities.put(JSON_KEY_PA, payload)
        val fidoResponse = JSONObject()
        fidoResponse.put(JSON_KEY_STATUS, JSON_VAL_SUCCESS)
        fidoResponse.put(JSON_KEY_CAPABILITIES, capabilities)
        val fidoResponseString = fidoResponse.toString()
        val responseInputStream = ByteArrayInputStream(fidoResponseString.toByteArray())
        return WebResourceResponse(JSON_VAL_CONTENT_TYPE_JSON, JSON_VAL_ENCODING_UTF8,
            responseInputStream)
    }

    /**
     * Test hook that returns a new empty mutable list, which parseCreationOptions then fills from
     * excludeCredentials.
     */
    @VisibleForTesting
    open fun createExcludeCredentialList(): MutableList<PublicKeyCredentialDescriptor> {
        return ArrayList()
    }

    /**
     * Transform successful AuthenticatorAssertionResponse into XHR response
     *
     * @param response AuthenticatorResponse generate by device FIDO
     *
     * @return WebResourceResponse contains success status and signed result
     */
    @VisibleForTesting
    open fun createAuthenticateXHRSuccessResponse(response: AuthenticatorAssertionResponse)
            : WebResourceResponse {
        // Produces the same envelope as the register response, but the inner response object holds
        // clientDataJSON, authenticatorData and signature, and id and rawId repeat the encoded key
        // handle.
        val uB64ClientDataJSON = encodeBase64(response.clientDataJSON)
        val uB64AuthData = encodeBase64(response.authenticatorData)
        val uB64KeyHandle = encodeBase64(response.keyHandle)
        val uB64Signature = encodeBase64(response.signature)
        val responseJson = JSONObject()
        responseJson.put(JSON_KEY_ID, uB64KeyHandle)
        responseJson.put(JSON_KEY_RAW_ID, uB64KeyHandle)
        val responsePayloadJson = JSONObject()
        responsePayloadJson.put(JSON_KEY_CLIENT_DATA_JSON, uB64ClientDataJSON)
        responsePayloadJson.put(JSON_KEY_AUTHENTICATOR_DATA, uB64AuthData)
        responsePayloadJson.put(JSON_KEY_SIGNATURE, uB64Signature)
        responseJson.put(JSON_KEY_RESPONSE, responsePayloadJson)
        val fidoResponse = JSONObject()
        fidoResponse.put(JSON_KEY_STATUS, JSON_VAL_SUCCESS)
        fidoResponse.put(JSON_KEY_DATA, responseJson)
        val fidoResponseString = fidoResponse.toString()
        val responseInputStream = ByteArrayInputStream(fidoResponseString.toByteArray())
        return WebResourceResponse(JSON_VAL_CONTENT_TYPE_JSON, JSON_VAL_ENCODING_UTF8,
            responseInputStream)
    }

    /**
     * Using the given Fido2ApiClient to create FIDO2 signIntent
     *
     * @param activity current activity to launch the intent
     * @param options FIDO2 options used to create sign intent
     */
    @VisibleForTesting
    open fun launchAuthenticateFidoIntent(
        activity: AppCompatActivity, options: PublicKeyCredentialRequestOptions,
    ) {
        setUpFidoClientIfNotInitialized(activity)
        // getSignIntent is asynchronous. On success nothing is stored here; the signed result
        // arrives later through the activity result and extractResponseFromFido.
        val intentFuture = _fido2ApiClient.getSignIntent(options)
        intentFuture.addOnSuccessListener { fido2PendingIntent ->
            if (fido2PendingIntent.hasPendingIntent()) try {
                // This request code is what extractResponseFromFido later matches to choose the
                // assertion parser.
                fido2PendingIntent.launchPendingIntent(activity, RC_AUTHENTICATE_WITH_FIDO2)
            } catch (e: IntentSender.SendIntentException) {
                AnalyticsTracker.getInstance().logMessageEvent("phnx_fido_auth_launch_intent_error",
                    e.message)
                // The listener runs after sendAuthenticateRequestToFido has returned and released
                // the lock, so it takes the lock again before writing.
                synchronized(this) { pendingResponse = createFailedResponse() }
            } catch (e: ActivityNotFoundException) {
                AnalyticsTracker.getInstance().logMessageEvent("phnx_fido_auth_launch_intent_error",
                    e.message)
                synchronized(this) { pendingResponse = createFailedResponse() }
            } else { // No intent returned, should never happen.
                // This branch only logs: pendingResponse stays null, so polls keep receiving
                // pending.
                GlobalUtils.Log.e(TAG, "Bad Response from GMS Task Callback, should never happen")
            }
        }
    }

    /**
     * Returns the stored result once, or the 202 pending response while none exists; the caller
     * cannot tell a finished cycle from one that was never started except by the pending status.
     */
    @Synchronized
    fun getFidoResponse(): WebResourceResponse {
        // When firstLaunch is true, either no cycle was begun with isFirstLaunchAndSet or the last
        // result was already handed out. In both cases the stored value is dropped and pending is
        // returned.
        if (firstLaunch) { // indicates pendingResponse may hold stale data
            pendingResponse = null
            GlobalUtils.Log.w(TAG, "getFidoResponse() is called in a wrong order")
        }
        return if (pendingResponse != null) {
            // Re-arms the flag after delivery, so a repeated poll drops the stored response and
            // gets pending until a new cycle starts.
            firstLaunch = true // reset
            pendingResponse!!
        } else {
            createPendingResponse()
        }
    }

    /**
     * Returns true only for the first call of a cycle and clears any earlier result. Later calls
     * return false until getFidoResponse delivers a result: for example true, false, false, then
     * true again after a result is returned.
     */
    @Synchronized
    fun isFirstLaunchAndSet(): Boolean {
        if (firstLaunch) {
            firstLaunch = false
            pendingResponse = null // initialize
            return true
        }
        return false
    }

    /**
     * The input is a Base64 string whose decoded text is JSON with a publicKey object. Null or
     * empty input stores a failed response at once without touching the FIDO client.
     */
    @Synchronized
    fun sendAuthenticateRequestToFido(activity: AppCompatActivity, authenticateRequest: String?) {
        if (TextUtils.isEmpty(authenticateRequest)) {
            pendingResponse = createFailedResponse()
            return
        }
        val requestOptionsJsonString =
            String(Base64.decode(authenticateRequest!!.toByteArray(), Base64.DEFAULT))
        try {
            // Parsing runs before the launch, so a JSONException means no intent was started. The
            // success event is logged once the sign-intent task has been requested, not when the
            // user finishes.
            launchAuthenticateFidoIntent(activity, parseRequestOptions(requestOptionsJsonString))
            AnalyticsTracker.getInstance().logEventWithParams("phnx_fido_auth_launch_intent_success", null)
        } catch (e: JSONException) {
            AnalyticsTracker.getInstance().logMessageEvent("phnx_fido_auth_get_request_options_json_exception", e.message)
            pendingResponse = createFailedResponse()
        }
    }

    /**
     * Unlike the other send methods, this path never stores a failed response: the page receives
     * either pending or a success envelope with a boolean.
     */
    @Synchronized
    fun sendEligibilityRequestToFido(activity: AppCompatActivity) {
        // The reflection check comes first. When it fails, the page gets a success envelope with
        // pa.status false rather than a failure, and no client is created.
        if (!hasNecessaryFidoLibraryApi(FIDO_ELIGIBILITY_API_NAME)) {
            pendingResponse = createEligibilityCheckXHRResponse(false)
            AnalyticsTracker.getInstance().logMessageEvent("phnx_fido_api_unavailable",
                "phnx_fido_api_unavailable_login")
            return
        }
        setUpFidoClientIfNotInitialized(activity)
        // Only the success listener is attached, so if the availability task fails,
        // pendingResponse stays null and polls keep returning pending.
        val availabilityTask = _fido2ApiClient.isUserVerifyingPlatformAuthenticatorAvailable()
        // This listener runs later, on the task's thread, and writes pendingResponse under this
        // object's lock. Until it fires, polls get the pending response.
        availabilityTask.addOnSuccessListener { isFidoAvailable ->
            synchronized(this) {
                pendingResponse = createEligibilityCheckXHRResponse(isFidoAvailable)
            }
        }
    }

    /**
     * Mirrors sendAuthenticateRequestToFido. The difference is that the decoded JSON is parsed by
     * parseCreationOptions, which reads its keys at the root rather than under publicKey.
     */
    @Synchronized
    fun sendRegisterRequestToFido(activity: AppCompatActivity, registerRequest: String?) {
        if (TextUtils.isEmpty(registerRequest)) {
            pendingResponse = createFailedResponse()
            return
        }
        val requestOptionsJsonString =
            String(Base64.decode(registerRequest!!.toByteArray(), Base64.DEFAULT))
        try {
            launchRegisterFidoIntent(activity, parseCreationOptions(requestOptionsJsonString))
            AnalyticsTracker.getInstance().logEventWithParams("phnx_fido_register_launch_intent_success", null)
        } catch (e: JSONException) {
            AnalyticsTracker.getInstance().logMessageEvent("phnx_fido_register_get_request_options_json_exception", e.message)
            pendingResponse = createFailedResponse()
        }

    }

    /**
     * Follows the same flow as launchAuthenticateFidoIntent, using getRegisterIntent and
     * RC_REGISTER_WITH_FIDO2 so that extractResponseFromFido picks the attestation parser.
     */
    @VisibleForTesting
    open fun launchRegisterFidoIntent(activity: AppCompatActivity, options: PublicKeyCredentialCreationOptions) {
        setUpFidoClientIfNotInitialized(activity)
        val intentFuture = _fido2ApiClient.getRegisterIntent(options)
        intentFuture.addOnSuccessListener { fido2PendingIntent ->
            if (fido2PendingIntent.hasPendingIntent()) try {
                fido2PendingIntent.launchPendingIntent(activity, RC_REGISTER_WITH_FIDO2)
            } catch (e: IntentSender.SendIntentException) {
                AnalyticsTracker.getInstance().logMessageEvent("phnx_fido_register_launch_intent_error",
                    e.message)
                // The lock is taken again here for the same reason as in the authenticate
                // listener: the callback runs after the send method has released it.
                synchronized(this) { pendingResponse = createFailedResponse() }
            } catch (e: ActivityNotFoundException) {
                AnalyticsTracker.getInstance().logMessageEvent("phnx_fido_register_launch_intent_error",
                    e.message)
                synchronized(this) { pendingResponse = createFailedResponse() }
            } else { // No intent returned, should never happen.
                GlobalUtils.Log.e(TAG, "Bad Response from GMS Task Callback, should never happen")
            }
        }

    }

    /**
     * Takes the result Intent of a launched FIDO2 intent. The checks run in order: null data,
     * error extra, response extra. Each failing case stores the failed response and logs a reason.
     */
    @Synchronized
    fun extractResponseFromFido(data: Intent?, requestCode: Int) {
        if (data == null) {
            pendingResponse = createFailedResponse()
            AnalyticsTracker.getInstance().logMessageEvent("phnx_fido_get_response_error",
                "Response from Fido is null or empty")
            return
        }
        // The error extra is checked before the response extra, so an Intent carrying both is
        // treated as an error.
        if (data.hasExtra(FIDO2_ERROR_EXTRA)) { // Fido API had an error
            var errorMessage = "Received error response from Google Play Services FIDO2 API"
            val resp = data.getByteArrayExtra(FIDO2_ERROR_EXTRA)
            if (resp != null) {
                // Falls back to the generic text when the error bytes are absent or the
                // deserialized response has no message.
                errorMessage = AuthenticatorErrorResponse.deserializeFromBytes(resp).errorMessage ?: errorMessage
            }
            pendingResponse = createFailedResponse()
            AnalyticsTracker.getInstance().logMessageEvent("phnx_fido_get_response_error", errorMessage)
            return
        }
        if (data.hasExtra(FIDO2_RESPONSE_EXTRA)) {
            val response = data.getByteArrayExtra(FIDO2_RESPONSE_EXTRA)
            if (response != null) {
                // The request code selects the parser. A code matching neither FIDO2 constant
                // leaves pendingResponse as it was, so polls continue to return pending.
                if (RC_AUTHENTICATE_WITH_FIDO2 == requestCode) {
                    AnalyticsTracker.getInstance().logEventWithParams("phnx_fido_auth_extract_response_from_fido_success", null)
                    pendingResponse = createAuthenticateXHRSuccessResponse(
                        AuthenticatorAssertionResponse.deserializeFromBytes(response)
                    )
                }
                else if (RC_REGISTER_WITH_FIDO2 == requestCode) {
                    AnalyticsTracker.getInstance().logEventWithParams("phnx_fido_register_extract_response_from_fido_success", null)
                    pendingResponse = createRegisterXHRSuccessResponse(
                        AuthenticatorAttestationResponse.deserializeFromBytes(response)
                    )
                }

            } else { // Null data returned from fido, this should not happen.
                pendingResponse = createFailedResponse()
                AnalyticsTracker.getInstance().logMessageEvent("phnx_fido_get_response_error",
                    "Response from Fido is null or empty")
            }
        } else {
            // This should not happen either
            pendingResponse = createFailedResponse()
            AnalyticsTracker.getInstance().logMessageEvent("phnx_fido_get_response_error",
                "Bad response from Fido Client")
        }

    }

    /**
     * Lazily Initialize FIDO2ApiClient based on current activity
     */
    @VisibleForTesting
    @Synchronized
    open fun setUpFidoClientIfNotInitialized(activity: AppCompatActivity) {
        // The method is @Synchronized, so concurrent first calls cannot create two clients; once
        // the field is set, later calls return at once.
        if (!::_fido2ApiClient.isInitialized) {
            val conditionVariable = ConditionVariable()
            // The client is created on the UI thread; wait here until it is ready
            activity.runOnUiThread {
                _fido2ApiClient = Fido.getFido2ApiClient(activity)
                conditionVariable.open()
            }
            // This blocks the calling thread, while it still holds this instance's lock, until the
            // UI-thread block has assigned the client.
            conditionVariable.block()
        }
    }

    companion object {
        const val TAG = "FidoCredentialProvider"

        /**
         * Uses Android's Base64 DEFAULT flags, which add '=' padding and line breaks; for example,
         * three input bytes give four characters followed by a newline.
         */
        internal fun encodeBase64(bytes: ByteArray): String {
            return String(Base64.encode(bytes, Base64.DEFAULT))
        }

        /**
         * Parse the request options obtained from WebView into options used to launch FIDO2 prompt
         *
         * @param requestOptionsJsonString Json obj contains request options in string format
         *
         * @return Combined PublicKeyCredentialRequestOptions Object contains all request options
         */
        @Throws(JSONException::class)
        private fun parseRequestOptions(requestOptionsJsonString: String): PublicKeyCredentialRequestOptions {
            // Authentication JSON must wrap its options in a publicKey object; a missing wrapper
            // throws JSONException before any field is read.
            val rootJson = JSONObject(requestOptionsJsonString)
            val optionsJson = rootJson.getJSONObject(JSON_KEY_PUBLIC_KEY)
            return optionsJson.parseRequestOptions()
        }

        /**
         * parse provided JSON object into the required form for FIDO2 SignIntent launching
         *
         * @return Setup PublicKeyCredentialRequestOptions
         *
         * @throws JSONException error happens during json parsing
         */
        @Throws(JSONException::class)
        private fun JSONObject.parseRequestOptions(): PublicKeyCredentialRequestOptions {
            val builder = PublicKeyCredentialRequestOptions.Builder()
            // The keys rpId, challenge and allowCredentials are all required. Each allowed id is
            // Base64-decoded into raw bytes with a null transports list, and an empty array gives
            // an empty allow list.
            val rpId = getString(JSON_KEY_RP_ID)
            val challenge = getString(JSON_KEY_CHALLENGE)
            // getJSONArray won't be null here
            val acceptedCredentials =
                getJSONArray(JSON_KEY_ALLOWED_CREDENTIALS)
            val allowList = ArrayList<PublicKeyCredentialDescriptor>()
            var credentialId: ByteArray
            for (i in 0 until acceptedCredentials.length()) {
                val acceptedCredential = acceptedCredentials.getJSONObject(i)
                credentialId =
                    Base64.decode(acceptedCredential.getString(JSON_KEY_ID), Base64.DEFAULT)
                val type = acceptedCredential.getString(JSON_KEY_TYPE)
                allowList.add(
                    PublicKeyCredentialDescriptor(
                        type,
                        credentialId,
                        null,
                    )
                )
            }
            builder.setRpId(rpId)
                .setChallenge(Base64.decode(challenge, Base64.DEFAULT))
                .setAllowList(allowList)
            // Set timeout
            val timeout =
                optDouble(JSON_KEY_TIMEOUT)
            // optDouble returns NaN when timeout is absent or not numeric, and in that case no
            // timeout is set. For example, "timeout": 30 sets 30.0 seconds.
            if (!java.lang.Double.isNaN(timeout)) {
                builder.setTimeoutSeconds(optDouble(JSON_KEY_TIMEOUT))
            }
            return builder.build()
        }

        /**
         * Transform Null or Failed AuthenticatorResponse into XHR response
         *
         * @return XHR response containing failure status.
         */
        private fun createFailedResponse(): WebResourceResponse {
            // The body is just {"status":"failed"}. It is shared by every failure path, so the
            // page cannot tell the causes apart; they differ only in the analytics events.
            val responseJson = JSONObject()
            responseJson.put(JSON_KEY_STATUS, JSON_VAL_FAILED)
            val responseString = responseJson.toString()
            val responseInputStream = ByteArrayInputStream(responseString.toByteArray())
            return WebResourceResponse(
                JSON_VAL_CONTENT_TYPE_JSON, JSON_VAL_ENCODING_UTF8,
                responseInputStream
            )
        }

        /**
         * Create the WebResourceResponse with Pending Status for long polling request
         *
         * @return WebResourceResponse contains Pending Status
         */
        private fun createPendingResponse(): WebResourceResponse {
            // The body is {"status":"pending"}, returned whenever getFidoResponse has no stored
            // result.
            val responseJson = JSONObject()
            responseJson.put(JSON_KEY_STATUS, JSON_VAL_PENDING)
            val responseString = responseJson.toString()
            val responseInputStream = ByteArrayInputStream(responseString.toByteArray())
            val webResourceResponse = WebResourceResponse(
                JSON_VAL_CONTENT_TYPE_JSON, JSON_VAL_ENCODING_UTF8, responseInputStream
            )
            // HTTP 202 marks this answer as not final, while the success and failed responses are
            // built without setting a status code.
            webResourceResponse.setStatusCodeAndReasonPhrase(
                HttpURLConnection.HTTP_ACCEPTED, "For long polling"
            )
            return webResourceResponse
        }
        private const val FIDO2_ERROR_EXTRA = "FIDO2_ERROR_EXTRA"
        private const val FIDO2_RESPONSE_EXTRA = "FIDO2_RESPONSE_EXTRA"
        /**
         * These request codes route each launched intent's result to the matching parser in
         * extractResponseFromFido, so the two must differ.
         */
        private const val RC_AUTHENTICATE_WITH_FIDO2 = 3437
        private const val RC_REGISTER_WITH_FIDO2 = 3438
        /**
         * This is the method name that hasNecessaryFidoLibraryApi looks up on Fido2ApiClient
         * before the eligibility task is started.
         */
        const val FIDO_ELIGIBILITY_API_NAME = "isUserVerifyingPlatformAuthenticatorAvailable"

        // XHR Payload JSON key names:
        const val JSON_KEY_STATUS = "status"
        const val JSON_KEY_DATA = "data"
        const val JSON_KEY_CLIENT_DATA_JSON = "clientDataJSON"
        const val JSON_KEY_AUTHENTICATOR_DATA = "authenticatorData"
        const val JSON_KEY_SIGNATURE = "signature"
        const val JSON_KEY_ATTESTATION_OBJ = "attestationObject"
        const val JSON_KEY_ID = "id"
        const val JSON_KEY_PUBLIC_KEY = "publicKey"
        const val JSON_KEY_USER_DISPLAY_NAME = "displayName"
        const val JSON_KEY_CHALLENGE = "challenge"
        const val JSON_KEY_TIMEOUT = "timeout"
        const val JSON_KEY_USER = "user"
        const val JSON_KEY_RP = "rp"
        const val JSON_KEY_NAME = "name"
        const val JSON_KEY_ICON = "icon"
        const val JSON_KEY_TYPE = "type"
        const val JSON_KEY_ALG = "alg"
        const val JSON_KEY_PUB_KEY_CRED_PARAMS = "pubKeyCredParams"
        const val JSON_KEY_EXCLUDE_CREDENTIALS = "excludeCredentials"
        const val JSON_KEY_RAW_ID = "rawId"
        const val JSON_KEY_RESPONSE = "response"
        const val JSON_KEY_TRANSPORTS = "transports"
        const val JSON_KEY_RP_ID = "rpId"
        const val JSON_KEY_ALLOWED_CREDENTIALS = "allowCredentials"
        const val JSON_KEY_CAPABILITIES = "capabilities"
        /**
         * Key under capabilities that nests the eligibility status object.
         */
        const val JSON_KEY_PA = "pa"

        const val JSON_VAL_CONTENT_TYPE_JSON = "application/json"
        const val JSON_VAL_ENCODING_UTF8 = "UTF-8"
        const val JSON_VAL_FAILED = "failed"
        const val JSON_VAL_PENDING = "pending"
        const val JSON_VAL_SUCCESS = "success"

        /**
         * Returns true only when both Fido.getFido2ApiClient(Activity) and a public no-argument
         * Fido2ApiClient method named methodName exist. If either is missing,
         * NoSuchMethodException leads to false and an error log.
         */
        @JvmStatic
        fun hasNecessaryFidoLibraryApi(methodName: String): Boolean {
            return try {
                // This is to check if the Fido library version is 18.1.0 or above
                Fido::class.java.getMethod("getFido2ApiClient", Activity::class.java)

                // This is to check if the new Eligibility api exists and if not, it will log exception
                Fido2ApiClient::class.java.getMethod(methodName)
                true
            } catch (exception: NoSuchMethodException) {
                GlobalUtils.Log.e(TAG, "FIDO2 api is lower than 18.1.0, cannot detect device Fido Eligibility")
                false
            }
        }
    }

}
