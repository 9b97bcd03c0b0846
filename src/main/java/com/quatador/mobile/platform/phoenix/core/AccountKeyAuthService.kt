/*
 * Handles queued work for identity auth notifications: acknowledging that a notification arrived,
 * and sending the user's yes or no answer to the identity provider. Callers build an intent, using
 * createIntentForNotificationAck for acks, and pass it to enqueueWork. onHandleWork checks the
 * action and GUID and stores the GUID in a field that getCurrentAccount and every request method
 * read, then dispatches. A yes or no cancels the shown notification, refreshes the token and posts
 * an empty JSON body, retrying once through a credential exchange on 401 or 403; other failures
 * reshow the notification with a try-again message. Acks post stats and report the outcome back to
 * the AuthNotificationAck object.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import androidx.annotation.VisibleForTesting
import androidx.core.app.JobIntentService

import com.quatador.mobile.analytics.OathAnalyticsUtils

import org.json.JSONException
import org.json.JSONObject

import java.net.HttpURLConnection

class AccountKeyAuthService : JobIntentService() {
    companion object {
        /**
         * JobIntentService needs a fixed job ID for this service class, and every enqueueWork call
         * here uses this one.
         */
        @VisibleForTesting
        const val JOB_ID = 1000
        @VisibleForTesting
        const val TAG = "AccountKeyAuthService"
        @VisibleForTesting
        const val INTENT_EXTRA_KEY_GUID = "intent_extra_key_guid"
        @VisibleForTesting
        const val INTENT_EXTRA_KEY_NOTIFICATION_ACTION_PATH = "intent_extra_key_notification_action_path"
        @VisibleForTesting
        const val INTENT_EXTRA_KEY_NOTIFICATION_AUTH_PATH = "intent_extra_key_notification_auth_path"
        @VisibleForTesting
        const val INTENT_EXTRA_KEY_NOTIFICATION_ACK_PATH = "intent_extra_key_notification_ack_path"
        @VisibleForTesting
        const val INTENT_EXTRA_KEY_IS_EXPIRED = "intent_extra_key_is_expired"

        fun createIntentForNotificationAck(context: Context, identityNotificationAuthInfo: IdentityNotificationAuthInfo): Intent {
            // Expiry is worked out when the intent is built, not when the work runs, so a
            // notification that expires while queued is still sent with the earlier value.
            val isExpired = GlobalUtils.TimeAndDateUtils.isTimeExpired(identityNotificationAuthInfo.expiryTime)
            val intent =  Intent(context, AccountKeyAuthService::class.java)
                    .setAction("intent_action_notification_ack")
                    .putExtra(INTENT_EXTRA_KEY_GUID, identityNotificationAuthInfo.guid)
                    .putExtra(INTENT_EXTRA_KEY_NOTIFICATION_ACK_PATH, identityNotificationAuthInfo.ackPath)
                    .putExtra(INTENT_EXTRA_KEY_IS_EXPIRED, isExpired)
            return intent
        }

        @JvmStatic
        fun enqueueWork(context: Context, intent: Intent) {
            JobIntentService.enqueueWork(context, AccountKeyAuthService::class.java, JOB_ID, intent)
        }
    }

    @VisibleForTesting
    lateinit var guid: String
    @VisibleForTesting
    var authUrlPath = ""

    /**
     * Relies on guid having been set by onHandleWork; because guid is lateinit, calling this
     * earlier throws.
     */
    fun getCurrentAccount(): Account? {
        return (AuthManager.getInstance(applicationContext) as AuthManager).getAccountByGuid(guid)
    }

    @VisibleForTesting
    fun buildAckUrl(ackPath: String): String {
        // Only the path and query of ackPath are kept; its scheme and host are replaced with https
        // and the IdP authority, and the query is copied verbatim.
        val ackUri = Uri.parse(ackPath)
        val ackBuilder = Uri.Builder()
        ackBuilder.scheme("https")
                .authority(AuthConfig(applicationContext).idpAuthority)
                .appendEncodedPath(Uri.parse(ackPath).encodedPath)
                .encodedQuery(ackUri.encodedQuery)
        return BaseUri(ackBuilder).Builder(applicationContext).build().toString()
    }

    @VisibleForTesting
    fun buildYesNoUrl(yesNoPath: String): String {
        // Unlike buildAckUrl, any query on yesNoPath is dropped and only the device ID is added.
        val yesNoBuilder = Uri.Builder()
        yesNoBuilder.scheme("https")
                .authority(AuthConfig(applicationContext).idpAuthority)
                .appendEncodedPath(Uri.parse(yesNoPath).encodedPath)
                .appendQueryParameter("device_id", GlobalUtils.DeviceInfoUtils.getDeviceId(applicationContext))
        return BaseUri(yesNoBuilder).Builder(applicationContext).build().toString()
    }

    @VisibleForTesting
    fun createStatsForAckRequest(isExpired: Boolean): AuthNotificationAck.Stats {
        val stats = AuthNotificationAck.Stats()
                .setExpired(isExpired)
                .setNetworkType(OathAnalyticsUtils.getNetworkType(applicationContext))
                .setNotificationEnabled(UIUtils.isNotificationEnabled(applicationContext))
                .setTimestamp(System.currentTimeMillis())

        // Priority is added only when the SDK channel exists: the channel's importance when
        // notifications are enabled, IMPORTANCE_NONE when they are off, and -1 if the second
        // channel lookup returns null.
        if ((applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager).getNotificationChannel("phoenix_sdk_notification_channel") != null) {

            val mn = applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            var notificationPriority: Int = NotificationManager.IMPORTANCE_DEFAULT
            if (mn.areNotificationsEnabled()) {
                notificationPriority = mn.getNotificationChannel("phoenix_sdk_notification_channel")?.importance ?: -1
            } else {
                notificationPriority = NotificationManager.IMPORTANCE_NONE
            }
            stats.setNotificationPriority(notificationPriority)
        }
        return stats
    }

    @VisibleForTesting
    fun handle403Or401ErrorAndRetry(yesNoPath: String) {
        // With no account for the GUID, nothing is retried and no notification is shown.
        val account = getCurrentAccount() ?: return
        account.exchangeIdentityCredentials(applicationContext, object: OnRefreshTokenResponse {
            override fun onSuccess() {
                // retry the network call only one time, set retry to false
                sendRequestToAuthorizeOrReject(yesNoPath, false)
            }

            // A failed exchange ends the flow with the try-again notification rather than another
            // attempt.
            override fun onError(errorCode: Int) {
                updateNotification(resources.getString(R.string.phoenix_try_again_error))
            }
        }, true)
    }

    @VisibleForTesting
    fun sendRequestToAckNotification(ackPath: String, notificationAck: AuthNotificationAck) {
        val account = getCurrentAccount() ?: return
        val headers = account.buildRequestHeaders(applicationContext)
        val url = buildAckUrl(ackPath)
        notificationAck.init(applicationContext)

        val stats = notificationAck.statsJson.toString()
        try {
            AccountNetworkAPI.getInstance(applicationContext).postJson(applicationContext, url, headers, stats)
            // Both success and failure are handed back to the AuthNotificationAck object; this
            // service shows nothing to the user for acks.
            notificationAck.onSuccess(applicationContext)
        } catch (e: HttpConnectionException) {
            notificationAck.onError(applicationContext, e)
        }
    }

    @VisibleForTesting
    fun sendRequestToAuthorizeOrReject(yesNoPath: String, isRetryRequired: Boolean) {
        // Cancels the notification under this tag, using the hash of "auth" plus the GUID as its
        // ID; this runs before the account lookup, so the notification is removed even when the
        // account is missing.
        val requestId = ("auth" + guid).hashCode()
        (applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager).cancel("account_auth_notification_tag", requestId)

        val account = getCurrentAccount() ?: return
        // Runs on every attempt, including the retry that follows a credential exchange.
        account.refreshTokenBlocking(applicationContext, 0L)
        val yesNoUrl = buildYesNoUrl(yesNoPath)
        val headers = account.buildRequestHeaders(applicationContext)
        // The body is an empty JSON object, so the request is defined by the URL built from
        // yesNoPath plus the headers.
        val body = JSONObject().toString()
        try {
            val response = AccountNetworkAPI.getInstance(applicationContext).postJson(applicationContext, yesNoUrl, headers, body)

            // a non-empty response carries an error to report to the user
            if (!TextUtils.isEmpty(response)) {
                try {
                    val errorResponse = JSONObject(response)
                    // getString throws when "error" is absent, so a non-empty body without that
                    // key ends in the JSONException branch and is only logged.
                    val errorString = errorResponse.getString("error")
                    errorResponse.optString("error_description")
                    if (!errorString.isBlank()) {
                        updateNotification(resources.getString(R.string.phoenix_try_again_error))
                    }
                } catch (e: JSONException) {
                    GlobalUtils.Log.e("ErrorResponse", "Parsing error response failed")
                }
            }
        } catch (e: HttpConnectionException) {
            val errorCode = e.respCode
            // Example: a 401 on the first call leads to one credential exchange and a second call
            // with isRetryRequired false; a 401 on that call, or a 500 on either, shows the
            // try-again notification.
            if (isRetryRequired && (HttpURLConnection.HTTP_FORBIDDEN == errorCode || HttpURLConnection.HTTP_UNAUTHORIZED == errorCode)) {
                handle403Or401ErrorAndRetry(yesNoPath)
            } else {
                updateNotification(resources.getString(R.string.phoenix_try_again_error))
            }
        }
    }

    @VisibleForTesting
    fun updateNotification(message: String) {
        val account = getCurrentAccount() ?: return
        val intent = Intent(applicationContext, IdentityNotificationActivity::class.java)
        // The intent becomes the notification's tap target; NEW_TASK together with CLEAR_TASK
        // starts IdentityNotificationActivity in a fresh task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

        intent.putExtra("userName", account.userName)
        intent.putExtra("intent_extra_key_notification_channel", "push")
        // authUrlPath is set only in the yes/no branch of onHandleWork; the ack path never reaches
        // this method.
        intent.putExtra(INTENT_EXTRA_KEY_NOTIFICATION_AUTH_PATH, authUrlPath)

        val requestId = GlobalUtils.NotificationUtils.getIdentityNotificationId(guid)
        // A missing image URI or user name falls back to an empty string.
        val imageURILink = account.imageUri ?: ""

        val notificationBuilder = GlobalUtils.NotificationUtils.createNotificationBuilder(applicationContext, intent, guid, account.userName ?: "", message)
        PhoenixNotificationHelper.showAccountAuthNotification(applicationContext, requestId, imageURILink, notificationBuilder)
    }

    override fun onHandleWork(intent: Intent) {
        val action = intent.action
        if (action.isNullOrBlank()) {
            GlobalUtils.Log.e(TAG, "Missing action in intent")
            return
        }
        // guid must be assigned before dispatch, because every request method reaches the account
        // through getCurrentAccount, which reads this field.
        guid = intent.getStringExtra(INTENT_EXTRA_KEY_GUID) ?: ""
        if (guid.isBlank()) {
            GlobalUtils.Log.e(TAG, "Missing guid")
            return
        }

        when(action) {
            "intent_action_notification_yes", "intent_action_notification_no" -> {
                // Yes and no run the same code; they differ only in the action path extra the
                // caller supplied.
                authUrlPath = intent.getStringExtra(INTENT_EXTRA_KEY_NOTIFICATION_AUTH_PATH) ?: ""
                if (authUrlPath.isBlank()) {
                    GlobalUtils.Log.e(TAG, "Missing notification auth Path")
                    return
                }
                val yesNoPath: String = intent.getStringExtra(INTENT_EXTRA_KEY_NOTIFICATION_ACTION_PATH) ?: ""
                if (yesNoPath.isBlank()) {
                    GlobalUtils.Log.e(TAG, "Missing yesNoPath")
                    return
                }

                sendRequestToAuthorizeOrReject(yesNoPath, true)
            }

            "intent_action_notification_ack" -> {
                val ackPath = intent.getStringExtra(INTENT_EXTRA_KEY_NOTIFICATION_ACK_PATH) ?: ""
                if (ackPath.isBlank()) {
                    GlobalUtils.Log.e(TAG, "Missing ackPath")
                    return
                }
                // Defaults to not expired when the extra is missing.
                val isExpired: Boolean = intent.getBooleanExtra(INTENT_EXTRA_KEY_IS_EXPIRED, false)

                sendRequestToAckNotification(ackPath, AuthNotificationAck(guid, createStatsForAckRequest(isExpired)))
            }

            else -> GlobalUtils.Log.e(TAG, "Unhandled action")
        }
    }
}
