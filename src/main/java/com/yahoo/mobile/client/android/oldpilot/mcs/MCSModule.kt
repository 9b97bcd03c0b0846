/*
 * Configures the MCS library once at app start-up and keeps a set of analytics interceptors that
 * is handed to its event tracker. `init` maps the current environment host key to the library's
 * API, web and log-level settings and plugs in the tracker, image-loader, behavior and collection
 * delegates. Only after the core is initialised does it register an account listener and push the
 * current account's user profile. Interceptors can be added or removed at any time through the
 * register and unregister methods.
 */
package com.yahoo.mobile.client.android.oldpilot.mcs

import android.app.Application

import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.environment.EnvironmentSwitchUtils
import com.yahoo.mobile.client.android.mcs.MCSCore
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.mcs.collection.MCSDefaultCollection

internal object MCSModule {
    /**
     * Set semantics apply: registering the same interceptor twice keeps one entry, and removing
     * one that was never added does nothing.
     */
    private val i13nInterceptors = mutableSetOf<MCSAnalysisTrackerDelegate.MCSI13nInterceptor>()

    /**
     * The `when` has no `else` branch, so adding an environment constant will not compile until
     * each of the three mappers handles it.
     */
    private fun getMcsApiEnvironment() = when (EnvironmentSwitchUtils.getEnvHostKey()) {
        EnvironmentSwitchUtils.Environment.PRODUCTION -> MCSCore.ApiEnvironment.PROD
        EnvironmentSwitchUtils.Environment.CANARY -> MCSCore.ApiEnvironment.PP
        EnvironmentSwitchUtils.Environment.STAGING -> MCSCore.ApiEnvironment.BETA
    }

    /**
     * Only production disables logging; canary and staging both log verbosely.
     */
    private fun getMcsLogLevel() = when (EnvironmentSwitchUtils.getEnvHostKey()) {
        EnvironmentSwitchUtils.Environment.PRODUCTION -> MCSCore.LogLevel.NONE
        EnvironmentSwitchUtils.Environment.CANARY -> MCSCore.LogLevel.VERBOSE
        EnvironmentSwitchUtils.Environment.STAGING -> MCSCore.LogLevel.VERBOSE
    }

    /**
     * Uses the same tier pairing as the API mapper, so the web and API environments always match
     * for a given host key.
     */
    private fun getMcsWebEnvironment() = when (EnvironmentSwitchUtils.getEnvHostKey()) {
        EnvironmentSwitchUtils.Environment.PRODUCTION -> MCSCore.WebEnvironment.PROD
        EnvironmentSwitchUtils.Environment.CANARY -> MCSCore.WebEnvironment.PP
        EnvironmentSwitchUtils.Environment.STAGING -> MCSCore.WebEnvironment.BETA
    }

    private fun initUserProfile(application: Application) {
        AccountHelper.getInstance().account.updateMcsUserProfile(application)
    }

    /**
     * Every call builds and initialises a new configuration and adds another account listener.
     */
    fun init(application: Application, userAgent: String) {
        MCSCore.with(application)
            .property(
                MCSCore.Property.SUPER_APP
            )
            .apiEnvironment(getMcsApiEnvironment())
            .webEnvironment(getMcsWebEnvironment())
            .logLevel(getMcsLogLevel())
            .userAgent(userAgent)
            .eventTracker(MCSAnalysisTrackerDelegate(i13nInterceptors))
            .imageLoader(MCSImageLoaderDelegate())
            .behaviorDelegate(MCSDefaultBehavior())
            .collectionDelegate(MCSDefaultCollection(AccountHelper.getInstance(), application))
            .themeResId(R.style.Theme_Super_MCS)
            .init()

        // Registered after `init()` so that the listener is added only once the library is
        // configured.
        AccountHelper.getInstance()
            .addAccountsListener(MCSAccountChangedListener(application, AccountHelper.getInstance()))

        initUserProfile(application)
    }

    fun registerI13nInterceptor(interceptor: MCSAnalysisTrackerDelegate.MCSI13nInterceptor) {
        i13nInterceptors.add(interceptor)
    }

    fun unregisterI13nInterceptor(interceptor: MCSAnalysisTrackerDelegate.MCSI13nInterceptor) {
        i13nInterceptors.remove(interceptor)
    }
}
