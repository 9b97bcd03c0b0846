/*
 * Manages a device's push registration and its server-side subscriptions and associations for one
 * or more backend endpoints, and trims the notifications shown in the status bar. Register and
 * associate first fetch the device A cookies asynchronously, then build the request headers and
 * queue a runnable on a single-thread executor kept per endpoint, so the requests for one endpoint
 * run one at a time in the order they were submitted. Per-endpoint registration state lives in a
 * concurrent map, filled from the cache on demand and read by every call that needs a registration
 * id. The constructor loads the cached push token and the JSON config, which decides whether
 * Firebase tokens are fetched automatically and whether the receivers are enabled.
 */
package com.quatador.mobile.shadowfax

import android.annotation.TargetApi
import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.service.notification.StatusBarNotification
import androidx.annotation.VisibleForTesting
import androidx.core.app.NotificationManagerCompat
import com.google.gson.JsonParser
import com.quatador.mobile.shadowfax.messaging.internal.SFXNotificationManager
import com.quatador.mobile.shadowfax.messaging.notification.SFXNotificationListener
import com.quatador.mobile.shadowfax.messaging.util.SFXCoreUtils
import com.evnolin.mobile.acookieprovider.ACookieCallback
import com.evnolin.mobile.acookieprovider.ACookieData
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import java.net.HttpCookie
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor
import org.json.JSONException

/**
 * Subclasses supply the push service type, the notification listener and the token-listener
 * bookkeeping, while the shared request flow stays here.
 */
abstract class ShadowfaxNotificationManager : NotificationBackendStateManager, Shadowfax.TokenChangeListener {

    /**
     * Read-only view of the flag that initRunningMode sets from the config JSON.
     */
    val isFCMAutoIntegration get() = _isFCMAutoIntegration
    private var _isFCMAutoIntegration = false

    companion object {
        internal const val TAG = "ShadowfaxNotifyManager"
        @JvmField
        val REQUEST_HEADER_X_RIVENDELL_REGID = "x-rivendell-regid"
        private const val COOKIE_KEY = "Cookie"

        @JvmField
        val ERROR_MESSAGE = "%s code: %d, message:%s"

        @JvmField
        val EVENT_ERROR_UNHANDLED = "unhandledError"
        @JvmField
        val SERVICE_TYPE_FCM = "fcm"
        @JvmField
        val SERVICE_TYPE_ADM = "adm"

        /**
         * Synchronized on the companion object, so concurrent callers change the logger's
         * auto-mode flag one at a time.
         */
        @Synchronized
        @JvmStatic
        fun setIsAutoModeInEventLogger(autoMode: Boolean) {
            EventLogger.setIsAutoMde(autoMode)
        }
    }

    /**
     * Assigned first in the constructor, because initRunningMode reads the notification manager
     * through it before the constructor returns.
     */
    private val systemServiceWrapper: SystemServiceWrapper

    @JvmField
    protected var asyncRegisterCBCountDownLatch: CountDownLatch? = null
    @JvmField
    var asyncAssociationCBCountDownLatch: CountDownLatch? = null

    @JvmField
    protected var sfxNotificationListener : SFXNotificationListener<*>? = null

    /**
     * Replaced in initRunningMode only when the config JSON defines a default channel; otherwise
     * the default-constructed value stays.
     */
    @JvmField var defaultChannelData: DefaultChannel = DefaultChannel()

    /**
     * Platform-specific push token.
     */
    private var mPushToken: String? = null

    abstract fun createSFXNotificationListener(listener: Shadowfax.TokenChangeListener) : SFXNotificationListener<*>

    //<-shadowFaxEndpoint, backendState>
    @JvmField
    protected var mBEStateMap: MutableMap<Uri, NotificationBackendState> = ConcurrentHashMap()
    @JvmField
    var mSingleThreadPoolExecutorMap: MutableMap<Uri, ThreadPoolExecutor> = ConcurrentHashMap()

    @JvmField
    protected var mCheckAndRefreshRegistrationIdTask: CheckAndRefreshRegistrationIdTask = CheckAndRefreshRegistrationIdTask()

    val mAppContext: Context

    abstract fun getServiceType(): String

