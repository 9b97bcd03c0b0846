/*
 * Registers the app as an OAuth client with the login server, and on later calls decides whether
 * to register again or to hand the existing registration to DCRKeyRotationManager.
 * initDcrRegistrationOrDcrKeyRotation is the entry point: it checks the failure cool-down, reads
 * the stored client id, key pair presence and management access token, and then either delegates
 * or calls dynamicClientRegister. Registration generates a fresh key pair and may attach an
 * attestation signed with that pair. It then builds the request URI, headers and JSON body, posts
 * them, and stores the client id and key pair only when a client id comes back. Every failed
 * registration stamps "dcr_last_failed_time" in the shared preferences, which blocks further calls
 * until the cool-down passes.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.annotation.RawRes
import androidx.annotation.RequiresApi
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.yahoo.android.yconfig.ConfigManager
import java.security.KeyPair
import java.security.PublicKey
import org.json.JSONObject
import kotlin.text.isBlank
import kotlin.collections.mutableMapOf

/**
 * To perform OAuth dynamic client registration and automatic key rotation
 */
@RequiresApi(Build.VERSION_CODES.M)
class ClientRegistration @JvmOverloads constructor (
    private val context: Context,
    @RawRes private val softwareStatementResourceId: Int
) {

    /**
     * Obtained once per instance; only dynamicClientRegister uses it, to post the registration
     * request.
     */
    private val accountNetworkAPI: AccountNetworkAPI = AccountNetworkAPI.getInstance(context)

    /**
     * Looks up the raw resource by name at runtime. If none exists, getIdentifier returns 0 and
     * every later read of softwareStatement throws.
     */
    constructor(context: Context) : this(
        context,
        context.resources.getIdentifier(
            SOFTWARE_STATEMENT_RESOURCE_NAME,
            SOFTWARE_STATEMENT_RESOURCE_TYPE,
            context.packageName
        )
    )

    /**
     * Builds the registration JSON: redirect URIs, the bundled software statement, the public key
     * as a JWK set, optional attestation, and app and library identifiers.
     */
    @VisibleForTesting
    fun createClientRegistrationRequestBody(
        redirectUris: List<Uri>, publicKey: PublicKey, attestationJsonString: String
    ): JsonObject {
        return JsonObject().apply {
            add("redirect_uris", JsonArray().apply {
                redirectUris.forEach { add(it.toString()) }
            })
            // Re-reads and parses the raw resource on each call; its JSON must hold a string
            // member "softwareStatement".
            addProperty(
                JSON_KEY_SOFTWARE_STATEMENT,
                softwareStatement.get("softwareStatement").asString
            )
            // A JWK set is an object with a "keys" array, here holding exactly the one new public
            // key.
            val keys = JsonArray().apply {
                add(KeyStoreUtils.generateJwkFromPublicKey(publicKey))
            }
            add("jwks", JsonObject().apply { add("keys", keys) })


            // createAttestationJsonString returns "" in debug mode, when the flag is off, or on
            // failure, so the field is simply omitted then; a non-blank value must parse as a JSON
            // object.
            if (attestationJsonString.isNotBlank()) {
                add("attestation", gson.fromJson(attestationJsonString, JsonObject::class.java))
            }

            addProperty("src", "androidphnx")
            addProperty("srcv", "8.49.2")
            addProperty("appid", context.packageName)
            addProperty("appsrcv", BaseUri.getAppVersion(context))
        }
    }

    @VisibleForTesting
    fun createClientRegistrationRequestHeader(): Map<String, String> {
        // Mutable so the cookie headers can be merged in; putAll overwrites any key they share
        // with these two.
        val map = mutableMapOf(
            "Accept" to "application/json",
            "Content-Type" to "application/json"
        )
        map.putAll(GlobalUtils.CookieUtils.createRequestCookieHeader(context, null))
        return map
    }

    @VisibleForTesting
    fun createClientRegistrationRequestUri(): String {
        // The API host is the configured login host with "api." prepended; Uri.Builder
        // percent-encodes the device query values.
        val loginHost = "api." + AuthConfig.getLoginHost(context)
        return Uri.Builder()
            .scheme("https")
            .authority(loginHost)
            .path(GlobalConstants.APIPath.CLIENT_REGISTRATION_PATH.path)
            .appendQueryParameter("device_id", GlobalUtils.DeviceInfoUtils.getDeviceId(context))
            .appendQueryParameter("device_name", GlobalUtils.DeviceInfoUtils.getDeviceName(context))
            .appendQueryParameter("device_type", GlobalUtils.DeviceInfoUtils.getDeviceType())
            .build().toString()
    }

    /**
     * Returns true only when a non-blank client id was returned and stored. Every false return
     * first calls postProcessAfterDynamicClientRegisterFailed, which starts the retry cool-down.
     */
    @WorkerThread
    fun dynamicClientRegister(): Boolean {
        AnalyticsTracker.getInstance().logEvent("phnx_dcr_start", null)

        // A new DCR client id and key pair are always created, so any existing MAT
        // in the mobile store is forcefully cleared out here.
        if (ManagementAccessTokenStorage.getManagementAccessToken(context).isNotBlank()) {
            AnalyticsTracker.getInstance().logMessageEvent(
                "phnx_dcr_warning",
                "phnx_dcr_warning_re_register_with_mat_not_blank"
            )
            ManagementAccessTokenStorage.clearManagementAccessToken(context)
        }

        // Warn when registering again while a DCR key pair already exists
        if (KeyStoreUtils.isDcrKeyPairAvailable(context)) {
            // Only logs; registration carries on with a newly generated pair.
            AnalyticsTracker.getInstance().logMessageEvent(
                "phnx_dcr_warning",
                "phnx_dcr_warning_re_register_with_existing_public_key"
            )
        }

        // Exactly one redirect URI, from AuthConfig, is registered.
        val parsedRedirectUri = AuthConfig(context).parsedRedirectUri
        val clientRedirectUris: MutableList<Uri> = ArrayList()
        clientRedirectUris.add(parsedRedirectUri)

        val keyPair: KeyPair
        try {
            keyPair = KeyStoreUtils.generateDCRKeyPair()
        } catch (e: Exception) {
            AnalyticsTracker.getInstance().logMessageEvent("phnx_dcr_failure", e.message)
            // A key generation failure ends the call before any network request.
            postProcessAfterDynamicClientRegisterFailed()
            return false
        }
        // Signs with the same new pair whose public key goes into "jwks".
        val attestationJsonString = createAttestationJsonString(context, keyPair)
        val requestUri = createClientRegistrationRequestUri()
        val requestHeader = createClientRegistrationRequestHeader()
        val publicKey = keyPair.public
        val requestBody = createClientRegistrationRequestBody(
            clientRedirectUris,
            publicKey,
            attestationJsonString
        )
        try {
            val result = accountNetworkAPI.postJson(context, requestUri, requestHeader, gson.toJson(requestBody))
            // A null or blank body counts as failure with a fixed message, since there is nothing
            // to parse.
            if (result.isNullOrBlank()) {
                AnalyticsTracker.getInstance()
                    .logMessageEvent("phnx_dcr_failure", "phnx_dcr_failure_blank_dcr_id")
                postProcessAfterDynamicClientRegisterFailed()
                return false
            }
            // Malformed JSON throws here and is handled by the catch below.
            val resp = gson.fromJson(result, ClientRegistrationResponse::class.java)
            val clientId = resp.clientId

            if (clientId.isNullOrBlank()) {
                // The server's "error" field, possibly null, becomes the logged failure message.
                AnalyticsTracker.getInstance().logMessageEvent("phnx_dcr_failure", resp.error)
                postProcessAfterDynamicClientRegisterFailed()
                return false
            } else {
                // save client id to shared preference
                Utils.SharedPreferenceUtils.putStringToPhoenixSharedPreference(
                    context,
                    "dcr_client_id",
                    clientId
                )

                // save key pair to key store
                KeyStoreUtils.saveDcrKeyPair(context, keyPair)
                AnalyticsTracker.getInstance().logEventWithParams("phnx_dcr_success", null)
            }
        } catch (e: Exception) {
            // Also reached when saving the key pair throws after the client id was stored. The
            // next init call then finds a client id but neither key nor token, so it registers
            // again.
            AnalyticsTracker.getInstance().logMessageEvent("phnx_dcr_failure", e.message)
            postProcessAfterDynamicClientRegisterFailed()
            return false
        }
        return true
    }

    /**
     * Opens and parses the raw resource on every access; use closes the reader even if reading
     * throws.
     */
    val softwareStatement: JsonObject
        get() {
            val json = context.resources.openRawResource(softwareStatementResourceId)
                .bufferedReader().use { it.readText() }
            return gson.fromJson(json, JsonObject::class.java)
        }

    /*
     * Decides, from the stored DCR client id, the DCR key pair and the management access token,
     * whether to fetch a management access token, rotate or re-add the DCR key, or register anew.
     * Returns false without doing anything while the retry cool-down after a failure is running.
     */
    @WorkerThread
    fun initDcrRegistrationOrDcrKeyRotation(): Boolean {
        // Inside the cool-down window nothing runs and false is returned.
        if (!shouldCallDCRAPIs()) {
            return false
        }

        // Load existing registration info from SharedPreferences, KeyStore and the MAT storage
        val clientId = Utils.SharedPreferenceUtils.getStringFromPhoenixSharedPreference(
            context,
            "dcr_client_id"
        )
        val hasEntry = KeyStoreUtils.isDcrKeyPairAvailable(context)
        val mat = ManagementAccessTokenStorage.getManagementAccessToken(context)

        // Branches are tried in order. Only the fallback reports a result; the other three return
        // true whether or not the flag lets the manager call run. The fallback covers a blank
        // client id with any key or token state, and a client id with neither key nor token.
        return when {
            // ID and key exist, but MAT is missing -> Fetch MAT if the feature is on
            clientId.isNotBlank() && hasEntry && mat.isBlank() -> {
                if (isFeatureDCRKeyRotationEnabled()) {
                    DCRKeyRotationManager(context).fetchManagementAccessToken(clientId)
                }
                true
            }

            // ID, key, and MAT exist -> Rotate the key if the feature is on and the rotation interval has passed
            clientId.isNotBlank() && hasEntry && mat.isNotBlank() -> {
                // Needs both the remote flag and an elapsed rotation interval; otherwise the key
                // is left as is.
                if (isFeatureDCRKeyRotationEnabled() && shouldCallDCRKeyRotation()) {
                    DCRKeyRotationManager(context).replaceDCRKey(clientId, mat)
                }
                true
            }

            // ID and MAT exist, but key is missing -> Push the key again if the feature is on
            clientId.isNotBlank() && !hasEntry && mat.isNotBlank() -> {
                if (isFeatureDCRKeyRotationEnabled()) {
                    DCRKeyRotationManager(context).addDCRKey(clientId, mat)
                }
                true
            }

            // Otherwise, register a new client
            else -> {
                dynamicClientRegister()
            }
        }
    }

    /**
     * Remote flag gating all three DCRKeyRotationManager calls in
     * initDcrRegistrationOrDcrKeyRotation.
     */
    @VisibleForTesting
    fun isFeatureDCRKeyRotationEnabled(): Boolean =
        PhoenixRemoteConfigManager.getInstance(context)
            .isFeatureEnabled(PhoenixRemoteConfigManager.Feature.DCR_KEY_ROTATION_ENABLED)

    @VisibleForTesting
    fun postProcessAfterDynamicClientRegisterFailed() {
        // Milliseconds timestamp that shouldCallDCRAPIs compares against.
        Utils.SharedPreferenceUtils.putLongToPhoenixSharedPreference(
            context,
            "dcr_last_failed_time",
            System.currentTimeMillis()
        )
    }

    /**
     * Example: with the default 3600 s cool-down, a failure 30 minutes ago gives 1,800,000 ms
     * elapsed, which is not above 3,600,000, so false. With no failure ever stored the default 0
     * makes the elapsed time the full clock value, so true.
     */
    @VisibleForTesting
    fun shouldCallDCRAPIs(): Boolean {
        val currentTime = System.currentTimeMillis()
        // Falls back to 3600 seconds when there is no configuration, and optInt also returns 3600
        // when the key is absent or not numeric.
        val retryColdDownTime = PhoenixRemoteConfigManager.getInstance(context)
            .getConfiguration()?.optInt(
            "retryColdDownTime",
            3600
        ) ?: 3600
        val elapsedTime = currentTime - Utils.SharedPreferenceUtils.getLongFromPhoenixSharedPreference(
            context,
            "dcr_last_failed_time",
            0L
        )
        // Strictly greater, so exactly one cool-down after the failure still blocks.
        return elapsedTime > retryColdDownTime * 1000L
    }

    @VisibleForTesting
    fun shouldCallDCRKeyRotation(): Boolean {
        val currentTime = System.currentTimeMillis()
        val remoteConfigManager = PhoenixRemoteConfigManager.getInstance(context)
        // 3600 × 24 × 28 = 2,419,200 seconds.
        var keyRotationInterval: Long = 3600L * 24 * 28 // default is 28 days

        try {
            // Any failure here, such as a missing key or invalid JSON, leaves the 28-day default
            // in place.
            val appConfig =
                ConfigManager.getInstance(remoteConfigManager.context).getAppConfig()
            // Read as seconds, since it is multiplied by 1000 below.
            val interval = JSONObject(appConfig.getLatestString("dcrKeyRotationConfig")).getLong("phnx_dcr_key_rotation_interval")
            keyRotationInterval = interval
        } catch (e: Exception) {
        }

        // With no rotation time stored the default 0 makes the interval count as passed.
        val elapsedTime = currentTime - Utils.SharedPreferenceUtils.getLongFromPhoenixSharedPreference(
            context,
            "dcr_key_rotation_time",
            0L
        )
        return elapsedTime > keyRotationInterval * 1000L
    }

    /**
     * A helper class containing the logic to create attestation json string
     */
    companion object {

        private const val SOFTWARE_STATEMENT_RESOURCE_NAME = "sw_stmt"

        private const val SOFTWARE_STATEMENT_RESOURCE_TYPE = "raw"

        private const val JSON_KEY_SOFTWARE_STATEMENT = "software_statement"

        /**
         * One shared Gson instance serves both request serialization and response parsing.
         */
        private val gson = Gson()

        /**
         * A helper function to create attestation json string
         */
        fun createAttestationJsonString(context: Context, keyPair: KeyPair): String {
            // Every early return yields "", which the request body treats as no attestation, so
            // registration goes on without it.
            if (GlobalUtils.BuildConfigWrapper.isOnDebugMode(context)) {
                return ""
            }

            if (!isFeatureAppAttestationEnabled(context)) {
                return ""
            }

            AnalyticsTracker.getInstance().logEvent("phnx_play_integrity_attest_start", null)

            val integrityRequestNonce: String
            try {
                // A nonce lookup that throws is logged and yields no attestation rather than
                // failing registration.
                integrityRequestNonce = AttestationUtils.getPlayIntegrityNonce(context)
            } catch (e: Exception) {
                AnalyticsTracker.getInstance()
                    .logMessageEvent("phnx_play_integrity_attest_failure", e.message)
                return ""
            }

            if (integrityRequestNonce.isBlank()) {
                AnalyticsTracker.getInstance().logMessageEvent(
                    "phnx_play_integrity_attest_failure",
                    "phnx_play_integrity_attest_failure_blank_nonce"
                )
                return ""
            }

            // Sign the request nonce with private key
            val signedNonce: String
            try {
                // Signs with the private half of the new key pair that is being registered.
                signedNonce = KeyStoreUtils.sign(integrityRequestNonce, keyPair)
            } catch (e: Exception) {
                AnalyticsTracker.getInstance()
                    .logMessageEvent("phnx_play_integrity_attest_failure", e.message)
                return ""
            }

            if (signedNonce.isBlank()) {
                AnalyticsTracker.getInstance().logMessageEvent(
                    "phnx_play_integrity_attest_failure",
                    "phnx_play_integrity_attest_failure_blank_signed_nonce"
                )
                return ""
            }

            // Request the Play Integrity attestation for the signed nonce
            val appAttestationPlayIntegrityJwe = AttestationUtils.getAppAttestationPlayIntegrityJwe(
                context = context,
                nonce = signedNonce
            )

            // Build attestation data with signed nonce
            val attestation = AttestationUtils.buildAttestationDataWithSignedNonce(
                context = context,
                attestationJws = appAttestationPlayIntegrityJwe,
                nonce = integrityRequestNonce,
                signedNonce = signedNonce
            ).toString()

            // The returned text holds the attestation token with both the raw and the signed
            // nonce.
            AnalyticsTracker.getInstance().logEventWithParams("phnx_play_integrity_attest_success", null)
            return attestation
        }

        /**
         * Remote flag read on each call; when off, no nonce is fetched.
         */
        @VisibleForTesting
        fun isFeatureAppAttestationEnabled(context: Context): Boolean =
            PhoenixRemoteConfigManager.getInstance(context)
                .isFeatureEnabled(PhoenixRemoteConfigManager.Feature.APP_ATTESTATION_NONCE_ENABLED)
    }
}
