package com.yahoo.mobile.client.android.tripledots.manager

import android.annotation.SuppressLint

import androidx.annotation.VisibleForTesting

import com.yahoo.mobile.client.android.tripledots.ConfigProvider
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.listener.TDSApiResult
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.manager.coreservice.BaseCoreService
import com.yahoo.mobile.client.android.tripledots.manager.coreservice.CoreService
import com.yahoo.mobile.client.android.tripledots.manager.coreservice.CoreServiceState
import com.yahoo.mobile.client.android.tripledots.manager.coreservice.PartnerServiceState
import com.yahoo.mobile.client.android.tripledots.manager.coreservice.PureJuikerCoreService
import com.yahoo.mobile.client.android.tripledots.manager.coreservice.TDSCoreService
import com.yahoo.mobile.client.android.tripledots.manager.coreservice.TDSJuikerCoreService
import com.yahoo.mobile.client.android.tripledots.manager.partner.JuikerPartnerService
import com.yahoo.mobile.client.android.tripledots.manager.partner.TestablePartnerService
import com.yahoo.mobile.client.android.tripledots.network.juiker.JuikerConfig

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * TDSCoreServiceManager is the core class for TripleDots functionality.
 * We provide lots of static helper function to let you
 * directly interact with the TripleDots service.
 *
 * @see TDSUserProfile for how to set up a proper user profile before using TripleDots.
 * @see TDSCoreService for provided service that can lets you to control the state of chat.
 */
object TDSCoreServiceManager {

    private const val TAG = "TDSCoreServiceManager"

    /**
     * Internal core service, only maintain one instance.
     */
    @Volatile
    private var coreService: BaseCoreService? = null