    //create single thread pool executor per shadowfax endpoint to execute async regId requests
    @Synchronized
    private fun getThreadPoolExecutor(endpoint: Uri): ThreadPoolExecutor {
        var tPExecutor = mSingleThreadPoolExecutorMap[endpoint]
        if (tPExecutor == null) {
            tPExecutor = ShadowfaxThreadPoolExecutorUtil.createNamedSingleThreadExecutor()
            mSingleThreadPoolExecutorMap[endpoint] = tPExecutor
        }
        return tPExecutor
    }

    /**
     * The order matters: mAppContext must be set before initRunningMode, which uses it through
     * setupReceivers and areNotificationsEnabled. The cached push token is restored here, so
     * registration can proceed without waiting for a fresh token.
     */
    internal constructor(context: Context, systemServiceWrapper: SystemServiceWrapper = SystemServiceWrapperImpl(context)) {
        this.systemServiceWrapper = systemServiceWrapper
        setYCMCustomTags()
        ShadowfaxCache.updateCachedVierizonmediaDomainEndpoint(context)
        mAppContext = context
        mPushToken = ShadowfaxCache.getCachedPushToken(context)
        initRunningMode(context)
    }

    private fun setYCMCustomTags() {
        val tags: MutableMap<String, String> = HashMap()
        // Attaches the SDK version string as a crash-report tag so that crash reports can be
        // grouped by version.
        tags["shadowfax_sdk_ver"] = "10.2.3"
        YCrashManager.addTags(tags)
    }

    @VisibleForTesting
    fun getNotificationManagerCompat(): NotificationManagerCompat {
        return NotificationManagerCompat.from(mAppContext)
    }

    @VisibleForTesting
    internal fun internalGetNotificationManagerCompat(): NotificationManagerCompat {
        return getNotificationManagerCompat()
    }

    @VisibleForTesting
    internal fun getNotificationManager(): NotificationManager? {
        return systemServiceWrapper.notificationManager
    }

    @TargetApi(Build.VERSION_CODES.N)
    internal fun areNotificationsEnabled(): Boolean {
        // Below API 24 (N) there is no per-app notification switch to read, so the method returns
        // true. On newer versions a missing NotificationManager counts as disabled.
        return if (getBuildVersion() < Build.VERSION_CODES.N) {
            true
        } else getNotificationManager()?.areNotificationsEnabled() ?: false
    }

    internal fun setupReceivers(context: Context, shouldEnable: Boolean) {
        // Each call creates its own executor. Calling shutdown right after execute lets the one
        // queued task finish and then lets the thread end, so no pool lingers.
        val executor = Executors.newSingleThreadExecutor()
        executor.execute(
            SetupReceiversRunnable(
                shouldEnable,
                context
            )
        )
        executor.shutdown()
    }

    /**
     * Obtains [NotificationBackendState] from cache and stores it into local map.
     *
     * @param endpoint shadowfax end point.
     */
    internal fun loadBEStateFromCache(endpoint: Uri) {
        // State is restored only when both the registration id and the hashed identifiers are
        // cached; if either is missing, the map is left unchanged and callers see no registration
        // id.
        val registrationId = ShadowfaxCache.getCachedRegistrationId(mAppContext, endpoint)
        val registeredIdentifiers = ShadowfaxCache.getCachedRegisteredIdentifiers(mAppContext, endpoint)
        if (registrationId != null && registeredIdentifiers != null) {
            updateBEStateMap(endpoint, registrationId, registeredIdentifiers)
        }
    }

    fun updateBEStateMap(
        endpoint: Uri,
        registrationId: String,
        lastHashedRegisteredIdentifiers: String
    ) {
        // The registrationId argument is not passed to the state object; the object is built from
        // the context, the endpoint and the hashed identifiers.
        val backendState = NotificationBackendState(
            mAppContext,
            endpoint,
            lastHashedRegisteredIdentifiers
        )
        mBEStateMap[endpoint] = backendState
    }

    fun refreshRegistrationId() {
        // The third argument is passed as true; the task runs with this manager and the app
        // context.
        mCheckAndRefreshRegistrationIdTask.execute(mAppContext, this, true)
    }

    fun getPushToken(): String? {
        return mPushToken
    }

