/*
 * Routes an incoming identity push notification by its action string. A clear action dismisses the
 * notification and nulls the account's cached pending notification, and a profile-update action
 * refreshes the profile of an active account holding a token. Any other action is an
 * authentication request: an ACK is queued, then the request stops if it is expired, silent, or
 * for a missing or inactive account. Otherwise the request is cached as JSON on the account,
 * either shown as a partial screen over the foreground activity or posted as a notification, and
 * its removal is scheduled.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.text.format.DateUtils

import androidx.annotation.VisibleForTesting
import androidx.core.app.NotificationCompat

import com.google.gson.Gson

/**
 * Holds only the context; each call looks up AuthManager and the account again, so no account
 * state is kept between calls.
 */
class IdentityNotificationHandler (val context: Context) {

    fun handleIdentityNotification(identityNotificationData: IdentityNotificationData) {

        // Actions are compared exactly, so an empty action, which is the data class default, falls
        // through to the authentication path below.
        if ("clearNotification" == identityNotificationData.action) {
            handleClearNotification(identityNotificationData.authInfo.guid)
            return
        }

        if ("updateUserProfile" == identityNotificationData.action) {
            handleUpdateUserProfile(identityNotificationData.authInfo.guid)
            return
        }

        // Handles default identity notification
        handleDefaultIdentityNotification(identityNotificationData)
    }

    @VisibleForTesting
    fun handleUpdateUserProfile(guid: String) {
        // An unknown guid gives a null account, which makes this call do nothing.
        val account = (AuthManager.getInstance(context) as AuthManager).getAccountByGuid(guid)
        if (account != null && account.isActive && account.hasAccessToken()) {
            val oauthToken = account.getUserData("identity_access_token")
            // The profile is fetched only when the token stored under identity_access_token is
            // also non-blank, not just when hasAccessToken is true.
            if (!oauthToken.isNullOrBlank()) {
                account.fetchUserProfile(context, null)
            }
        }
    }

    @VisibleForTesting
    fun handleClearNotification(guid: String) {
        // Close notification
        GlobalUtils.NotificationUtils.clearNotification(context, guid)

        val account = (AuthManager.getInstance(context) as AuthManager).getAccountByGuid(guid)
        if (account != null) {
            // Nulling this key removes the JSON that handleDefaultIdentityNotification caches, so
            // the cleared request is no longer pending on the account.
            account.setUserData("account_pending_notif", null)
        }
    }

    @VisibleForTesting
    fun handleDefaultIdentityNotification(identityNotificationData: IdentityNotificationData) {

        // The ACK is always sent; expired or silent notifications need no further processing
        sendNotificationAck(identityNotificationData.authInfo)
        // A silent request stops here, before the account lookup, so nothing is cached or shown
        // for it.
        if (GlobalUtils.TimeAndDateUtils.isTimeExpired(identityNotificationData.authInfo.expiryTime)
                || identityNotificationData.authInfo.isSilent) {
            // Do nothing
            return
        }

        val guid = identityNotificationData.authInfo.guid
        val account = (AuthManager.getInstance(context) as AuthManager).getAccountByGuid(guid)
        // Inactive or unknown accounts get no cached data and no notification, although their ACK
        // has already been queued.
        if (account == null || !account.isActive) {
            return
        }

        // Cache the identity notification data
        account.setUserData("account_pending_notif",
                Gson().toJson(identityNotificationData))

        // A missing account image is passed on as an empty URI rather than null.
        val notificationImageUri = account.imageUri ?: ""
        showNotificationInAppOrPostNotification(notificationImageUri, identityNotificationData)
        // The delayed clear is scheduled after both outcomes, whether the request was shown in the
        // app or posted.
        postDelayedToClearNotifications(identityNotificationData.authInfo)
    }

    @VisibleForTesting
    fun showNotificationInAppOrPostNotification(notificationImageUri: String,
                                                identityNotificationData: IdentityNotificationData
    ) {

        // Identity Notification Activity is created with the intent for two main purposes:
        // -show partial identity notification in app if the app is currently in the foreground
        // -allow for full authentication page upon user touching the identity notification to trigger the activity
        val intent = Intent(context, IdentityNotificationActivity::class.java)
        // Both outcomes use these extras; only the partial-screen flag set below marks the in-app
        // form.
        intent.putExtra("userName",
                identityNotificationData.authInfo.username)
        intent.putExtra("intent_extra_key_notification_channel",
                "push")
        intent.putExtra("intent_extra_key_notification_auth_path",
                identityNotificationData.authInfo.authPath)

        // If app is in the foreground and no account has biometric lock enabled, then only show partial
        // identity notification in app
        val authManager = AuthManager.getInstance(context) as AuthManager
        val appIsInForeground = authManager.appLifecycleObserver.isAppForeground
        // The lock check makes any account with biometric lock force the posted notification, even
        // while the app is in the foreground.
        if (appIsInForeground
                && !AppLockHelper.getInstance().isAnyAccountBiometricEnabled(context)) {

                val foregroundActivity = authManager.activityLifecycleHandler.getCurrentTopActivity()
                // If the app is in the foreground but has no top activity, control falls through
                // to posting the notification.
                if (foregroundActivity != null) {
                    intent.putExtra("intent_extra_key_notification_show_partial_screen",
                            true)
                    foregroundActivity.startActivity(intent)
                    // Returning here means no system notification is posted for a request shown in
                    // the app.
                    return
                }
        }

        // Otherwise, post the identity notification
        buildNotificationAndNotify(notificationImageUri, intent, identityNotificationData)
    }

