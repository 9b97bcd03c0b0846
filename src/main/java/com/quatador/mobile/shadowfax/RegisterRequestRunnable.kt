/*
 * Registers a push token with one notification backend endpoint, off the main thread. run() goes
 * on only when automatic registration is enabled. doRegistration builds a JSON payload of app, OS,
 * device and push details. It skips the network call when the payload hash matches the stored one
 * and the request isn't forced; otherwise it posts the payload. A non-blank registration id in the
 * response is cached with the hash and backend state before onSuccess; an HttpConnectionException
 * goes to onError instead.
 */
package com.quatador.mobile.shadowfax

import android.content.Context
import android.net.Uri
import android.os.SystemClock
import androidx.annotation.WorkerThread
import androidx.core.app.NotificationManagerCompat
import java.util.HashMap

internal class RegisterRequestRunnable(private val context: Context,
                                       private val endpoint: Uri,
                                       private val request: RegisterRequest,
                                       private val pushToke: String,
                                       private val isIsForcedRegistrationRequest: Boolean,
                                       private val callback: IRequestCallback,
                                       private val notificationBackendStateManager: NotificationBackendStateManager,
                                       private val serviceType: String) : Runnable {

    /**
     * osNotificationEnabled is read live from the system, so toggling notifications in settings
     * changes the payload and therefore its hash.
     */
    @WorkerThread
    fun createRegistrationData(request: RegisterRequest): String {
        return ShadowfaxUtil.getGson().toJson(RequestData.Registration().apply {
            this.app = DeviceIdentifiers.createAppInfo(context)
            this.os = DeviceIdentifiers.createOsInfo()
            this.deviceIds = DeviceIdentifiers.createDeviceIdsInfo(context)
            this.deviceInfo = DeviceIdentifiers.createDeviceInfo(context)
            this.pushInfo = RequestData.PushInfo().apply {
                this.pushToken = pushToke
                this.osNotificationEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
                this.appNotificationEnabled = request.appNotificationEnabled
                this.pushService = serviceType
            }
        })
    }

    @WorkerThread
    private fun makeRegistrationRequest(headers: Map<String, String>, data: String) {

        val networkResponseLogParams = HashMap<String, String>()
        val endpointBuilder = endpoint.buildUpon().appendEncodedPath(context.getString((R.string.registration_path)))

        val start = SystemClock.elapsedRealtime()
        try {
            val responseStr = ShadowfaxNetworkAPI.getInstance(context).executeJSONPost(context, endpointBuilder.toString(), headers, data)
            val registrationResponse: ResponseData.RegistrationResponse = ShadowfaxUtil.getGson().fromJson(responseStr, ResponseData.RegistrationResponse::class.java)
            // Only a non-blank id updates the cache and backend state and calls onSuccess; a null
            // or whitespace-only id leaves both callbacks uncalled here.
            if (registrationResponse.registrationId != null && registrationResponse.registrationId!!.trim().isNotEmpty()) {
                // Hashes the exact string that was posted, so a later run can compare it in
                // areIdentifiersChanged.
                val hashedRegisteredIdentifiers = ShadowfaxUtil.computeFNV1A(data)
                ShadowfaxCache.saveHashedRegisteredIdentifiers(context, endpoint, hashedRegisteredIdentifiers)
                ShadowfaxCache.saveRegistrationId(context, endpoint, registrationResponse.registrationId!!)

                val backendState = NotificationBackendState(context, endpoint, hashedRegisteredIdentifiers)
                notificationBackendStateManager.updateNotificationBackendState(endpoint, backendState)
                callback.onSuccess()
            }

            val logger = EventLogger.getInstance()
            // Logged with status 200 whenever the post returns without HttpConnectionException,
            // whether or not an id came back.
            logger.logTelemetryEvent("shfx_registration_success",
                    endpointBuilder.toString(), SystemClock.elapsedRealtime() - start, 200, networkResponseLogParams)

        } catch (networkException: HttpConnectionException) {
            // Only HttpConnectionException is caught here; any other exception, such as from
            // parsing the response, propagates out of run() without a callback.
            val networkError = ShadowfaxNetworkHandler.handleNetworkError("shfx_registration_failure", "shfx_registration_network_failure", networkResponseLogParams, networkException, context, endpoint)
            EventLogger.getInstance().logTelemetryEvent(networkError.eventName, endpointBuilder.toString(), SystemClock.elapsedRealtime() - start, networkException.responseCode, networkError.params)
            callback.onError(networkError.requestErrorCode, networkError.errorMsg)
        }

    }

    private fun areIdentifiersChanged(data: String, lastHashedRegisteredIdentifiers: String?): Boolean {
        return ShadowfaxUtil.computeFNV1A(data) != lastHashedRegisteredIdentifiers
    }

    private fun doRegistration() {
        // Locking on the class object serializes registrations across all instances, so one run's
        // hash check can't interleave with another's save.
        synchronized(RegisterRequestRunnable::class.java) {
            val registrationPayLoad = createRegistrationData(request)

            val headers = HashMap<String, String>()
            var registeredClientId: String?
            val backendState = notificationBackendStateManager.getNotificationBackendState(endpoint)
            if (backendState != null) {
                registeredClientId = backendState.registrationId
                if (registeredClientId != null) {
                    // Dont resent request if identifiers havnt changed and not a forced registration.
                    if (!isIsForcedRegistrationRequest && !areIdentifiersChanged(registrationPayLoad, backendState.lastHashedRegisteredIdentifiers)) {
                        callback.onSuccess()
                        return
                    }

                    // The stored registration id travels as a header; with no backend state or no
                    // id, the request goes out without it.
                    headers[ShadowfaxNotificationManager.REQUEST_HEADER_X_RIVENDELL_REGID] = registeredClientId
                }
            }

            // Add client provided auth headers
            request.authenticationHeaders?.let { headers.putAll(it) }

            // Client auth headers were added after the id header, so a client header with the same
            // key replaces it.
            makeRegistrationRequest(headers, registrationPayLoad)
        }
    }

    override fun run() {
        // When automatic registration is disabled, the callback is never called.
        if (ShadowfaxEnvironment.automaticRegistrationEnabled(context))
            doRegistration()
    }
}