    fun setPushToken(pushToken: String?) {
        // Null or empty tokens are ignored, so a failed token fetch cannot erase a token that is
        // already known and cached.
        if (pushToken == null || pushToken.isEmpty()) {
            return
        }
        if (pushToken != mPushToken) {
            mPushToken = pushToken
            ShadowfaxCache.savePushToken(mAppContext, pushToken)
            if (mBEStateMap.isEmpty()) {
                return
            }

            // At most one refresh is triggered, no matter how many endpoints hold a registration
            // id; endpoints that have no id yet do not trigger a refresh.
            for ((_, value) in mBEStateMap) {
                val registrationId = value.registrationId
                if (registrationId != null) {
                    refreshRegistrationId()
                    break
                }
            }
        }
    }

    @VisibleForTesting
    internal fun getAsyncRegisterCBCountDownLatch(): CountDownLatch? {
        return asyncRegisterCBCountDownLatch
    }

    @VisibleForTesting
    internal fun setAsyncRegisterCBCountDownLatch(latch: CountDownLatch?) {
        asyncRegisterCBCountDownLatch = latch
    }

    @VisibleForTesting
    internal fun getBEStateMap(): MutableMap<Uri, NotificationBackendState> {
        return mBEStateMap
    }

    @VisibleForTesting
    internal fun getCheckAndRefreshRegistrationIdTask(): CheckAndRefreshRegistrationIdTask {
        return mCheckAndRefreshRegistrationIdTask
    }

    internal fun getSingleThreadPoolExecutorMap(): MutableMap<Uri, ThreadPoolExecutor> {
        return mSingleThreadPoolExecutorMap
    }

    //initialize pushToken for push | queue the request by creating RegisterRequestRunnable
    @Synchronized
    private fun asyncRegister(endpoint: Uri, request: RegisterRequest, isForcedRegistrationRequest: Boolean, deviceACookie: List<HttpCookie>, callback: IRequestCallback) {
        // Reads the field into a local once, so the token checked here is the same one handed to
        // the runnable even if setPushToken changes the field meanwhile.
        val pushToken = mPushToken
        if (pushToken == null || pushToken.isBlank()) {
            // Error code 7 means no push token is available; nothing is queued.
            callback.onError(7, "Push token is not available. Try doing registration later")
            return
        }

        // Fills the map from the cache the first time an endpoint is seen, so the runnable can
        // compare against the previous registration state.
        if (!mBEStateMap.containsKey(endpoint)) {
            loadBEStateFromCache(endpoint)
        }

        // Registration sends no account cookies, only the device A cookies plus the B cookie. If
        // that yields an empty string, the method reports error 11 and also logs it as a handled
        // crash.
        val validCookies = makeHeaderCookieString(ArrayList(), deviceACookie)
        if (validCookies.isEmpty()) {
            val errorMsg = mAppContext.getString(R.string.shadowfax_error_no_acookie)
            callback.onError(11, errorMsg)
            YCrashManager.logHandledException(RuntimeException(errorMsg))
            return
        }

        if (request.authenticationHeaders == null) {
            request.authenticationHeaders = HashMap()
        }
        // Kotlin's map-plus-pair creates a new map in which the pair replaces any existing
        // "Cookie" entry, so caller-supplied cookie headers are overwritten rather than merged.
        request.authenticationHeaders = request.authenticationHeaders!! + (COOKIE_KEY to validCookies)

        val executor = getThreadPoolExecutor(endpoint)
        executor.execute(RegisterRequestRunnable(mAppContext, endpoint, request, pushToken, isForcedRegistrationRequest, callback, this, getServiceType()))
    }

    /**
     * Returns at once; the request is built and queued only when the A cookie callback fires, on
     * whatever thread the provider calls back on.
     */
    fun register(endpoint: Uri, request: RegisterRequest, isForcedRegistrationRequest: Boolean, callback: IRequestCallback) {
        ShadowfaxUtil.asyncGetDeviceACookieList(mAppContext, object : ACookieCallback {
            override fun onACookieReady(aCookieData: ACookieData) {
                val validAcookieList = ShadowfaxUtil.getACookieListFromACookieData(aCookieData)
                asyncRegister(endpoint, request, isForcedRegistrationRequest, validAcookieList, callback)
                asyncRegisterCBCountDownLatch?.countDown()
            }
        })
    }

