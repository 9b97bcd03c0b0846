/*
 * Starts attestation after checking optional integration preconditions and network availability,
 * handing AttestDeviceTask a Base64 device ID that is generated once and then cached.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.util.Base64
import com.quatador.mobile.network.core.Network
import com.quatador.mobile.platform.phoenix.attestation.R

@Deprecated("Deprecated due to migration to Play Integrity")
object DeviceAttestation {

    /**
     * Once set, this value is reused for the rest of the process and is never regenerated.
     */
    @OpenForTesting
    lateinit var deviceID: String

    /**
     * Returns the Base64 encoded device ID, generating it on first use.
     */
    @JvmStatic
    fun getDeviceIdInBase64(context: Context): String {
        // On the first call the ID comes from DeviceIdGenerator using the application context, and
        // its UTF-8 bytes are Base64-encoded with NO_WRAP so no line breaks appear.
        deviceID = if (!this::deviceID.isInitialized) {
            val deviceIdGenerator = DeviceIdGenerator
            val appContext = context.applicationContext
            val deviceId = deviceIdGenerator.generateDeviceId(appContext)
            Base64.encodeToString(deviceId.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        } else {
            deviceID
        }
        return deviceID
    }

    @Suppress("DeprecatedCallableAddReplaceWith")
    @Deprecated("Deprecated due to migration to Play Integrity")
    @JvmStatic
    operator fun invoke(context: Context, deviceAttestationResponse: DeviceAttestationResponse?) {
        // The API-key assertion runs only when integration checking is enabled and the resource
        // flag is true.
        if (Util.IntegrationChecker.isEnabled(context)) {
            if (context.resources.getBoolean(R.bool.use_phoenix_integration_exception)) {
                PhoenixPreconditions.assertAttestationAPIKeyIncluded(context)
            }
        }
        // If there is no network available, call the attestation response listener
        if (!Network.isNetworkAvailable(context)) {
            // With no network, -971 is reported synchronously and no task is started.
            deviceAttestationResponse?.onError(-971)
            return
        }

        // telemetry
        AttestationTelemetry.getInstance().logEvent("phnx_init_app_attestion_call_with_bucket", null)
        // execute passes the context as params[0], which doInBackground casts back to Context.
        AttestDeviceTask(deviceAttestationResponse, getDeviceIdInBase64(context)).execute(context)
    }
}
