/*
 * Produces Play Integrity attestation data for this device: it fetches a server nonce, asks Play
 * Integrity for a token bound to that nonce, and packs the token with app and device identifiers
 * into JSON. The expected order is getPlayIntegrityNonce, then getAppAttestationPlayIntegrityJwe
 * with that nonce, then buildAttestationDataWithSignedNonce with the token and both nonce values.
 * Both the nonce fetch (executeGetSync) and the token request (Tasks.await) block the calling
 * thread, so callers must run them off the main thread. Token and parsing failures are logged to
 * AnalyticsTracker instead of being thrown, while network failures from the nonce fetch propagate
 * as NetworkException.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.net.Uri
import android.os.Build

import androidx.annotation.VisibleForTesting

import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.IntegrityTokenRequest
import com.quatador.mobile.network.core.Network
import com.quatador.mobile.network.core.NetworkException

import java.util.concurrent.ExecutionException

import org.json.JSONException
import org.json.JSONObject

internal object AttestationUtils {

    /**
     * Produces {"data":{deviceId, attestationType, token, appId, appVersion, sdkVersion, nonce,
     * signedNonce}, "platform":"android"}, where the device id comes from DeviceId rather than
     * from a parameter.
     */
    @Throws(JSONException::class)
    fun buildAttestationDataWithSignedNonce(
        context: Context,
        attestationJws: String,
        nonce: String,
        signedNonce: String
    ): JSONObject {
        val attestationData = buildSendAttestationRequestBody(
            context,
            attestationJws,
            DeviceId.getDeviceIdInBase64(context)
        )

        attestationData.put("nonce", nonce)
        attestationData.put("signedNonce", signedNonce)

        return JSONObject().also {
            it.put("data", attestationData)
            it.put("platform", "android")
        }
    }

    /**
     * org.json drops a key whose put value is null, so a null attestation or deviceId leaves
     * "token" or "deviceId" out of the body instead of sending a JSON null.
     */
    @Throws(JSONException::class)
    @VisibleForTesting
    fun buildSendAttestationRequestBody(
        context: Context,
        attestation: String?,
        deviceId: String?
    ): JSONObject {
        return JSONObject().also {
            it.put("deviceId", deviceId)
            it.put("attestationType", "play-integrity")
            it.put("token", attestation)
            it.put("appId", context.packageName)
            it.put("appVersion", BaseUri.getAppVersion(context))
            it.put("sdkVersion", Build.VERSION.SDK_INT.toString())
        }
    }


    /**
     * Blocks until Play Integrity answers, and returns the token string only on success.
     */
    fun getAppAttestationPlayIntegrityJwe(context: Context, nonce: String): String {
        val integrityManager = IntegrityManagerFactory.create(context)

        // Request the integrity verdict information
        val integrityTokenResponse = integrityManager.requestIntegrityToken(
            IntegrityTokenRequest.builder()
                // Google Cloud project number of the app
                .setCloudProjectNumber(0L)
                .setNonce(nonce)
                .build()
        )

        try {
            val integrityToken = Tasks.await(integrityTokenResponse)

            AnalyticsTracker.getInstance().logEvent("phnx_play_integrity_attest_success", null)
            return integrityToken.token()!!
        } catch (gse: ExecutionException) {
            val errorCodeOrHttpCode = "ExecutionException: ${gse.localizedMessage}"
            AnalyticsTracker.getInstance().logMessageEvent("phnx_play_int_attest_google_api_failure", errorCodeOrHttpCode)
        } catch (e: Exception) {
            AnalyticsTracker.getInstance().logMessageEvent(
                "phnx_play_integrity_attest_failure",
                e.message
            )
        }
        // Reached only after one of the catch blocks above, so callers get a value instead of an
        // exception.
        return ""
    }

    @Throws(NetworkException::class)
    fun getPlayIntegrityNonce(context: Context): String {
        val networkInstance = Network.getInstance(context)

        val deviceId = DeviceId.getDeviceIdInBase64(context)

        // The query parameters mirror the fields later sent in the attestation body, so the server
        // sees the same device, app and SDK identity at both steps.
        val nonceUri = Uri.Builder()
            .scheme("https")
            .authority(BaseUri.getDefaultIdpAuthority(context, "api.device.%s"))
            .appendEncodedPath("v1/device/android/attestation")
            .appendEncodedPath("nonce")
            .appendQueryParameter("deviceId", deviceId)
            .appendQueryParameter("appId", context.packageName)
            .appendQueryParameter("appVersion", BaseUri.getAppVersion(context))
            .appendQueryParameter("sdkVersion", Build.VERSION.SDK_INT.toString())
            .appendQueryParameter("attestationType", "play-integrity")
            .build()

        val responseResult = networkInstance.executeGetSync(context, nonceUri, null)
        return parsePlayIntegrityNonceFromJson(responseResult!!)
    }

    @VisibleForTesting
    fun parsePlayIntegrityNonceFromJson(result: String): String {
        // A missing "nonce" key makes optString fall back to its default, so a response without a
        // nonce and unparseable JSON give the same result, though only the parsing failure is
        // logged.
        return try {
            val nonceResponse = JSONObject(result)
            nonceResponse.optString("nonce")
        } catch (e: JSONException) {
            AnalyticsTracker.getInstance().logMessageEvent("phnx_play_integrity_attest_failure", "JSON Parsing exception")
            ""
        }
    }

}