    internal fun internalRegister(endpoint: Uri, request: RegisterRequest, isForcedRegistrationRequest: Boolean, callback: IRequestCallback) {
        register(endpoint, request, isForcedRegistrationRequest, callback)
    }

    internal fun internalAssociate(endpoint: Uri, request: AssociateRequest, callback: IRequestCallback) {
        associate(endpoint, request, callback)
    }

    internal fun internalAddTokenChangeListener(tag: String, tokenChangeListener: Shadowfax.TokenChangeListener) {
        addTokenChangeListener(tag, tokenChangeListener)
    }

    internal fun internalRemoveTokenChangeListener(tag: String) {
        removeTokenChangeListener(tag)
    }

    /**
     * Returns null when the endpoint has no state in the map; it does not load from the cache, so
     * it can return null before a register call has loaded the endpoint.
     */
    fun getRegistrationId(endpoint: Uri): String? {
        val backendState = mBEStateMap[endpoint]
        if (backendState != null) {
            return backendState.registrationId
        }
        return null
    }

    /**
     * Error 4 is reported on the calling thread when there is no registration id; otherwise all
     * network work and every callback run on the endpoint's executor thread.
     */
    fun getSubscriptions(endpoint: Uri, getSubscriptionRequest: GetSubscriptionRequest?, callback: IRequestCallback.IGetSubscriptionCallback) {
        val registrationId = getRegistrationId(endpoint)
        if (registrationId == null || registrationId.isBlank()) {
            val errorMsg = mAppContext.getString(R.string.shadowfax_error_no_reg_id)
            callback.onError(4, errorMsg)
            return
        }
        val headers: MutableMap<String, String> = createHeaderWithRegId(registrationId)

        // Caller headers are added after the registration id, so a caller header with the same
        // name replaces it.
        getSubscriptionRequest?.authenticationHeaders?.let { headers.putAll(it) }

        val executor = getThreadPoolExecutor(endpoint)
        executor.execute {
            val params:MutableMap<String,String> = LinkedHashMap()
            val httpConnectionStartTime = SystemClock.elapsedRealtime()
            val endpointBuilder = endpoint.buildUpon()
            endpointBuilder.appendEncodedPath(mAppContext.getString(R.string.get_subscriptions_path))

            // Starts as an empty string so that the JSON error report below still has a value when
            // the failure comes before a response is assigned.
            var jsonResponse = ""

            try {
                val postBody = RequestData.GetSubscriptions()
                // The association filter is added to the body only when a request is given and
                // asks for it; a null request posts a body with no association.
                if (getSubscriptionRequest != null && getSubscriptionRequest.isWithAssociation) {
                    postBody.associationJson = (
                        RequestData.Subscription.createRawAssociation(
                            getSubscriptionRequest.useGuidAsValue,
                            getSubscriptionRequest.type,
                            getSubscriptionRequest.value
                        )
                    )
                }

                jsonResponse = ShadowfaxNetworkAPI.getInstance(mAppContext).executeJSONPost(
                    mAppContext,
                    endpointBuilder.toString(),
                    headers,
                    postBody.toJson()
                )
                val subscriptionsArray = ResponseData.GetSubscriptionsResponse(jsonResponse).getSubscriptions()
                val subscriptions = Subscription.fromJSONArray(subscriptionsArray)


                // Telemetry records the full URL, the elapsed milliseconds from elapsedRealtime
                // and a fixed 200 status on success.
                EventLogger.getInstance().logTelemetryEvent(
                    "shfx_get_subscriptions_success",
                    endpointBuilder.toString(),
                    SystemClock.elapsedRealtime() - httpConnectionStartTime,
                    200,
                    params
                )


                callback.onSuccess(subscriptions)
            } catch (e: HttpConnectionException) {
                // The network handler turns the HTTP failure into an event name, params, an error
                // code and a message, which are used for both telemetry and the callback.
                val shadowfaxNetworkError = ShadowfaxNetworkHandler.handleNetworkError(
                    "shfx_get_subscriptions_failure",
                    "shfx_get_subscriptions_network_failure",
                    params,
                    e,
                    mAppContext,
                    endpoint
                )
                EventLogger.getInstance().logTelemetryEvent(
                    shadowfaxNetworkError.eventName,
                    endpointBuilder.toString(),
                    SystemClock.elapsedRealtime() - httpConnectionStartTime,
                    e.responseCode,
                    shadowfaxNetworkError.params
                )
                callback.onError(shadowfaxNetworkError.requestErrorCode, shadowfaxNetworkError.errorMsg)
            } catch (e: JSONException) {
                // A parse failure means the HTTP call succeeded, so the event is logged with
                // status 200 and error code 6, and the raw response is kept in the params to help
                // diagnose it.
                params["s_e_msg"] = e.message + " response string: " + jsonResponse
                params["s_e_code"] = "6"
                callback.onError(6, ShadowfaxUtil.getErrorMessage(e.message))
                EventLogger.getInstance().logTelemetryEvent(
                    "shfx_get_subscriptions_failure",
                    endpointBuilder.toString(),
                    SystemClock.elapsedRealtime() - httpConnectionStartTime,
                    200,
                    params
                )
            }
        }
    }

