package com.quatador.mobile.platform.phoenix.core

import android.accounts.AccountManager
import android.content.Context

/**
 * Accounts of the library's account type live in Android's AccountManager, owned by the app whose
 * authenticator declares that type. When that app goes away, Android removes the accounts with
 * it; the other apps keep a copy of the list (AuthManager.saveCachedAccountsList) and add the
 * accounts back from it (SSOManager's account sync) once this app has become the authenticator.
 */
object AccountRecoveryManager {
    private const val KEY_AUTHENTICATOR_PACKAGE = "phnx_authenticator_package"
    private const val KEY_CACHED_ACCOUNTS_LIST = "phnx_cached_accounts_list"

    @Volatile
    private var authenticator = false

    /** Whether this app owns the library's account type (as found by the last checkAuthenticator). */
    @JvmStatic
    fun isAuthenticator(): Boolean = authenticator

    /**
     * Finds the app that owns the account type now; records it, and whether it is this app.
     */
    @JvmStatic
    fun checkAuthenticator(context: Context) {
        val accountType = context.getString(R.string.account_type)
        val owner = AccountManager.get(context).authenticatorTypes
            .firstOrNull { it.type == accountType }?.packageName
        authenticator = owner == context.packageName
        val previousOwner = Utils.SharedPreferenceUtils.getStringFromPhoenixSharedPreference(context, KEY_AUTHENTICATOR_PACKAGE)
        if (owner != null && owner != previousOwner) {
            Utils.SharedPreferenceUtils.putStringToPhoenixSharedPreference(context, KEY_AUTHENTICATOR_PACKAGE, owner)
            if (previousOwner.isNotEmpty()) {
                AnalyticsTracker.getInstance().logEvent("phnx_authenticator_changed", null)
            }
        }
    }

    /**
     * True when this app owns the account type, holds no account of it, and has a saved copy of
     * the accounts: the previous owner went away and took the accounts with it.
     */
    @JvmStatic
    fun shouldTriggerRecoveryFlow(context: Context): Boolean {
        checkAuthenticator(context)
        if (!authenticator) return false
        val authManager = AuthManager.getInstance(context) as AuthManager
        val accountsOnDevice = authManager.getSystemAccounts()
        val cachedList = Utils.SharedPreferenceUtils.getStringFromPhoenixSharedPreference(context, KEY_CACHED_ACCOUNTS_LIST)
        return (accountsOnDevice == null || accountsOnDevice.isEmpty()) && cachedList.isNotEmpty()
    }
}
