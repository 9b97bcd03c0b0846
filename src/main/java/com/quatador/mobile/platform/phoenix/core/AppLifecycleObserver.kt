/*
 * Watches the whole process's lifecycle to record when the app leaves the foreground and to run
 * checks when it returns. register attaches the observer on the main thread. onPause stamps each
 * account and a shared preference with the elapsedRealtime at which the app was backgrounded.
 * onResume uses the elapsed time since then to decide whether to launch app lock, and it also
 * starts the recovery, SSO and ads-id consent checks. onStart schedules the periodic consent
 * refresh.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.annotation.VisibleForTesting
import androidx.core.util.Consumer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

class AppLifecycleObserver(private val appContext: Context) : LifecycleObserver {
    var isConsentRecordRefreshedAtAppStart = false
        internal set
    var isAppForeground = false
        private set
    internal var ssoManager = SSOManager()

    @VisibleForTesting
    internal var privacyConsentRefreshJobManager = PrivacyConsentRefreshJobManager(appContext)

    fun register() {
        // Adding an observer to the process lifecycle is done on the main thread, so calls from
        // other threads are posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            addObserver()
        } else {
            Handler(Looper.getMainLooper()).post { addObserver() }
        }
    }

    @VisibleForTesting
    fun addObserver() {
        try {
            ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        } catch (e: IndexOutOfBoundsException) {
            // An IndexOutOfBoundsException gets one immediate second attempt; a second failure is
            // thrown to the caller. NoSuchFieldError is only logged, and the observer then stays
            // unregistered.
            ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        } catch (e: NoSuchFieldError) {
            PhoenixAnalytics.logMessageEvent("phnx_app_lifecycle_add_observer_failure", e.localizedMessage)
        }
    }

    // On Pause is called once when the application is exiting and the user is moving to other application
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        val backgroundTime = SystemClock.elapsedRealtime()
        val accountList = (AuthManager.getInstance(appContext) as AuthManager).accountsList
        // Locking on the Account class keeps these user-data writes from interleaving with other
        // code that locks on the same class.
        synchronized(Account::class.java) {
            for (accountInfo in accountList) {
                val account: Account = accountInfo as Account
                account.setUserData(Account.signInStateKey,
                        backgroundTime.toString())
            }
        }
        // The same timestamp is saved app-wide so that onResume can measure the time spent in the
        // background.
        Utils.SharedPreferenceUtils.putLongToPhoenixSharedPreference(appContext, "app_background_time", backgroundTime)
        isAppForeground = false
    }

    // On Resume is called when the application comes to the foreground
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        isAppForeground = true
        AccountRecoveryManager.checkAuthenticator(appContext)
        ssoManager.initSSO(appContext)

        if (AppLockHelper.getInstance().isDeviceCredentialSupported(appContext)) {
            // When app lock is enabled, the app lock is launched once the interval has passed.
            if (AppLockHelper.getInstance().isAppLockEnabled(appContext)) {
                val currentTime = SystemClock.elapsedRealtime()
                val interval = (AuthManager.getInstance(appContext) as AuthManager).getAppLockInterval(appContext)
                val timeInBackground = currentTime - (AuthManager.getInstance(appContext) as AuthManager).getAppBackgroundTime(appContext)
                // Times are compared in elapsedRealtime milliseconds. Example: backgrounded at
                // 100000, resumed at 200000 with an interval of 60000 gives 100000 > 60000, so the
                // lock launches; a negative difference also locks.
                if (timeInBackground < 0 || timeInBackground > interval) {
                    AppLockHelper.getInstance().launchAppLock(appContext)
                    AppLockHelper.getInstance().setBiometricEnabled(appContext, true)
                }
            }
        }

        checkGpAdsIdChange()
    }

    @VisibleForTesting
    fun checkGpAdsIdChange() {
        val task = PrivacyConsentRefreshTask()
        // The task handles a changed ads id itself and then tells this observer that the consent
        // records were refreshed.
        task.observerHolder = this
        // Runs as an AsyncTask with the application context, so it does not block the resume
        // callback.
        task.execute(appContext)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        privacyConsentRefreshJobManager.scheduleConsentRefreshIfEnabled(appContext)
    }
}