    /**
     * Same registration-id gate (error 4) and header order as getSubscriptions; the request itself
     * is sent by SubscribeRequestRunnable on the endpoint's executor.
     */
    fun manageSubscription(endpoint: Uri, request: SubscribeRequest, callback: IRequestCallback) {
        val registrationId = getRegistrationId(endpoint)
        if (registrationId == null || registrationId.isBlank()) {
            val errorMsg = mAppContext.getString(R.string.shadowfax_error_no_reg_id)
            callback.onError(4, errorMsg)
            return
        }
        val headers: MutableMap<String, String> = createHeaderWithRegId(registrationId)

        request.authenticationHeaders?.let { headers.putAll(it) }

        val executor = getThreadPoolExecutor(endpoint)
        executor.execute(SubscribeRequestRunnable(mAppContext, endpoint, headers, request, callback))
    }

    fun createHeaderWithRegId(registrationId: String): MutableMap<String, String> {
        // A LinkedHashMap keeps the registration id as the first header, ahead of any headers
        // added later.
        val headers: MutableMap<String, String> = LinkedHashMap()
        headers[REQUEST_HEADER_X_RIVENDELL_REGID] = registrationId
        return headers
    }

    /**
     * Merges the two cookie lists with the stored B cookie and formats the result as one Cookie
     * header value.
     */
    fun makeHeaderCookieString(accountCookies: List<HttpCookie>, deviceACookies: List<HttpCookie>): String {
        return ShadowfaxUtil.formatCookieListToString(
            mergeAllHeaderCookie(accountCookies, deviceACookies, ShadowfaxUtil.getBCookieData(mAppContext))
        )
    }

    // account cookies override device A cookies; the B cookie is kept under its own key
    fun mergeAllHeaderCookie(accountCookies: List<HttpCookie>, aCookies: List<HttpCookie>, bCookie: HttpCookie?): List<HttpCookie> {
        // Cookies are put in the order B, then A, then account cookies; a later put under a key
        // that is already present replaces the earlier cookie. Because this is a HashMap, the
        // order of the returned list is not defined.
        val cookieMap = HashMap<String, HttpCookie>()
        if (bCookie != null) {
            cookieMap["B"] = bCookie
        }
        ShadowfaxUtil.setInMapFilterOutBCookie(aCookies, cookieMap)
        ShadowfaxUtil.setInMapFilterOutBCookie(accountCookies, cookieMap)
        val cookies: MutableList<HttpCookie> = ArrayList()
        for ((_, value) in cookieMap) {
            cookies.add(value)
        }
        return cookies
    }

    fun associate(endpoint: Uri, request: AssociateRequest, callback: IRequestCallback) {

        ShadowfaxUtil.asyncGetDeviceACookieList(mAppContext, object : ACookieCallback {
            override fun onACookieReady(aCookieData: ACookieData) {
                val validAcookieList = ShadowfaxUtil.getACookieListFromACookieData(aCookieData)
                asyncAssociate(endpoint, request, validAcookieList, callback)
                asyncAssociationCBCountDownLatch?.countDown()
            }
        })

    }

