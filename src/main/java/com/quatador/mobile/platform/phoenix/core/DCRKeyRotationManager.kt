/*
 * Rotates the device's DCR key pair and keeps its management access token current by calling
 * account API endpoints from a worker thread. Three flows (add, fetch and replace) each build a
 * URL, headers and a JSON body through the shared helper methods at the bottom. They send with
 * PUT, POST and PATCH respectively and read a management access token from the response. On
 * success the token is saved, and for add and replace the new key pair is saved too. On each
 * failure the flow detects or catches, it logs an analytics event and writes the current time to
 * shared preferences; replace also records its rotation time before anything else.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.net.Uri
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.quatador.mobile.platform.phoenix.core.BaseUri.Companion.getAppVersion
import com.quatador.mobile.platform.phoenix.core.GlobalConstants.APIPath
import com.quatador.mobile.platform.phoenix.core.KeyStoreUtils.generateDCRKeyPair
import com.quatador.mobile.platform.phoenix.core.KeyStoreUtils.generateJwkFromPublicKey
import com.quatador.mobile.platform.phoenix.core.KeyStoreUtils.getDcrKeyPair
import com.quatador.mobile.platform.phoenix.core.KeyStoreUtils.saveDcrKeyPair
import com.quatador.mobile.platform.phoenix.core.Utils.SharedPreferenceUtils

@RequiresApi(Build.VERSION_CODES.M)
class DCRKeyRotationManager(private val context: Context) {
    private val accountNetworkApi = AccountNetworkAPI.getInstance(context)
    /**
     * One Gson instance does three jobs: it serializes request bodies, parses responses into
     * DCRKeyRotationResponse, and turns attestation and public key text into nested JSON objects.
     */
    private val gson = Gson()

    /**
     * Registers a newly generated key pair for the client, authorized by the existing management
     * access token sent as a bearer header. The body carries the new public key as a JWK plus an
     * attestation for that pair. Every early return goes through postProcessAfterAddDCRKeyFailed,
     * so callers get no exception and learn of a failure only from the stored failed time and
     * analytics.
     */
    @WorkerThread
    fun addDCRKey(dcrClientId: String, managementAccessToken: String) {
        AnalyticsTracker.getInstance().logEventWithParams("phnx_dcr_key_rotation_add_dcr_key_start", null)

        // generate key pair
        val dcrKeyPair = try {
            // The pair is made before anything else, so if generation throws, no request is sent.
            generateDCRKeyPair()
        } catch (e: Exception) {
            AnalyticsTracker.getInstance().logMessageEvent(
                "phnx_dcr_key_rotation_add_dcr_key_failure",
                e.message
            )
            postProcessAfterAddDCRKeyFailed()
            return
        }

        // create attestation
        val attestationJsonString = ClientRegistration.createAttestationJsonString(context, dcrKeyPair)

        // prepare request
        val url = createDCRKeyRotationRequestUriWithPath(
            GlobalConstants.APIPath.ADD_DCR_KEY_PATH,
            dcrClientId
        )
        val header = createDCRKeyRotationRequestHeader(managementAccessToken)
        // The public half is turned into a JWK; its text is parsed back into a JSON object by
        // createDCRKeyRotationRequestBody.
        val jwk = generateJwkFromPublicKey(dcrKeyPair.public)
        val body = createDCRKeyRotationRequestBody(
            publicKeyString = jwk.toString(),
            attestationJsonString = attestationJsonString
        )

        // send request
        try {
            // A null or blank response, or one without management_access_token, ends in a null
            // token. Malformed JSON makes Gson throw, and that lands in the catch below.
            val responseString = accountNetworkApi.put(context, url, header, gson.toJson(body))
            val newManagementAccessToken = if (responseString.isNullOrBlank()) null
                else gson.fromJson(responseString, DCRKeyRotationResponse::class.java).managementAccessToken
            if (newManagementAccessToken == null) {
                AnalyticsTracker.getInstance().logMessageEvent(
                    "phnx_dcr_key_rotation_add_dcr_key_failure",
                    "phnx_dcr_key_rotation_add_dcr_key_failure_null_or_blank_response"
                )
                postProcessAfterAddDCRKeyFailed()
                return
            }

            // The key pair is stored only after the server returns a token, so this method does
            // not save a pair the server refused.
            AnalyticsTracker.getInstance().logEventWithParams("phnx_dcr_key_rotation_add_dcr_key_success", null)
            // save token to device
            ManagementAccessTokenStorage.saveManagementAccessToken(context, newManagementAccessToken)
            // save dcr key pair to device
            saveDcrKeyPair(context, dcrKeyPair)
        } catch (e: Exception) {
            AnalyticsTracker.getInstance().logMessageEvent(
                "phnx_dcr_key_rotation_add_dcr_key_failure",
                e.message
            )
            postProcessAfterAddDCRKeyFailed()
            return
        }
    }

    /**
     * Stores the current time under dcr_last_failed_time. The fetch and replace failures write the
     * same key, so the value reflects whichever flow failed most recently.
     */
    @VisibleForTesting
    fun postProcessAfterAddDCRKeyFailed() {
        // write to device: last failed time
        SharedPreferenceUtils.putLongToPhoenixSharedPreference(
            context,
            "dcr_last_failed_time",
            System.currentTimeMillis()
        )
    }

    /**
     * Obtains a new management access token without holding one, using a client assertion JWT and
     * an attestation for the stored key pair instead. A saved pair is required. With no pair, or
     * with a blank assertion, it records a failure and returns before any network call.
     */
    @WorkerThread
    fun fetchManagementAccessToken(dcrClientId: String) {
        AnalyticsTracker.getInstance().logEventWithParams("phnx_dcr_key_rotation_mat_generation_start", null)

        // retrieve DCR key pair from KeyStore
        val dcrKeyPair = getDcrKeyPair(context)
        if (dcrKeyPair == null) {
            AnalyticsTracker.getInstance().logMessageEvent(
                "phnx_dcr_key_rotation_mat_generation_failure",
                "phnx_dcr_key_rotation_mat_generation_failure_null_key_pair"
            )
            postProcessAfterFetchManagementAccessTokenFailed()
            return
        }

        // create client assertion JWT
        val uri = AuthConfig(context).tokenUri
        val clientAssertion = ClientAssertion(context, dcrClientId)
        val clientAssertionJwt = clientAssertion.getClientAssertionJwt(uri)
        if (clientAssertionJwt.isBlank()) {
            AnalyticsTracker.getInstance().logMessageEvent(
                "phnx_dcr_key_rotation_mat_generation_failure",
                "phnx_dcr_key_rotation_mat_generation_failure_blank_client_assertion"
            )
            postProcessAfterFetchManagementAccessTokenFailed()
            return
        }

        // create attestation
        val attestationJsonString = ClientRegistration.createAttestationJsonString(context, dcrKeyPair)

        // prepare request
        val url = createDCRKeyRotationRequestUriWithPath(
            GlobalConstants.APIPath.FETCH_MANAGEMENT_ACCESS_TOKEN_PATH,
            dcrClientId
        )
        // No token is passed, so the header carries only Content-Type and no Authorization.
        val header = createDCRKeyRotationRequestHeader()
        val body = createDCRKeyRotationRequestBody(
            dcrClientId = dcrClientId,
            clientAssertion = clientAssertionJwt,
            attestationJsonString = attestationJsonString
        )

        // send request
        try {
            // Parsing and failure handling match addDCRKey, but only the token is saved, because
            // the key pair does not change here.
            val responseString = accountNetworkApi.postJson(context, url, header, gson.toJson(body))
            val newManagementAccessToken = if (responseString.isNullOrBlank()) null
                else gson.fromJson(responseString, DCRKeyRotationResponse::class.java).managementAccessToken
            if (newManagementAccessToken == null) {
                AnalyticsTracker.getInstance().logMessageEvent(
                    "phnx_dcr_key_rotation_mat_generation_failure",
                    "phnx_dcr_key_rotation_mat_generation_failure_null_or_blank_response"
                )
                postProcessAfterFetchManagementAccessTokenFailed()
                return
            }

            AnalyticsTracker.getInstance().logEventWithParams("phnx_dcr_key_rotation_mat_generation_success", null)
            // save token to device
            ManagementAccessTokenStorage.saveManagementAccessToken(context, newManagementAccessToken)
        } catch (e: Exception) {
            AnalyticsTracker.getInstance().logMessageEvent(
                "phnx_dcr_key_rotation_mat_generation_failure",
                e.message
            )
            postProcessAfterFetchManagementAccessTokenFailed()
            return
        }
    }

    @VisibleForTesting
    fun postProcessAfterFetchManagementAccessTokenFailed() {
        // write to device: last failed time
        SharedPreferenceUtils.putLongToPhoenixSharedPreference(
            context,
            "dcr_last_failed_time",
            System.currentTimeMillis()
        )
    }

    /**
     * Swaps the registered key for a new one. It first writes dcr_key_rotation_time, so that time
     * is set even when the attempt later fails. It then requires the stored pair and a non-blank
     * client assertion, generates a new pair, and sends the new JWK with the assertion, authorized
     * by the current token. No attestation goes with this request.
     */
    @WorkerThread
    fun replaceDCRKey(dcrClientId: String, managementAccessToken: String) {
        // write to device: key rotation time
        SharedPreferenceUtils.putLongToPhoenixSharedPreference(
            context,
            "dcr_key_rotation_time",
            System.currentTimeMillis()
        )

        AnalyticsTracker.getInstance().logEventWithParams("phnx_dcr_key_rotation_replace_dcr_key_start", null)

        // retrieve DCR key pair from KeyStore
        val dcrKeyPair = getDcrKeyPair(context)
        if (dcrKeyPair == null) {
            AnalyticsTracker.getInstance().logMessageEvent(
                "phnx_dcr_key_rotation_replace_dcr_key_failure",
                "phnx_dcr_key_rotation_replace_dcr_key_failure_null_key_pair"
            )
            postProcessAfterReplaceDCRKeyFailed()
            return
        }

        // create client assertion JWT
        val uri = AuthConfig(context).tokenUri
        val clientAssertion = ClientAssertion(context, dcrClientId)
        val clientAssertionJwt = clientAssertion.getClientAssertionJwt(uri)
        if (clientAssertionJwt.isBlank()) {
            AnalyticsTracker.getInstance().logMessageEvent(
                "phnx_dcr_key_rotation_replace_dcr_key_failure",
                "phnx_dcr_key_rotation_replace_dcr_key_failure_blank_client_assertion"
            )
            postProcessAfterReplaceDCRKeyFailed()
            return
        }

        // generate new DCR key pair for replacement
        val newDcrKeyPair = try {
            // The new pair is generated only after both checks pass, so no key material is created
            // for an attempt that cannot be sent.
            generateDCRKeyPair()
        } catch (e: Exception) {
            AnalyticsTracker.getInstance().logMessageEvent(
                "phnx_dcr_key_rotation_replace_dcr_key_failure",
                e.message
            )
            postProcessAfterReplaceDCRKeyFailed()
            return
        }

        // prepare request
        val url = createDCRKeyRotationRequestUriWithPath(
            GlobalConstants.APIPath.REPLACE_DCR_KEY_PATH,
            dcrClientId
        )
        val header = createDCRKeyRotationRequestHeader(managementAccessToken)
        val jwk = generateJwkFromPublicKey(newDcrKeyPair.public)
        val body = createDCRKeyRotationRequestBody(
            publicKeyString = jwk.toString(),
            clientAssertion = clientAssertionJwt
        )

        // send request
        try {
            val responseString = accountNetworkApi.patch(context, url, header, gson.toJson(body))
            val newManagementAccessToken = if (responseString.isNullOrBlank()) null
                else gson.fromJson(responseString, DCRKeyRotationResponse::class.java).managementAccessToken
            if (newManagementAccessToken == null) {
                AnalyticsTracker.getInstance().logMessageEvent(
                    "phnx_dcr_key_rotation_replace_dcr_key_failure",
                    "phnx_dcr_key_rotation_replace_dcr_key_failure_null_or_blank_response"
                )
                postProcessAfterReplaceDCRKeyFailed()
                return
            }

            AnalyticsTracker.getInstance().logEventWithParams("phnx_dcr_key_rotation_replace_dcr_key_success", null)
            // save new token to device
            ManagementAccessTokenStorage.saveManagementAccessToken(context, newManagementAccessToken)
            // save new dcr key pair to device
            saveDcrKeyPair(context, newDcrKeyPair)
        } catch (e: Exception) {
            AnalyticsTracker.getInstance().logMessageEvent(
                "phnx_dcr_key_rotation_replace_dcr_key_failure",
                e.message
            )
            postProcessAfterReplaceDCRKeyFailed()
            return
        }
    }

    /**
     * Records the failure time only; the dcr_key_rotation_time written at the start of
     * replaceDCRKey stays as it is.
     */
    @VisibleForTesting
    fun postProcessAfterReplaceDCRKeyFailed() {
        // write to device: last failed time
        SharedPreferenceUtils.putLongToPhoenixSharedPreference(
            context,
            "dcr_last_failed_time",
            System.currentTimeMillis()
        )
    }

    @VisibleForTesting
    internal fun createDCRKeyRotationRequestUriWithPath(dcrKeyRotationPath: APIPath, dcrClientId: String): String {
        val authority = "api." + AuthConfig.getLoginHost(context)
        return Uri.Builder()
            .scheme("https")
            .authority(authority)
            .path(String.format(dcrKeyRotationPath.path, dcrClientId))
            .build()
            .toString()
    }

    /**
     * Always sets a JSON content type. The bearer Authorization header is added only for a
     * non-blank token, so the default empty string leaves it out.
     */
    @VisibleForTesting
    fun createDCRKeyRotationRequestHeader(managementAccessToken: String = ""): MutableMap<String, String> {
        val headers: MutableMap<String, String> = mutableMapOf()
        headers["Content-Type"] = "application/json"
        if (managementAccessToken.isNotBlank()) {
            headers["Authorization"] = "Bearer $managementAccessToken"
        }
        return headers
    }

    /**
     * Always adds source, SDK version, package name and app version, then adds each optional field
     * only when its argument is non-blank, so each flow passes just what it needs. For example,
     * replaceDCRKey passes a public key and an assertion, which gives the four fixed fields plus
     * public_key, client_assertion and client_assertion_type.
     */
    @VisibleForTesting
    fun createDCRKeyRotationRequestBody(
        dcrClientId: String = "",
        clientAssertion: String = "",
        attestationJsonString: String = "",
        publicKeyString: String = ""
    ): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("src", "androidphnx")
        jsonObject.addProperty("srcv", "8.49.2")
        jsonObject.addProperty("appid", context.packageName)
        jsonObject.addProperty("appsrcv", getAppVersion(context))

        if (dcrClientId.isNotBlank()) {
            jsonObject.addProperty("client_id", dcrClientId)
        }

        if (clientAssertion.isNotBlank()) {
            jsonObject.addProperty("client_assertion", clientAssertion)
            // The standard OAuth JWT-bearer assertion type is sent only together with
            // client_assertion.
            jsonObject.addProperty("client_assertion_type", "urn:ietf:params:oauth:client-assertion-type:jwt-bearer")
        }

        if (attestationJsonString.isNotBlank()) {
            // Attestation and public key arrive as JSON text and are parsed into nested objects,
            // so the request holds JSON rather than escaped strings; invalid text makes Gson
            // throw.
            jsonObject.add("attestation", gson.fromJson(attestationJsonString, JsonObject::class.java))
        }

        if (publicKeyString.isNotBlank()) {
            jsonObject.add("public_key", gson.fromJson(publicKeyString, JsonObject::class.java))
        }

        return jsonObject
    }
}
