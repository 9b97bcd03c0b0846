/*
 * Registers an account with the push notification service and routes "auth" messages to a status
 * check. registerAccountToComet builds a GUID credential from the account's cookies plus its A
 * cookies. It registers for PUSH delivery with listeners made by the create* factory methods.
 * Incoming messages first pass through CometMessageListenerWrapper, which filters duplicates. They
 * are then parsed with Gson, and an "auth" topic starts a CheckYakStatusTask tagged "comet".
 * getRefreshedCookies refreshes an account's token and hands either a new credential or nulls to
 * the cookie-refresh callback.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context

import androidx.annotation.VisibleForTesting

import com.google.gson.Gson
import com.yahoo.onepush.notification.NotificationService
import com.yahoo.onepush.notification.NotificationType
import com.yahoo.onepush.notification.registration.IRegisterOperationListener
import com.yahoo.onepush.notification.registration.IRegistrationMessageListener
import com.yahoo.onepush.notification.registration.Registration
import com.yahoo.onepush.notification.registration.credential.ICookiesExpired
import com.yahoo.onepush.notification.registration.credential.ICookiesRefresh
import com.yahoo.onepush.notification.registration.credential.YahooGUIDCredential

import java.net.HttpCookie

import org.json.JSONObject

internal class CometManager {

    /**
     * A fresh task is created for every qualifying message rather than reused.
     */
    @VisibleForTesting
    fun createCheckYakStatusTask(): CheckYakStatusTask = CheckYakStatusTask()

    @VisibleForTesting
    fun createCometCookiesExpiredListener(appContext: Context): ICookiesExpired =
        CometCookiesExpiredListener(this, appContext)

    @VisibleForTesting
    fun createCometRegisterOperationListener(appContext: Context): IRegisterOperationListener =
        CometRegisterOperationListener(this, appContext)

    @VisibleForTesting
    fun createCometRegistrationMessageListener(appContext: Context): IRegistrationMessageListener {
        val registrationListener = object : IRegistrationMessageListener {
            override fun onMessage(userId: String?, type: NotificationType?, msg: JSONObject?) {
                try {
                    // The org.json object is turned into a string and parsed again by Gson;
                    // malformed JSON, or a null parse result assigned to this non-null type,
                    // throws and ends in the catch below.
                    val identityNotificationPayload: IdentityNotificationPayload = Gson().fromJson(msg.toString(), IdentityNotificationPayload::class.java)
                    val notificationMeta: IdentityNotificationMeta? = identityNotificationPayload.meta
                    val notificationData: IdentityNotificationData? = identityNotificationPayload.data
                    // Messages with no meta or data, or with any topic other than exactly "auth",
                    // are dropped without logging.
                    if (notificationMeta != null && notificationData != null && "auth" == notificationMeta.topic) {
                        createCheckYakStatusTask().execute(appContext,
                            notificationData.authInfo, "comet")
                    }
                } catch (exception: Exception) {
                    GlobalUtils.Log.e("CometManager", "Exception while parsing message")
                }
            }

            override fun onInvalidCredential(registration: Registration?) {}
        }
        // The wrapper stands in front of this listener, so each distinct message reaches the
        // parsing above at most once.
        return CometMessageListenerWrapper(appContext, registrationListener)
    }

    @VisibleForTesting
    fun getRefreshedCookies(
        appContext: Context, guid: String, cookiesRefreshedListener: ICookiesRefresh) {
        val authManager: AuthManager = AuthManager.getInstance(appContext) as AuthManager
        // With no account for this GUID, a failed refresh is reported to the listener.
        val account: Account? = guid?.let { authManager.getAccountByGuid(it) }
        if (account == null) {
            // A pair of nulls is how a failed refresh is reported, both here and in onError.
            cookiesRefreshedListener.onCookieUpdate(null, null)
            return
        }
        account.refreshToken(
            appContext,
            object : OnRefreshTokenResponse {
                override fun onSuccess() {
                    // The cookies are read only after the refresh succeeds, so the credential is
                    // built from the account's state after refreshing.
                    val cookiesListForComet: List<HttpCookie>? = account?.let { getCookiesListForComet(appContext, it) }
                    val yahooGUIDCredential = YahooGUIDCredential(guid, cookiesListForComet)
                    cookiesRefreshedListener.onCookieUpdate(yahooGUIDCredential, null)
                }

                override fun onError(errorCode: Int) {
                    cookiesRefreshedListener.onCookieUpdate(null, null)
                }
            })
    }

    @VisibleForTesting
    fun getCookiesListForComet(context: Context, account: IAccount): List<HttpCookie> {
        val cookies: List<HttpCookie> = account.getCookies()
        // A missing GUID is looked up as an empty string instead of failing.
        val ownCookies: List<HttpCookie> = GlobalUtils.CookieUtils.getACookiesList(
            context, account.getGUID() ?: ""
        )
        // Account cookies come first and the A cookies follow, with no de-duplication; for
        // example, 2 account cookies and 1 A cookie give a list of 3.
        val cookiesList: MutableList<HttpCookie> = ArrayList()
        cookiesList.addAll(cookies)
        cookiesList.addAll(ownCookies)
        return cookiesList
    }

    fun registerAccountToComet(appContext: Context, account: IAccount) {
        try {
            // Both the service and the operation are named "membership".
            val serviceName = "membership"
            val operationName = "membership"
            val notificationService =
                NotificationService.getInstance(serviceName, operationName)
            val cookiesListForComet = getCookiesListForComet(appContext, account)
            val yahooGUIDCredential =
                YahooGUIDCredential(account.getGUID(), cookiesListForComet)
            val cometRegOperationListener = createCometRegisterOperationListener(appContext)
            val cometCookiesExpiredListener = createCometCookiesExpiredListener(appContext)
            notificationService.register(
                yahooGUIDCredential,
                NotificationType.PUSH,
                cometRegOperationListener,
                cometCookiesExpiredListener,
                true
            );
        } catch (e: Exception) {
            // Any exception from the cookie lookup, credential building or registration is
            // swallowed here and only logged as an analytics event.
            AnalyticsTracker.getInstance().logMessageEvent("phnx_account_key_comet_reg_failure", "empty yt cookie")
        }
    }

    companion object
}