    @VisibleForTesting
    fun sendNotificationAck(identityNotificationAuthInfo: IdentityNotificationAuthInfo) {
        // The ACK is handed to AccountKeyAuthService as queued work, so this call returns without
        // waiting for it to be sent.
        AccountKeyAuthService.enqueueWork(context,
                AccountKeyAuthService.createIntentForNotificationAck(context,
                        identityNotificationAuthInfo)
        )
    }

    @VisibleForTesting
    fun postDelayedToClearNotifications(identityNotificationAuthInfo: IdentityNotificationAuthInfo) {
        // DateUtils.MINUTE_IN_MILLIS * 15 is 900000 ms, passed to getTimeToLive together with the
        // expiry time parsed from the notification.
        val ttl = GlobalUtils.TimeAndDateUtils.getTimeToLive(identityNotificationAuthInfo.expiryTime,
                DateUtils.MINUTE_IN_MILLIS * 15)
        // Default time to live is 15 min
        Handler(context.mainLooper).postDelayed({
            // The lambda captures this request's auth info, so it clears by this request's guid
            // when it runs on the main looper.
            GlobalUtils.NotificationUtils.clearNotification(context, identityNotificationAuthInfo.guid)
        }, ttl)
    }

    @VisibleForTesting
    fun buildNotificationAndNotify(
            notificationImageUri: String,
            intent: Intent,
            identityNotificationData: IdentityNotificationData) {

        // Builds basic notification but without buttons
        val builder = GlobalUtils.NotificationUtils.createNotificationBuilder(context, intent,
                identityNotificationData.authInfo.guid, identityNotificationData.authInfo.username,
                identityNotificationData.alertMessage)

        // Create approve/reject actions for the notification
        // only when the screen is unlocked and no account has biometric lock enabled
        val screenLocked = UIUtils.isScreenLocked(context)
        if (!screenLocked
            && !AppLockHelper.getInstance().isAnyAccountBiometricEnabled(context)
        ) {
            val approveIntent = createIdentityNotificationPendingIntent("intent_action_notification_yes",
                    identityNotificationData.authInfo)
            val rejectIntent = createIdentityNotificationPendingIntent("intent_action_notification_no",
                    identityNotificationData.authInfo)
            // Reject is added before approve, so the no action comes first on the notification.
            builder.addAction(R.drawable.phoenix_notification_icon_no,
                    context.getString(R.string.phoenix_dialog_no),
                    rejectIntent)
            builder.addAction(R.drawable.phoenix_notification_icon_yes,
                    context.getString(R.string.phoenix_dialog_yes),
                    approveIntent)
        }

        // The notification id is derived from the account guid, the same value that
        // clearNotification receives elsewhere in this class.
        PhoenixNotificationHelper.showAccountAuthNotification(context,
                GlobalUtils.NotificationUtils.getIdentityNotificationId(identityNotificationData.authInfo.guid),
                notificationImageUri, builder)
    }

    @VisibleForTesting
    fun createIdentityNotificationPendingIntent(action: String,
                                                identityNotificationAuthInfo: IdentityNotificationAuthInfo) : PendingIntent {
        // The action and guid identify the request for NotificationBroadcastReceiver, and the auth
        // path travels with them.
        val intent = Intent().apply {
            this.action = action
            putExtra("intent_extra_key_guid",
                    identityNotificationAuthInfo.guid)
            // Note that there is no authenticator type in the request
            putExtra("intent_extra_key_notification_auth_path",
                    identityNotificationAuthInfo.authPath)
        }

        // Request code is 1 for approve/yes and 2 for reject/no
        val requestCode: Int
        // Any action other than the yes action gets the no path and request code 2, not only the
        // no action.
        if ("intent_action_notification_yes" == action) {
            intent.putExtra("intent_extra_key_notification_action_path",
                    identityNotificationAuthInfo.yesPath)
            requestCode = 1
        } else {
            intent.putExtra("intent_extra_key_notification_action_path",
                    identityNotificationAuthInfo.noPath)
            requestCode = 2
        }
        intent.setClass(context, NotificationBroadcastReceiver::class.java)
        // The two request codes keep the approve and reject PendingIntents apart. Without them,
        // intents that differ only in their extras count as the same PendingIntent. With
        // FLAG_UPDATE_CURRENT, a later request using the same code replaces the extras of the
        // earlier one. For example, a second yes intent overwrites the guid and yes path of the
        // first.
        val pendingIntent = PendingIntent.getBroadcast(context, requestCode,
                intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        return pendingIntent
    }

    companion object
}