    /**
     * Synchronized with asyncRegister and the other synchronized methods on this instance, so the
     * association headers and executor lookup do not interleave with a registration in progress.
     */
    @Synchronized
    fun asyncAssociate(endpoint: Uri, request: AssociateRequest, deviceACookie: List<HttpCookie>, callback: IRequestCallback) {

        // The association JSON is built before the registration-id check, so a request whose
        // attributes cannot be parsed fails here even when no id exists.
        val associationData: String = createAssociationData(request)

        val registrationId = getRegistrationId(endpoint)
        if (registrationId == null || registrationId.isBlank()) {
            val errorMsg = mAppContext.getString(R.string.shadowfax_error_no_reg_id)
            callback.onError(4, errorMsg)
            return
        }

        val headers: MutableMap<String, String> = createHeaderWithRegId(registrationId)

        request.authenticationHeaders?.let { headers.putAll(it) }
        // Unlike registration, association merges the request's account cookies with the device A
        // cookies. An empty result reports error 11 and logs a handled crash.
        val validCookies = makeHeaderCookieString(request.accountAuthCookies, deviceACookie)
        if (validCookies.isEmpty()) {
            val errorMsg = mAppContext.getString(R.string.shadowfax_error_no_acookie)
            callback.onError(11, errorMsg)
            YCrashManager.logHandledException(RuntimeException(errorMsg))
            return
        }
        // Set last, so it replaces any "Cookie" entry that came from the request's authentication
        // headers.
        headers[COOKIE_KEY] = validCookies
        val executor = getThreadPoolExecutor(endpoint)
        executor.execute(AssociateRequestRunnable(mAppContext, endpoint, headers, associationData, callback))
    }

    @VisibleForTesting
    open fun createAssociationData(request: AssociateRequest): String {
        val associationObj = RequestData.Association()
        associationObj.operation = request.operation
        associationObj.useGuidAsValue = request.useGuidAsValue
        associationObj.type = request.type
        associationObj.value = request.value
        val jsonParser = JsonParser()
        val attributesJson = request.attributesJson
        // Attributes are copied only when the JSON object has at least one entry; otherwise the
        // field stays unset in the serialized association.
        if (attributesJson != null && attributesJson.length() > 0) {
            associationObj.attributes = jsonParser.parse(attributesJson.toString()).asJsonObject
        }

        return ShadowfaxUtil.getGson().toJson(associationObj)
    }

    fun getAssociations(endpoint: Uri, authenticationHeaders: Map<String, String>?, callback: IRequestCallback.GetAssociationCallback) {
        val registrationId = getRegistrationId(endpoint)
        if (registrationId == null || registrationId.isBlank()) {
            val errorMsg = mAppContext.getString(R.string.shadowfax_error_no_reg_id)
            callback.onError(4, errorMsg)
            return
        }

        val headers: MutableMap<String, String> = createHeaderWithRegId(registrationId)
        if (authenticationHeaders != null) {
            headers.putAll(authenticationHeaders)
        }

        val executor = getThreadPoolExecutor(endpoint)
        // Posts an empty JSON object as the body. A parse failure reports code 6 to the callback
        // without a telemetry event.
        executor.execute{
            val params:MutableMap<String,String> = LinkedHashMap()
            val httpConnectionStartTime = SystemClock.elapsedRealtime()
            val endpointBuilder = endpoint.buildUpon()
            endpointBuilder.appendEncodedPath(mAppContext.getString(R.string.get_associations_path))
            try {

                val jsonResponse = ShadowfaxNetworkAPI.getInstance(mAppContext).executeJSONPost(
                    mAppContext,
                    endpointBuilder.toString(),
                    headers, "{}"
                )
                val associationsResponseArray = ResponseData.GetAssociationsResponse(jsonResponse).getAssociations()
                val associations = Association.fromJSONArray(associationsResponseArray)

                EventLogger.getInstance().logTelemetryEvent(
                    "shfx_get_associations_success",
                    endpointBuilder.toString(),
                    SystemClock.elapsedRealtime() - httpConnectionStartTime,
                    200,
                    params
                )
                callback.onSuccess(associations)

            } catch (e: HttpConnectionException) {
                val shadowfaxNetworkError = ShadowfaxNetworkHandler.handleNetworkError(
                    "shfx_get_associations_failure",
                    "shfx_get_associations_network_failure",
                    params,
                    e,
                    mAppContext,
                    endpoint
                )
                EventLogger.getInstance().logTelemetryEvent(
                    shadowfaxNetworkError.eventName,
                    endpointBuilder.toString(),
                    SystemClock.elapsedRealtime() - httpConnectionStartTime,
                    e.responseCode,
                    shadowfaxNetworkError.params
                )
                callback.onError(shadowfaxNetworkError.requestErrorCode, shadowfaxNetworkError.errorMsg)
            } catch (e: JSONException) {
                callback.onError(6, ShadowfaxUtil.getErrorMessage(e.message))
            }
        }
    }