    /**
     * Uncaught coroutine failures are only printed, so a failing launch does not crash the main
     * thread.
     */
    private val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
        }
    }

    /**
     * MainScope runs launched work on the main dispatcher, so listener callbacks below arrive on
     * the main thread.
     */
    private val coroutineScope: CoroutineScope = MainScope() + exceptionHandler

    /**
     * This set is not synchronized; startSession, endSession and getSessionCount assume calls from
     * a single thread.
     */
    private val activeSessions = mutableSetOf<String>()

    private val propertyStateMap: MutableMap<ConfigProvider, CoreServiceState> = mutableMapOf()

    /**
     * Get Juiker core service.  Only available when current configuration used Juiker.
     * @return instance of [TDSJuikerCoreService].
     */
    @Throws(IllegalStateException::class)
    @JvmStatic
    @JvmOverloads
    fun getJuikerCoreService(): TDSJuikerCoreService {
        return try {
            // The cast throws when the service is not a TDSJuikerCoreService, and that is rethrown
            // as IllegalStateException naming the current ConfigProvider.
            getInternalCoreService(ServiceProvider.JUIKER) as TDSJuikerCoreService
        } catch (e: ClassCastException) {
            throw IllegalStateException(
                "Current ConfigProvider:" +
                        "${TDSEnvironment.configProvider} not support use TDSJuikerCoreService."
            )
        }
    }

    /**
     * Get a [TDSCoreService] instance.
     * @return a [TDSCoreService]. Interface for external partner to control the state of chat.
     */
    @JvmStatic
    @JvmOverloads
    fun getService(type: ServiceProvider = ServiceProvider.JUIKER): TDSCoreService {
        return getInternalCoreService(type)
    }

    /**
     * Clear propertyStateMap.
     */
    fun clearPropertyStateMap() {
        propertyStateMap.clear()
    }

    @VisibleForTesting
    enum class ServiceProvider {
        /**
         * juiker as service provider
         */
        JUIKER
    }

    /**
     * WHC messaging service.
     */
    private fun createJuikerService(partnerServiceState: PartnerServiceState?): JuikerPartnerService {
        return JuikerPartnerService(partnerServiceState)
    }

    @SuppressLint("VisibleForTests")
    private fun createService(
        type: ServiceProvider,
        state: CoreServiceState?,
        enablePureJuikerService: Boolean
    ): BaseCoreService {
        // Branch order matters: enablePureJuikerService wins over the functional-test wrapper,
        // which wins over the plain CoreService.
        return when {
            enablePureJuikerService -> {
                PureJuikerCoreService(createJuikerService(state?.partnerServiceState))
            }
            Constants.isFunctionalTest() -> {
                CoreService(TestablePartnerService(createJuikerService(state?.partnerServiceState)))
            }
            else -> {
                CoreService(createJuikerService(state?.partnerServiceState))
            }
        }
    }

    fun endSession(name: String) {
        activeSessions.remove(name)
    }

    /**
     * Get partnerBotId. The partnerBotId is Bot id of WHC service.
     * If the current environment does not include WHC, an
     * exception [IllegalStateException] will be thrown.
     * @return partnerBotId
     */
    @Throws(IllegalStateException::class)
    fun getBotId(): String {
        // Throws when no token or no partnerBrandId is present; otherwise the bot id comes from
        // JuikerConfig for that brand.
        return UserProfileRegistry.currentToken?.partnerBrandId?.let {
            JuikerConfig.getBotId(it)
        } ?: throw IllegalStateException("partnerBrandId is missing")
    }

    @Throws(IllegalStateException::class)
    internal fun getInternalCoreService(
        type: ServiceProvider = ServiceProvider.JUIKER,
        configProvider: ConfigProvider = TDSEnvironment.configProvider
    ): BaseCoreService = synchronized(this) {
        // The null check and creation run inside synchronized(this), so concurrent callers get the
        // same instance; the @Volatile field lets reads outside the lock see the latest value.
        var service = coreService
        if (service == null) {
            service = createService(
                type,
                propertyStateMap.remove(configProvider),
                configProvider.enablePureJuikerService
            )
            coreService = service
        }
        service
    }

    /**
     * Suspending api to get register id.
     * Immutable and unique to each device.
     * @return The result of register id.
     * If success, you will get the register id.
     * Note: When Token ID is missing, register id cannot be retrieved
     * and the result will be TDSError.TokenIdMissing.
     * @see TDSUserProfile.registerInfo how to set the token id.
     */
    suspend fun getRegisterId(): TDSApiResult<String> {
        return try {
            TDSApiResult.Success(UserProfileRegistry.requireRegisterId())
        } catch (e: Throwable) {
            TDSApiResult.Failure(e)
        }
    }

    /**
     * Get unique id for a registered user.
     * Immutable and unique to each device.
     * The return value is the Unique ID for a registered user. e.g. Juiker token
     * @param listener [TDSCallback] the result will be sent by [TDSCallback.onSuccess]
     * or [TDSCallback.onFailure]
     * Note: 1. When Token ID is missing, register id cannot be retrieved
     * and the result will be TDSError.TokenIdMissing.
     * 2. When Register ID is not found for this user, it will return an IllegalArgumentException.
     * So please be sure to register id before you request.
     * @see TDSUserProfile.registerInfo how to set the token id.
     * @return TDSError.TokenIdMissing when user id is not specified. e.g. empty user id string
     * @return IllegalArgumentException when register ID is not found for this user.
     */
    fun getRegisterId(listener: TDSCallback<String>) {
        // Any Throwable from requireRegisterId goes to onFailure instead of the exception handler,
        // so the listener always gets exactly one callback.
        coroutineScope.launch {
            try {
                listener.onSuccess(UserProfileRegistry.requireRegisterId())
            } catch (e: Throwable) {
                listener.onFailure(e)
            }
        }
    }

    fun getSessionCount() = activeSessions.size

    /**
     * Disconnect the coreService and reset TDS instance.
     * You can use this to support logout function.
     */
    fun reset() {
        // getService() creates a service if none exists, so reset() on an unused manager builds
        // one just to disconnect it before clearing it.
        getService().disconnect()
        coreService?.reset()
        // Clearing the field makes the next getInternalCoreService() call build a fresh service,
        // picking up any state saved by saveState().
        coreService = null
        UserProfileRegistry.resetToken()
    }

    /**
     * Stores state only when a service exists and reports non-null state, keyed by the current
     * ConfigProvider; a later save for the same provider overwrites it.
     */
    internal fun saveState() {
        val state = coreService?.getState()
        if (state != null) {
            propertyStateMap[TDSEnvironment.configProvider] = state
        }
    }

    fun startSession(name: String) {
        // Sessions are a set, so starting the same name twice counts once and one endSession
        // removes it.
        activeSessions.add(name)
    }

    fun updateUserProfileFromLastLogin() {
        UserProfileRegistry.updateUserProfileFromLastLogin()
    }

}
