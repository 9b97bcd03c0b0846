/*
 * Keeps the current account's username in the app's private shared preferences under "username".
 * set compares the new name with the old one and disassociates the old account. It then updates
 * the privacy traps manager and the BCookie provider, stores or clears the name, and notifies
 * CurrentAccountTracker. Both accessors synchronize on this object, so set can call get while
 * holding the lock.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context

import com.quatador.mobile.privacy.IPrivacyTrapsManager
import com.quatador.mobile.privacy.PrivacyTrapsManager
import com.yahoo.data.bcookieprovider.BCookieProvider
import com.yahoo.data.bcookieprovider.BCookieProviderFactory

/**
 * For internal use only.
 */
internal object CurrentAccount {
    /**
     * Created lazily inside set before clearAccount or storeActiveAccount runs, so those two never
     * see it unset on that path.
     */
    private var cookieProvider: BCookieProvider? = null
    /**
     * Returns the username of the current account, or "" when none is stored
     * or the stored account no longer exists.
     */

    @Synchronized@JvmStatic
    operator fun get(context: Context): String {
        // The preferences file is named after the app's package.
        val username = context.getSharedPreferences(
            context.packageName,
            Context.MODE_PRIVATE
        ).getString("username", "") ?: ""

        if (username.isBlank()) {
            return ""
        }
        // returns "" if the stored account is no longer known
        return if ((AuthManager.getInstance(context) as AuthManager).getAccountByUsername(username) ==  null) "" else username
    }

    /**
     * Sets the current account.
     */
    @JvmStatic
    @Synchronized
    operator fun set(context: Context, username: String?) {
        // abu's Java AccountHelper clears the current account with null, as others do with "".
        val newCurrentAccountUsername = username.orEmpty()
        // Because get returns "" for a stored name whose account is gone, passing "" or null in
        // that state returns early with no side effects.
        val oldCurrentAccountUsername = get(context)
        val oldCurrentAccount = AuthManager.getInstance(context).getAccount(oldCurrentAccountUsername) as? Account
        if (oldCurrentAccountUsername == newCurrentAccountUsername) {
            return
        }
        // The old account is detached before any new state is written.
        oldCurrentAccount?.disassociate(context, null)

        GlobalUtils.Log.d("Phoenix-ACookie", "Propagate current account: $newCurrentAccountUsername to Privacy SDK")
        val trapsManager: IPrivacyTrapsManager = PrivacyTrapsManager.with(context).apply {
            // A blank name, including whitespace only, clears the privacy account; otherwise the
            // privacy account is built from the stored account.
            if (newCurrentAccountUsername.isBlank()) {
                setCurrentAccount(null)
            } else {
                (AuthManager.getInstance(context) as AuthManager).run {
                    this@apply.setCurrentAccount((trapsHandler).createPrivacyAccount(getAccount(newCurrentAccountUsername)))
                }
            }
        }

        if (cookieProvider == null) {
            cookieProvider = BCookieProviderFactory.getDefault(context)
        }

        // For example, "  " goes down the clear branch, while "alice" is stored only if such an
        // account exists.
        if (newCurrentAccountUsername.isBlank()) {
            clearAccount(context)
        } else {
            storeActiveAccount(context, newCurrentAccountUsername)
        }

        // Listeners are notified even when storeActiveAccount found no account and wrote nothing.
        CurrentAccountTracker.notifyAccountChanged(
            CurrentAccountUpdatedUserInfo(
                oldCurrentAccountUsername,
                newCurrentAccountUsername
            )
        )
    }

    private fun clearAccount(context: Context) {
        val sharedPreferences = context.getSharedPreferences(
            context.packageName,
            Context.MODE_PRIVATE
        )
        val editor = sharedPreferences.edit().apply {
            remove("username")
        }
        editor.apply()

        if (GlobalUtils.isInYahooNamespace(context)) {
            // Which provider setter resets the GUID depends on the namespace check; both receive
            // empty values.
            cookieProvider?.setGuidWitheSid("", "", null)
        } else {
            cookieProvider?.setGuidWithElsid("", "", null)
        }
    }

    /**
     * If no account matches the name, nothing is written and the previous preference value stays.
     */
    private fun storeActiveAccount(context: Context, newCurrentAccountUsername: String) {
        (AuthManager.getInstance(context).getAccount(newCurrentAccountUsername))?.let { newCurrentAccount ->
            Utils.SharedPreferenceUtils.putStringToAppSharedPreference(context, "username", newCurrentAccountUsername)
            // The name is also cached in the library's own preferences, in addition to the app's.
            Utils.SharedPreferenceUtils.putStringToPhoenixSharedPreference(context, "phnx_cached_username", newCurrentAccountUsername)
            (newCurrentAccount as Account).setUserData("account_latest_active_timestamp", System.currentTimeMillis().toString())

            if (GlobalUtils.isInYahooNamespace(context)) {
                cookieProvider?.setGuidWitheSid(newCurrentAccount.getGUID(), newCurrentAccount.getEsid(), null)
                // Only in this branch is the account's "B" cookie, if present, pushed to the
                // cookie provider.
                newCurrentAccount.getCookies().find{ it.name == "B" }?.apply { cookieProvider?.setCookie(this, null)}
            } else {
                cookieProvider?.setGuidWithElsid(newCurrentAccount.getGUID(), newCurrentAccount.getElsid(), null)
            }
        }
    }
}
