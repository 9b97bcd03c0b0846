/*
 * Keeps one IM connection through LTSDK: it sets up the SDK for the current user's token and then
 * connects its IM manager, with up to three tries on an invalid partner token. It also reconnects
 * or disconnects on network changes and app lifecycle events. The public connect, disconnect and
 * destroy calls launch coroutines on one main scope that lead into connectInternally and
 * disconnectInternally, which share connectionJob, connectionPromise and the global
 * ConnectionCondition.connectionStatus. Each status change is pushed into a LiveData whose
 * forever-observer maps it to TDSConnectionStatus and sends it to the event hub. Callers wait on
 * connectionPromise through connect or checkConnection, and failures go to
 * eventHub.notifyConnectionError.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.syvatix.sdk.LTSDK
import com.syvatix.sdk.im.LTIMManager
import com.syvatix.sdk.listener.LTCallbackResultListener
import com.syvatix.sdk.listener.LTErrorInfo
import com.syvatix.sdk.special.extensions.initLTUserWithUserID
import com.yahoo.mobile.client.android.libs.planeswalker.tracking.PWTelemetryParams
import com.yahoo.mobile.client.android.tripledots.TDSConnectionStatus
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.isInvalidPartnerToken
import com.yahoo.mobile.client.android.tripledots.exception.PartnerTokenInvalidException
import com.yahoo.mobile.client.android.tripledots.exception.TDSRequestException
import com.yahoo.mobile.client.android.tripledots.exception.toRequestException
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.manager.partner.JuikerUtils.convertIdForJuikerRequest
import com.yahoo.mobile.client.android.tripledots.model.Token
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.network.juiker.JuikerConfig
import com.yahoo.mobile.client.android.tripledots.network.juiker.JuikerConfigFactory
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.utils.TDSDispatchers
import com.yahoo.mobile.client.android.tripledots.utils.now
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import java.io.PrintWriter
import java.io.StringWriter
import java.io.Writer
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * A class for managing connection with Juiker backend.
 *
 * @see TDSConnectionStatus
 * @see JuikerEventHub
 */
