/*
 * Exposes the IDB2B manager's live profile and token state, and runs its login, sign-out, token
 * refresh and passport token calls as coroutines in viewModelScope. Each started job is kept in
 * its own field so that a later request can cancel earlier ones. Login and sign-out cancel all
 * four jobs, while refresh and passport token only cancel each other. Exceptions are passed to the
 * caller's onError through a handler that drops them once the scope is no longer active.
 */
package com.yahoo.mobile.client.android.oldpilot.idb2b

import android.app.Activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.abu.common.idb2b.IDB2BManager
import com.yahoo.mobile.client.android.abu.common.idb2b.IDB2BPassportToken
import com.yahoo.mobile.client.android.abu.common.idb2b.IDB2BProfile
import com.yahoo.mobile.client.android.abu.common.idb2b.IDB2BRequest
import com.yahoo.mobile.client.android.oldpilot.notification.MessageSubscribeManager

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * View model for the IDB2B demo UI
 */
class IDB2BDemoViewModel : ViewModel() {

    /**
     * The instance is fetched once, when the view model is constructed. All exposed state and
     * every flow below go through this single manager.
     */
    private val manager: IDB2BManager
            = IDB2BManager.requireInstance()

    //
    // State variables
    //
    val profile: LiveData<IDB2BProfile?> = manager.profile
    val passportToken: LiveData<IDB2BPassportToken?> = manager.passportToken
    val passportTokenRequest: LiveData<IDB2BRequest?> = manager.passportTokenRequest

    //
    // Index of current jobs for the below methods
    // so we can cancel them if needed
    //
    private var loginJob: Job? = null
    private var signOutJob: Job? = null
    private var passportTokenJob: Job? = null
    private var refreshAuthTokenJob: Job? = null

    //
    // Notifications
    //
    fun isNotificationSubscribed(): Boolean {
        // Returns false when there is no profile or the profile has no email. Otherwise it asks
        // the subscribe manager whether that email is associated.
        profile.value?.email?.let {
            return MessageSubscribeManager.getInstance().isIDB2BAssociated(it)
        }
        return false
    }

    //
    // LOGIN FLOWS
    //

    // Refresh the auth token
    fun refreshAuthToken(onError: (Throwable) -> Unit) {
        // Only one of the two token calls runs at a time. A login or sign-out that is still in
        // progress is left running.
        passportTokenJob?.cancel()
        refreshAuthTokenJob?.cancel()
        refreshAuthTokenJob = viewModelScope.launch(toErrorHandler(onError)) {
            manager.refreshAuthToken()
        }
    }

    fun getPassportToken(onError: (Throwable) -> Unit) {
        passportTokenJob?.cancel()
        refreshAuthTokenJob?.cancel()
        passportTokenJob = viewModelScope.launch(toErrorHandler(onError)) {
            manager.getPassportToken()
        }
    }

    // Start login flow
    fun startLogin(activity: Activity, onError: (Throwable) -> Unit) {
        // Cancels every outstanding job, including an earlier login, so that only this new flow
        // continues.
        cancelAllJobs()
        loginJob = viewModelScope.launch(toErrorHandler(onError)) {
            manager.startAuth(activity)
        }
    }

    // Sign out
    fun signOut(onError: (Throwable) -> Unit) {
        cancelAllJobs()
        signOutJob = viewModelScope.launch(toErrorHandler(onError)) {
            val success = manager.signOut()
            // A false result does not throw, so it is reported here directly. This call bypasses
            // the handler's check on the scope.
            if (!success) {
                onError(RuntimeException("Unable to sign out"))
            }
        }
    }

    //
    // HELPERS
    //
    private fun cancelAllJobs() {
        loginJob?.cancel()
        passportTokenJob?.cancel()
        refreshAuthTokenJob?.cancel()
        signOutJob?.cancel()
    }

    private fun toErrorHandler(onError: (Throwable) -> Unit): CoroutineExceptionHandler {
        // Subclassing AbstractCoroutineContextElement with the CoroutineExceptionHandler key is
        // what lets launch find this handler in its context. Uncaught failures in the launched job
        // are routed here.
        return object : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                // Only report errors while the view model is still alive
                if (viewModelScope.isActive) {
                    onError(exception)
                }
            }
        }
    }
}
