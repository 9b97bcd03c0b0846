package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.google.gson.Gson

/**
 * Handles pending notifications that need to be shown to the user.
 *
 * Responsible for:
 * 1. Retrieving cached notification data specific to the user.
 * 2. Ensuring that the authentication is still valid.
 */
class PendingNotificationHandler : ActivityLifecycleDetector.IPendingNotificationHandler {

    /**
     * Shows the pending notification for the first active account that has a pending notification.
     * @param appContext the application context
     */
    override fun showPendingNotification(appContext: Context) {
        val authManager = AuthManager.getInstance(appContext) as AuthManager
        val topActivity = authManager.activityLifecycleHandler.getCurrentTopActivity()
        // Nothing is shown while a notification screen is already on top, which avoids stacking a
        // duplicate.
        if (topActivity is IdentityNotificationActivity) {
            return
        }

        val allAccounts = authManager.allAccounts
        // At most one notification is handled per call. It is the first active account with
        // non-blank pending data, in the order allAccounts returns.
        for (iAccount in allAccounts) {
            val account = iAccount as Account
            val pendingNotificationDataString = account.getUserData("account_pending_notif")
            if (account.isActive && !pendingNotificationDataString.isNullOrBlank()) {
                showPendingNotificationForAccount(appContext, account, pendingNotificationDataString)
                return
            }
        }
    }

    /*
     * Parses and checks the pending notification for the given account.
     */
    @VisibleForTesting
    fun showPendingNotificationForAccount(
            appContext: Context,
            account: Account,
            identityNotificationDataString: String) {
        val identityNotificationData: IdentityNotificationData?
        try {
            // Attempt to parse the stored notification data
            identityNotificationData = Gson().fromJson(
                identityNotificationDataString,
                IdentityNotificationData::class.java
            )
        } catch (e: Exception) {
            // If deserialization fails, then fail silently
            return
        }
        // Gson returns null for JSON that holds no object, for example the literal "null". That
        // case is treated like a parse failure.
        if (identityNotificationData == null) {
            return
        }
        // Expired data is cleared so it is not parsed again on later calls. Data that has not
        // expired is kept and checked through the status task.
        if (GlobalUtils.TimeAndDateUtils.isTimeExpired(identityNotificationData.authInfo.expiryTime)) {
            account.setUserData("account_pending_notif", null)
        } else {
            createAndExecuteCheckYakStatusTask(appContext, identityNotificationData.authInfo)
        }
    }

    /**
     * Creates and executes [CheckYakStatusTask].
     */
    @VisibleForTesting
    internal fun createAndExecuteCheckYakStatusTask(appContext: Context, authInfo: IdentityNotificationAuthInfo) {
        CheckYakStatusTask().execute(appContext, authInfo, "push")
    }
}
