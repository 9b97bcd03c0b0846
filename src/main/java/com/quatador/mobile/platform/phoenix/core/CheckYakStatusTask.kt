/*
 * Runs as an AsyncTask that asks the identity provider for an account's Yak session status off the
 * main thread, then may open IdentityNotificationActivity over the current top activity back on
 * the main thread. doInBackground stores the context, notification info and channel in fields and
 * builds the request URI. It then blocks on a ConditionVariable until the network callback fills
 * in the response. onPostExecute reads those same fields, so it relies on doInBackground having
 * set them first, and any early exit yields a default-constructed response.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.ConditionVariable
import androidx.annotation.VisibleForTesting
import com.google.gson.Gson
import java.lang.ref.WeakReference

/**
 * Sends a request to Idp and gets the account's Yak session status, showing the Yak webview when asked to.
 */
class CheckYakStatusTask : AsyncTask<Any, Void, IdentityNotificationSessionStatusResponse>() {

    @VisibleForTesting
    lateinit var channel: String
    @VisibleForTesting
    lateinit var identityNotificationInfo: IdentityNotificationAuthInfo
    @VisibleForTesting
    lateinit var appContextWeakReference: WeakReference<Context>

    /**
     * Params:
     * Param 0: application context (typed Context)
     * Param 1: identity notification object (typed IdentityNotificationAuthInfo)
     * Param 2: channel (typed String)
     */
    override fun doInBackground(vararg params: Any?): IdentityNotificationSessionStatusResponse {
        // Params must arrive in the order context, IdentityNotificationAuthInfo, String; a
        // different type at any position throws a ClassCastException from these casts.
        appContextWeakReference  = constructWeakReference(params[0] as Context)
        identityNotificationInfo = params[1] as IdentityNotificationAuthInfo
        channel = params[2] as String

        val appContext = appContextWeakReference.get()
        if (appContext == null) {
            return IdentityNotificationSessionStatusResponse()
        } else {
            val authManager = AuthManager.getInstance(appContext) as AuthManager

            // An unknown GUID stops the task here, before any network call is made.
            authManager.getAccountByGuid(identityNotificationInfo.guid)
                    ?: return IdentityNotificationSessionStatusResponse()

            // 1. Build Uri
            val uriString: String = buildRequestUri(appContext)

            //2. Make network call
            return makeNetworkCall(appContext, uriString)
        }
    }

    override fun onPostExecute(statusResponse: IdentityNotificationSessionStatusResponse) {
        val appContext: Context? = appContextWeakReference.get()

        if (appContext != null) {
            // No webview is shown while any account has biometric app lock enabled.
            if (AppLockHelper.getInstance().isAnyAccountBiometricEnabled(appContext)) {
                return
            }

            val authManager = AuthManager.getInstance(appContext) as AuthManager

            val account = authManager.getAccountByGuid(identityNotificationInfo.guid)

            // The account is looked up again after the request has run, and it must still exist,
            // be active and hold an access token.
            if (account == null || !account.isActive || !account.hasAccessToken()) {
                return
            }

            val action = statusResponse.getNonNullAction()

            val authPath = statusResponse.getNonNullResponseData().nonNullAuthPath
            // The webview opens only for the action "show" with a non-blank auth path. If there is
            // no current top activity, nothing happens.
            if (action == "show" && !authPath.isBlank()) {
                val lifecycleCallbacks = authManager.activityLifecycleHandler
                val topActivity = lifecycleCallbacks.getCurrentTopActivity()
                topActivity?.let { showYakWebview(it, authPath) }
            }
        }
    }

    /**
     * Make an IDNL status network call and return the response
     * @param context application context
     * @param uriString     string representation of Uri to be send to idp
     * @return IdentityNotificationSessionStatusResponse, response from idp
     */
    @VisibleForTesting
    fun makeNetworkCall(context: Context, uriString: String): IdentityNotificationSessionStatusResponse {
        var returnResult = IdentityNotificationSessionStatusResponse()

        // The callback below runs asynchronously, so this variable makes the calling thread wait.
        // Calling this method on the main thread would block that thread until the request
        // finishes.
        val conditionVariable = ConditionVariable()

        val networkRequestResponseCallBack =
                object : AccountNetworkRequest.RequestCallback {
                    override fun onFailure(errorCode: Int, httpConnectionException: HttpConnectionException?) {
                        GlobalUtils.Log.e(TAG, "Error getting YAK status.", httpConnectionException)
                        conditionVariable.open()
                    }

                    override fun onSuccess(response: String?) {
                        try {
                            // A parse failure leaves the default response in place. Both callbacks
                            // open the variable, so block() returns whether the call succeeds or
                            // fails.
                            returnResult = Gson().fromJson(response, IdentityNotificationSessionStatusResponsePayload::class.java)
                                    .nonNullResponse

                        } catch (e: Exception) {
                            GlobalUtils.Log.e(TAG, "Parse YAK status response fail", e)
                        }
                        conditionVariable.open()
                    }
                }
        // Asynchronous Idp call
        val networkTask = AccountNetworkRequest()
        networkTask.getWithAuthRetry(context, identityNotificationInfo.username, uriString, networkRequestResponseCallBack)
        // block until it finishes
        conditionVariable.block()

        return returnResult
    }

    @VisibleForTesting
    fun constructWeakReference(context: Context): WeakReference<Context> {
        return WeakReference(context)
    }

    /**
     * The uri to be sent to idp to get User's IDNL status
     */
    @VisibleForTesting
    fun buildRequestUri(context: Context):String {
        val authConfig = AuthConfig(context)
        val statusPath : Uri = Uri.parse(identityNotificationInfo.statusPath)
        val builtUri = Uri.Builder()
                .scheme("https")
                .authority(authConfig.idpAuthority)
                .appendEncodedPath(statusPath.getEncodedPath())
                .encodedQuery(statusPath.getEncodedQuery())
                .appendQueryParameter("channel", channel)

        return BaseUri(builtUri).Builder(context).toString()
    }

    @VisibleForTesting
    fun showYakWebview(context: Context, authPath: String) {
        val intent = Intent(context, IdentityNotificationActivity::class.java)
        // The extras pass the username, channel and auth path to IdentityNotificationActivity and
        // ask for partial-screen display.
        intent.putExtra("userName", identityNotificationInfo.username)
        intent.putExtra("intent_extra_key_notification_show_partial_screen", true)
        intent.putExtra("intent_extra_key_notification_channel", channel)
        intent.putExtra("intent_extra_key_notification_auth_path", authPath)
        context.startActivity(intent)
    }

    companion object {
        private const val TAG = "CheckYakStatusTask"
    }
}