internal class JuikerConnection(
    private val eventHub: JuikerEventHub,
    private val receiver: JuikerReceiver
) {

    /**
     * Assigned only in initJuikerSDK, after the user id, token and brand id checks pass; reading
     * it earlier throws, as it is lateinit.
     */
    private lateinit var config: JuikerConfig

    /**
     * Job of the current connect attempt; disconnectInternally cancels it, so a newer connect or a
     * disconnect stops an attempt still in progress at its next suspension point.
     */
    private var connectionJob: Job? = null

    // Used for waiting that Juiker is ready to use
    private var connectionPromise: CompletableDeferred<Boolean>? = null

    // NOTE: Ideally, ths imUserId should be identical to current user's IMUserId all the time.
    //       In order to prevent developer to forget re-initializing IMSDK, we keep tracking this imUserId.
    //       When this var is null, it means IMSDK isn't initialized yet, and should stop doing following step for waiting it.
    internal var initializedImUserId: String? = null

    /* Proxy IM SDK listeners to LTIMManager. */
    internal val coreListenerDispatcher = LTIMManagerListenerDispatcher()

    /* Connection status watcher */
    private val connectionStatusWatcher = MutableLiveData<JuikerConnectionStatus>()

    /**
     * Cancellation is expected whenever disconnectInternally cuts short a pending attempt, so only
     * other uncaught failures of launched coroutines are logged.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        if (exception is CancellationException) return@CoroutineExceptionHandler

        TDSLog.e(TAG, "RootCoroutineScope with exception handler: ${exception.getStackTraceString()}")
    }

    /**
     * MainScope carries a SupervisorJob, so one failed launch, such as connect() rethrowing
     * PartnerTokenInvalidException after its retries, is logged by the handler without cancelling
     * the scope or later launches.
     */
    private val coroutineScope = MainScope() + exceptionHandler

    internal val telemetryTracker: TelemetryTracker by lazy {
        TelemetryTracker()
    }

    /**
     * Lazy, but first read in init to register networkCallback, so it is created with the
     * instance.
     */
    private val connectionManager: ConnectivityManager by lazy {
        TDSEnvironment.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    /**
     * connect() does its own checks (profile, token, ConnectionCondition.isOccupied), so onLost,
     * which skips shouldAutoReconnect, still gets past them only when a connect is allowed.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            if (shouldAutoReconnect()) {
                TDSLog.i(TAG, "NetworkCallback.onAvailable(): trigger connect()")
                connect()
            }
        }

        override fun onLost(network: Network) {
            TDSLog.i(TAG, "NetworkCallback.onLost(): trigger connect()")
            connect()
        }
    }

    /*
     * Implement by LifecycleObserver to handle disconnect when app in background.
     */
    private val disconnectWatcher = object : DefaultLifecycleObserver {

        // With a live session and no connection this reconnects at once; otherwise it only logs.
        override fun onResume(owner: LifecycleOwner) {
            // Do reconnect instantly if should reconnect.
            val shouldConnect = shouldAutoReconnect()
            if (shouldConnect)
                connect()
            else
                TDSLog.i(TAG, "$TAG:onResume() but didn't reconnect due to not in session.")
        }

        // Disconnects only when both conditions hold: already connected and at least one session
        // counted.
        override fun onPause(owner: LifecycleOwner) {
            TDSLog.i(TAG, "Pause logic in JuikerConnection, disconnect")
            val sessionCount = TDSCoreServiceManager.getSessionCount()
            val isJuikerConnected = isConnected()
            if (isJuikerConnected && sessionCount > 0) {
                // Disconnect instantly once activity clean-up.
                disconnect()
            }
        }
    }

    /**
     * LiveData.observeForever must be called on the main thread, so the observer is registered
     * from a coroutine on TDSDispatchers.Main.
     */
    init {
        coroutineScope.launch(TDSDispatchers.Main) {
            connectionStatusWatcher.observeForever { statsus: JuikerConnectionStatus? ->
                val simpleStatus = when(statsus) {
                    // Null and Disconnected both fall to the else branch and map to DISCONNECTED.
                    JuikerConnectionStatus.Connecting -> TDSConnectionStatus.CONNECTING
                    JuikerConnectionStatus.Connected -> TDSConnectionStatus.CONNECTED
                    else -> TDSConnectionStatus.DISCONNECTED
                }
                // notifyConnectionStatusChanged suspends, so each status change is forwarded in
                // its own coroutine instead of inside the observer callback.
                coroutineScope.launch {
                    eventHub.notifyConnectionStatusChanged(simpleStatus)
                }
            }
        }
        // Registered once per instance; destroy() unregisters the same callback object.
        connectionManager.registerNetworkCallback(NetworkRequest.Builder().build(), networkCallback)
    }

    private suspend fun connectInternally(caller: String) = withContext(TDSDispatchers.Main) {
        // Always tears down the previous attempt first, cancelling its job and promise; the status
        // goes Disconnected, then Connecting below.
        disconnectInternally("connectInternally(called by $caller)")

        // A fresh Job per attempt, stored so the next disconnectInternally can cancel only this
        // attempt's work.
        val job = Job()
        connectionJob = job
        val context = TDSDispatchers.Main + job
        withContext(context) {
            TDSLog.i(TAG, "connectInternally(called by $caller)")
            val promise = CompletableDeferred<Boolean>()
            // Stored before any SDK work, so checkConnection calls that see Connecting can wait on
            // this promise.
            connectionPromise = promise
            ConnectionCondition.connectionStatus = JuikerConnectionStatus.Connecting
            notifyConnectionStatusWatcher()
            try {
                val initialized = initJuikerSDK()
                if (initialized) connectJuikerService()
                // Completes false when set-up was refused (for example a blank brand id makes
                // initJuikerSDK return false) or when the IM manager reports not connected; true
                // only when both succeed.
                promise.complete(initialized && isConnected())
            } catch (ex: Throwable) {
                // Other exceptions end here: the promise carries them to awaiting callers and this
                // method goes on normally.
                promise.completeExceptionally(ex)
                // Let the retry logic handle invalid partner tokens
                if (ex is PartnerTokenInvalidException) {
                    // The status is reset before rethrowing because the final status update below
                    // is skipped; connectWithRetry catches the rethrow.
                    ConnectionCondition.connectionStatus = JuikerConnectionStatus.Disconnected
                    notifyConnectionStatusWatcher()
                    throw ex
                }
            }
            // The final status comes from the IM manager's own connected flag, not from the
            // promise value.
            ConnectionCondition.connectionStatus =
                if (isConnected()) JuikerConnectionStatus.Connected else JuikerConnectionStatus.Disconnected
            notifyConnectionStatusWatcher()
        }
    }

    private suspend fun connectJuikerService() = withContext(TDSDispatchers.Main) {
        val hasUserProfile = UserProfileRegistry.hasUserProfile()
        // A missing user profile throws before the SDK is touched; connectInternally puts this
        // into the promise.
        if (!hasUserProfile) throw IllegalStateException("User profile is not ready while call connectJuikerService()")

        try {
            val deferred = CompletableDeferred<Boolean>()
            TDSLog.i("jk_request", "call LTSDK.getIMManager().connect()")
            // Turns the SDK's callback into a suspending wait on a CompletableDeferred.
            getIMManager()?.connect(object : LTCallbackResultListener<Boolean> {
                override fun onResult(result: Boolean) {
                    deferred.complete(result)
                    // Sends the current ConnectionCondition status again, which is still
                    // Connecting at this point.
                    notifyConnectionStatusWatcher()
                }

                override fun onError(errorInfo: LTErrorInfo) {
                    // LTErrorInfo is a Throwable, so deferred.await() below throws it into the
                    // catch block.
                    deferred.completeExceptionally(errorInfo)
                    notifyConnectionStatusWatcher()
                }
            })
            deferred.await()
        } catch (ex: Throwable) {
            // Every caught exception except the invalid-token case, cancellation included, reaches
            // the telemetry log at the end of this block.
            if (ex is CancellationException) {
                // Swallow cancellation
            } else {
                if (ex is LTErrorInfo) {
                    TDSLog.e(TAG, "connectJuikerService() LTErrorInfo : ${ex.getStackTraceString()}")
                    // The failure count is kept per token string, and the rethrow as
                    // PartnerTokenInvalidException is what lets connectWithRetry try again.
                    if (ex.returnCode.isInvalidPartnerToken()) {
                        UserProfileRegistry.currentToken?.token?.let { InvalidTokenRetryCounter.increase(it) }
                        throw PartnerTokenInvalidException()
                    }
                }
                else
                    TDSLog.e(TAG, "connectJuikerService().error: ${ex.getStackTraceString()}")
            }
            logTelemetryEvent(TDSRequestException.getPartnerClassMethodName(LTSDK::class.java, "connect"), ex)
        }
    }

    /**
     * The default of 2 allows three connect attempts: maxRetryTimes 2, 1, then 0, where a third
     * invalid-token failure is rethrown to the caller.
     */
    private suspend fun connectWithRetry(caller: String, maxRetryTimes: Int = 2): Unit = withContext(TDSDispatchers.Main) {
        try {
            connectInternally(caller)
        } catch (ex: PartnerTokenInvalidException) {
            if (maxRetryTimes <= 0) throw ex
            connectWithRetry(caller, maxRetryTimes - 1)
        }
    }

    private suspend fun destroyInternally() = withContext(TDSDispatchers.Main) {
        TDSLog.i(TAG, "destroyInternally()")
        disconnectInternally("destroyInternally()")
    }

    /**
     * Cancelling the promise makes any pending await throw CancellationException; connect and
     * checkConnection still pass it to eventHub.notifyConnectionError.
     */
    private suspend fun disconnectInternally(caller: String) = withContext(TDSDispatchers.Main) {
        TDSLog.i(TAG, "disconnectInternally(called by $caller)")
        connectionJob?.cancel()
        connectionJob = null
        connectionPromise?.cancel()
        connectionPromise = null
        ConnectionCondition.connectionStatus = JuikerConnectionStatus.Disconnected
        notifyConnectionStatusWatcher()
    }

    /**
     * Returns null until set-up has succeeded, because the SDK's manager is looked up by the user
     * id stored in initializedImUserId.
     */
    private fun getIMManager(): LTIMManager? {
        if (!isInitialized()) {
            TDSLog.i(TAG, "Skip to getIMManager() due to Juiker SDK isn't initialized")
            return null
        }
        val id = initializedImUserId ?: return null

        TDSLog.v("jk_request", "call LTSDK.getIMManager() with imUserId:$id")
        return LTSDK.getIMManager(id) as LTIMManager?
    }

    private suspend fun initJuikerSDK(): Boolean {
        // A null current token makes checkNotNull throw IllegalStateException, which is then
        // converted by toRequestException.
        suspend fun getTokenWithoutCache(): Token = withContext(TDSDispatchers.Main) {
            checkNotNull(UserProfileRegistry.currentToken)
        }

        val token: Token = try {
            getTokenWithoutCache()
        } catch (ex: Throwable) {
            // The safe cast yields null for errors that are not TDSRequestException, and
            // logTelemetryEvent then logs nothing.
            logTelemetryEvent(ex as? TDSRequestException)
            throw ex.toRequestException()
        }

        val brandId: String? = token.partnerBrandId
        // The converted id is what gets compared with initializedImUserId and passed to the SDK.
        val userId: String? = token.imUserId.convertIdForJuikerRequest()
        TDSLog.i(TAG, "Registering user: $userId")

        val juikerToken = token.token

        // Do nothing if user id is registered in Juiker, and initial should be done.
        if ((initializedImUserId == userId) && initializedImUserId != null) {
            TDSLog.i(TAG, "initJuikerSDK(): Skip! Already initialized.")
            return true
        }

        // Check token and brand id
        if (userId == null || userId.isBlank()) {
            TDSLog.i(TAG, "init(): imUserId is not ready")
            return false
        } else if (juikerToken == null || juikerToken.isBlank()) {
            TDSLog.i(TAG, "init(): accessToken is not ready")
            return false
        } else if (brandId == null || brandId.isBlank()) {
            TDSLog.i(TAG, "init(): brandId is not ready")
            return false
        }

        // Update config
        val isJuikerProductionEnv = TDSEnvironment.config.apiEnv.isUsingJuikerProdEnv
        // The config, and with it the IM domain, depends on the brand id and on whether the API
        // environment uses the production backend.
        this.config = JuikerConfigFactory().createConfig(brandId, isJuikerProductionEnv)
        TDSLog.i(TAG, "init(): config initialized")

        return initLTUserWithUserID(
            userID = userId,
            brandID = brandId,
            imDomain = config.imDomain,
            accessToken = juikerToken
        )
    }

    /**
     * Bridges the SDK's set-up callback into a suspend call that resolves true or false; errors
     * never throw from here.
     */
    private suspend fun initLTUserWithUserID(
        userID: String,
        brandID: String,
        imDomain: String,
        accessToken: String
    ): Boolean = suspendCoroutine { cont: Continuation<Boolean> ->
        TDSLog.i(
            "jk_request",
            "call LTSDK.initLTUserWithUserID() with parameters:" + "\n" +
                " userID:" + userID + ", \n" +
                " brandID:" + brandID + " ,\n" +
                " imDomain:" + imDomain + ", \n" +
                " accessToken:***"
        )

        LTSDK.initLTUserWithUserID(
            TDSEnvironment.context,
            userID,
            brandID,
            imDomain,
            accessToken,
            object : LTCallbackResultListener<Boolean> {
                override fun onResult(result: Boolean) {
                    // A false result leaves initializedImUserId unchanged, so isInitialized() and
                    // getIMManager() still treat the SDK as not set up.
                    if (!result) {
                        cont.resume(false)
                        return
                    }
                    // Must be set before getIMManager() is called below, since it returns null
                    // while this id is null.
                    initializedImUserId = userID
                    getIMManager()?.setIgnoreSelfIncoming(false)
                    getIMManager()?.setManagerListener(coreListenerDispatcher)
                    // A repeated init must not deliver each callback twice.
                    coreListenerDispatcher.removeAllListeners()
                    // After this, receiver is the only listener behind the dispatcher that the SDK
                    // manager calls.
                    coreListenerDispatcher.addListener(receiver)
                    cont.resume(true)
                }

                override fun onError(errorInfo: LTErrorInfo) {
                    if (errorInfo.returnCode.isInvalidPartnerToken()) {
                        // An invalid token is counted here but reported as false, not as
                        // PartnerTokenInvalidException, so this path does not trigger
                        // connectWithRetry's retry.
                        InvalidTokenRetryCounter.increase(accessToken)
                    }
                    cont.resume(false)
                }
            }
        )
    }

    private fun logTelemetryEvent(
        caller: String,
        throwable: Throwable
    ) {
        // The message is the caller's name followed by the full stack trace text, tagged as an
        // error of type "juiker".
        val errorParams = PWTelemetryParams()
        val errors: Writer = StringWriter()
        throwable.printStackTrace(PrintWriter(errors))
        errorParams.message = "$caller $errors"
        errorParams.severity = "error"
        errorParams.type = "juiker"
        telemetryTracker.logEvent(args = errorParams.telemetryParams)
    }

    /* Notify to connection statsus watcher */
    private fun notifyConnectionStatusWatcher() {
        // Pushes the shared ConnectionCondition status instead of taking a value, so callers must
        // update that status first.
        connectionStatusWatcher.value = ConnectionCondition.connectionStatus
    }

    /**
     * For example, sessionCount 0 gives false whatever the connection is, and sessionCount 2 while
     * not connected gives true.
     */
    private fun shouldAutoReconnect(): Boolean {
        val sessionCount = TDSCoreServiceManager.getSessionCount()
        val isJuikerConnected = isConnected()

        TDSLog.i(TAG, "shouldReconnect(): sessionCount=$sessionCount, isJuikerConnected=$isJuikerConnected")
        return !isJuikerConnected && sessionCount > 0
    }

    /**
     * Try to trigger Jukier connection and wait only when connection action is needed.
     *
     * Here is the journey:
     *
     * 1. Check current connection status to decide what to do.
     * 2. Wait connection take place.
     * 3. Once any error occur while wiating result, we notify [eventHub] for error handling.
     */
    suspend fun checkConnection(caller: String): Unit = withContext(TDSDispatchers.Main) {
        // Reads the shared status once; what happens next depends on this value.
        val connectionState = ConnectionCondition.connectionStatus
        when (connectionState) {
            JuikerConnectionStatus.Connected -> {
                // Do nothing
            }
            JuikerConnectionStatus.Connecting -> {
                try {
                    // Returns at once when no promise exists; a promise that completed false
                    // returns normally and is not reported as an error.
                    connectionPromise?.await()
                } catch (ex: Throwable) {
                    if (ex is CancellationException) {
                        // Skip logging for cancellation
                    } else {
                        TDSLog.e(
                            TAG,
                            "[Connecting] connectionPromise's error happened while call checkConnection(): " +
                                ex.getStackTraceString()
                        )
                    }
                    eventHub.notifyConnectionError(ex)
                }
            }
            JuikerConnectionStatus.Disconnected -> {
                // May throw PartnerTokenInvalidException after its retries, which leaves this
                // method before the await below.
                connectWithRetry(caller)
                try {
                    connectionPromise?.await()
                } catch (ex: Throwable) {
                    if (ex is CancellationException) {
                        // Skip logging for cancellation
                    } else {
                        TDSLog.e(
                            TAG,
                            "[Disconnected] connectionPromise's error happened while call checkConnection(): " +
                                ex.getStackTraceString()
                        )
                    }
                    eventHub.notifyConnectionError(ex)
                }
            }
        }
    }

    /*
     * Connect to Juiker service.
     *
     * Before using any Juiker IMSDK, such as sending messages and joining Rooms, you have to
     * connect to the Juiker service.
     *
     * Connect to Juiker service, and wait until Juiker SDK to be connected.
     * Any error occurred while waiting Juiker SDK to be connected, [JuikerEventHub.notifyConnectionError]
     * in [eventHub] will be triggered.
     *
     * e.g.:
     *
     * JuikerConnection.connect().join() // Waiting Juiker SDK to be connected, and catch error if any.
     */
    fun connect(): Job = coroutineScope.launch(TDSDispatchers.Main) {
        // Each check returns without touching the connection status, so a skipped connect leaves
        // it as it was.
        if (!UserProfileRegistry.hasUserProfile()) {
            TDSLog.i(TAG, "connect(): Skip! UserProfile is not ready.")
            return@launch
        }
        if (UserProfileRegistry.currentToken == null) {
            TDSLog.i(TAG, "connect(): Skip! Token is not ready.")
            return@launch
        }

        // Another holder of ConnectionCondition blocks this connect entirely; it is not queued.
        if (ConnectionCondition.isOccupied) {
            TDSLog.i(TAG, "connect(): Skip! Already occupied by other property.")
            return@launch
        }

        // Marks the start of this connect in the shared companion timer.
        timeSpendStart = now()
        TDSLog.i(TAG, "connect()")
        connectWithRetry("connect()")

        try {
            // Waits on the promise left by the last attempt; a failure, cancellation included,
            // goes to the event hub.
            connectionPromise?.await()
        } catch (ex: Throwable) {
            if (ex !is CancellationException) {
                TDSLog.e(TAG, "connectionPromise's error happened while call connect(): ${ex.getStackTraceString()}")
            }
            eventHub.notifyConnectionError(ex)
        }
    }

    /*
     * Destroy everything belongs to Juiker.
     *
     * Disconnect from Juiker service and stop listening to network changes.
     *
     * e.g: JuikerConnection.destroy()
     */
    fun destroy(): Job = coroutineScope.launch(TDSDispatchers.Main) {
        TDSLog.i(TAG, "destroy()")
        destroyInternally()
        // Unregisters only after the disconnect has run, so network events can no longer start a
        // connect.
        connectionManager.unregisterNetworkCallback(networkCallback)
    }

    /*
     * Simple disconnection from juiker service while the [UserProfile] and related key
     * is still usable afterward.
     *
     * Disconnect from Juiker service. If connection has been done before this function is called,
     * connection would be dropped instantly. Trying to reconnect will be triggered by [JuikerConnection]
     * when necessary.
     *
     * e.g: JuikerConnection.disconnect()
     */
    fun disconnect(): Job = coroutineScope.launch(TDSDispatchers.Main) {
        TDSLog.i(TAG, "disconnect()")
        disconnectInternally("disconnect()")
    }

    fun isConnected(): Boolean {
        TDSLog.i("jk_request", "call LTSDK.getIMManager().isConnected")
        // Reports false, not an error, while the SDK has not been set up for a user.
        val imManager = getIMManager() ?: return false
        return imManager.isConnected
    }

    fun isInitialized(): Boolean {
        return initializedImUserId != null
    }

    fun observeConnectionStateForever(observer: Observer<JuikerConnectionStatus>) {
        connectionStatusWatcher.observeForever(observer)
    }

    /**
     * Only exceptions that carry telemetryParams are logged, and only those params are sent.
     */
    private fun logTelemetryEvent(exception: TDSRequestException?) {
        if (exception != null) {
            val telemetryParams = exception.telemetryParams
            if (telemetryParams != null) {
                val errors: Writer = StringWriter()
                exception.printStackTrace(PrintWriter(errors))
                telemetryTracker.logEvent(args = telemetryParams.telemetryParams)
            }
        }
    }

    companion object {
        private const val INVALID_TOKEN_MAXIMUM_RETRY_TIMES: Int = 3

        private const val TAG: String = "JuikerConnection"

        /* Variables exposing API start & end call time. */
        var timeSpendStart: Long = now()
        var timeSpendEnd: Long = now()
    }
}