    abstract fun addTokenChangeListener(tag: String, tokenChangeListener: Shadowfax.TokenChangeListener)

    abstract fun removeTokenChangeListener(tag: String)

    fun isShfxNotificationReceivedEnabled(): Boolean {
        return ShadowfaxRemoteConfigManager.isFeatureEnabled(
            mAppContext,
            ShadowfaxRemoteConfigManager.Feature.SHFX_NOTIFICATION_RECEIVED_LOGGING_ENABLE
        )
    }

    //populate endpoint with correct value
    fun getRivendellEndpoint(urlStr: String): String {
        // Only two known base URLs are replaced, each by the endpoint cached under its own key;
        // any other string is returned unchanged.
        var shadowFaxEndpoint = urlStr
        if (shadowFaxEndpoint == "https://api.push.example") {
            shadowFaxEndpoint = ShadowfaxCache.getRivendellEndpoint(mAppContext, "sdfx_endpoint_prod")
        } else if (shadowFaxEndpoint == "https://dev-int-api.push.example") {
            shadowFaxEndpoint = ShadowfaxCache.getRivendellEndpoint(mAppContext, "sdfx_endpoint_staging")
        }
        return shadowFaxEndpoint
    }

    internal fun getBuildVersion(): Int {
        return ShadowfaxUtil.BuildVersionSDK_INT()
    }

    @VisibleForTesting
    fun isApiLevelAboveM(): Boolean {
        // Returns true unconditionally, so getActiveNotifications always queries the system
        // NotificationManager.
        return true
    }

    /**
     * Cancel any notifications that exceeded the limit and return the last one that was cancelled, null otherwise.
     */
    @VisibleForTesting
    @Synchronized
    fun cancelOldActiveNotification(): StatusBarNotification? {
        // Does nothing unless the environment enables trimming of active notifications.
        if (!ShadowfaxEnvironment.isCancellingOldestActiveNotificationEnabled(mAppContext)) {
            return null
        }
        var oldestActiveNotificationCancelled: StatusBarNotification? = null
        try {
            val activeNotifications = descendSortActiveNotifications(getActiveNotifications())
            // Any Throwable from querying or cancelling is logged as handled and leaves the result
            // null, so a failure here never stops the caller from posting.
            oldestActiveNotificationCancelled = cancelOldestActiveNotification(activeNotifications, getNotificationManagerCompat())
        } catch (e: Throwable) {
            YCrashManager.logHandledException(e)
        }
        return oldestActiveNotificationCancelled
    }

    /**
     * Cancel any notifications that exceeded the limit and return the last one cancelled, otherwise null.
     *
     * @param activeNotifications A list of all of the notifications currently being displayed to the user.
     * @param nmCompat            Object for interacting with the Notification Manager.
     */
    @VisibleForTesting
    fun cancelOldestActiveNotification(activeNotifications: List<StatusBarNotification>, nmCompat: NotificationManagerCompat): StatusBarNotification? {
        // The list is sorted newest first, so the loop walks from the oldest toward the newest.
        // The limit is reduced by one to leave room for the notification about to be posted.
        var index = activeNotifications.size - 1
        var notificationCancelledCount = 0
        val maxActiveNotificationsCount = ShadowfaxEnvironment.getMaxActiveNotificationsCount(mAppContext) - 1
        var notificationToBeCancelled: StatusBarNotification? = null
        // Example: with a limit of 5 the threshold is 4, and a list of 7 cancels indices 6, 5 and
        // 4, leaving 4 notifications shown. The index > 0 guard always keeps the newest
        // notification, even when the limit is 1 or less. The returned value is the last one
        // cancelled, which is the newest of those cancelled.
        while ((index) > 0 && index >= maxActiveNotificationsCount) {
            notificationToBeCancelled = activeNotifications[index]
            nmCompat.cancel(notificationToBeCancelled.tag, notificationToBeCancelled.id)
            ++notificationCancelledCount
            --index
        }
        logNotificationCancelled(notificationCancelledCount)
        return notificationToBeCancelled
    }

    @VisibleForTesting
    fun logNotificationCancelled(notificationCancelledCount: Int) {
        // Nothing is logged when no notification was cancelled.
        if (notificationCancelledCount > 0) {
            val params: MutableMap<String, String> = HashMap()
            params["error_type"] = "limit_reached"
            params["notification_cancelled_count"] = notificationCancelledCount.toString()
            EventLogger.getInstance().logNonUserInteractionEvent("notification_discarded", params)
        }
    }

    /**
     * Get all of the active notifications that are currently being displayed to the user.
     */
    @VisibleForTesting
    fun getActiveNotifications(): List<StatusBarNotification> {

        if (isApiLevelAboveM()) {
            // Returns an empty list when no NotificationManager is available, so no notification
            // is cancelled.
            val localNotificationManager = getNotificationManager() ?: return ArrayList()
            val statusBarNotificationsObj = localNotificationManager.activeNotifications
            val statusBarNotifications = statusBarNotificationsObj.toList()
            return ArrayList(statusBarNotifications)
        }
        return ArrayList()
    }

    /**
     * Sort active notifications in descending order by time they were posted.
     *
     * @param srcList The list of [StatusBarNotification] to be sorted.
     */
    @VisibleForTesting
    fun descendSortActiveNotifications(srcList: List<StatusBarNotification>): List<StatusBarNotification> {
        val sortedNotificationList: MutableList<StatusBarNotification> = ArrayList()
        for (activeNotification in srcList) {
            // Drops null entries and entries tagged "ranker_group" (compared without regard to
            // case), so they are never counted toward the limit or cancelled.
            if ((activeNotification != null) && !"ranker_group".equals(activeNotification.tag, ignoreCase = true)) {
                sortedNotificationList.add(activeNotification)
            }
        }
        // Sorts newest first by postTime; sortedByDescending is stable, so notifications with
        // equal post times keep their original relative order.
        return sortedNotificationList.sortedByDescending { activeNotification -> activeNotification.postTime }
    }

    @Synchronized
    fun initRunningMode(context: Context) {

        // Runs from the constructor; everything below depends on the configuration asset bundled
        // with the app.
        val configJson = ShadowfaxUtil.loadJsonFromAsset("shadowfaxNotificationConfig.json", context)

        var manager = SFXNotificationManager

        val defaultChannelValue = manager.getDefaultChannelFromConfigJson(context, configJson)
        defaultChannelValue?.let { defaultChannelData = it }

        ShadowfaxEnvironment.setAutomaticRegistrationEnabledFromJson(context, configJson)

        // This flag decides both whether Firebase tokens are fetched automatically and whether the
        // receivers are enabled below.
        _isFCMAutoIntegration = manager.isFCMAutoIntegration(context, configJson)
        manager.onNotifyFCMIntegrationType(_isFCMAutoIntegration)

        if (_isFCMAutoIntegration) {
            // Each token the agent delivers is forwarded to SFXNotificationManager as a token
            // refresh.
            SFXCoreUtils.FirebaseTokenAgent().start(object : SFXCoreUtils.FirebaseTokenAgent.TokenListener {
                override fun onComplete(token: String) {
                    SFXNotificationManager.onFCMTokenRefresh(token)
                }
            })
        }
        // Uses the application context, because the receiver setup runs on a background thread
        // after this call returns.
        setupReceivers(context.applicationContext, _isFCMAutoIntegration)
        // Reports the current notification permission state through the manager.
        manager.onNotifyAppNotificationStatus(areNotificationsEnabled())
    }
}
