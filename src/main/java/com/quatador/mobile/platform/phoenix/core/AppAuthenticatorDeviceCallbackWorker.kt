/*
 * Posts an app-installation callback for one desktop session as a background WorkManager job and
 * reports whether the server answered with HTTP 200. The companion schedules the job with the
 * username and session ID as input data and requires a network connection. doWork reads them back
 * and posts a JSON body to the login host with the account's authorization headers. It then clears
 * the stored authenticator deeplink if that deeplink points at the same user and session.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.net.Uri
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.net.HttpURLConnection.HTTP_OK
import java.util.Locale
import org.json.JSONObject

/**
 * Worker that sends the app installation callback for a desktop session.
 */
class AppAuthenticatorDeviceCallbackWorker(context: Context, workerParameters: WorkerParameters) :
        Worker(context, workerParameters) {

    override fun doWork(): Result {
        val authManager = AuthManager.getInstance(applicationContext) as AuthManager
        val username = inputData.getString(USERNAME)
        val desktopSessionID = inputData.getString(DESKTOP_SESSION_ID)

        // Missing input ends the job as failed with no retry, before any account lookup or network
        // call.
        if (username.isNullOrEmpty() || desktopSessionID.isNullOrEmpty()) {
            return Result.failure()
        }

        val account = authManager.getAccount(username!!) as Account
        var respCode = HTTP_OK

        try {
            val acctNetworkAPI = AccountNetworkAPI.getInstance(applicationContext)
            val baseUri = BaseUri(Uri.Builder().scheme("https").authority(AuthConfig(applicationContext).loginHostName)
                .appendEncodedPath(Uri.parse("api/v3/users/@me/appInstallations").encodedPath)
                .appendPath(desktopSessionID))
            val url = baseUri.Builder(applicationContext).build().toString()
            val postData = JSONObject().apply {
                put("requestId", desktopSessionID)
                put("locale", BaseUri.IntlLang.getIntlLang(Locale.getDefault()).lang)
                put("appId", applicationContext.packageName)
                put("deviceId", GlobalUtils.DeviceInfoUtils.getDeviceId(applicationContext))
            }.toString()
            // Only HttpConnectionException is caught below; any other exception thrown here leaves
            // doWork.
            respCode = acctNetworkAPI.postJsonForResponseCode(applicationContext, url, account.getAuthorizationHeaders(applicationContext), postData)
        } catch (e: HttpConnectionException) {
            GlobalUtils.Log.i("AppOnboardDeviceCallbackWorker", "${e.respCode}:${e.respBody}")
            // The error's code replaces HTTP_OK, so the job reports failure unless that code is
            // 200.
            respCode = e.respCode
        }
        // globally remove deeplink
        val deeplinkPrefsStore = PreferencesStore.Companion.getSharedPreferences(applicationContext)
        val uri = Uri.parse(deeplinkPrefsStore.getString("app_authenticator_deeplink", ""))
        val queryparam = GlobalUtils.getQueryParamsFromUri(uri)
        // This runs whatever the response code was, so a matching deeplink is cleared even after a
        // failed post, while a deeplink for another user or session is kept.
        if (username == queryparam[USERNAME] && desktopSessionID == queryparam[DESKTOP_SESSION_ID]){
            deeplinkPrefsStore.edit().remove("app_authenticator_deeplink").remove("app_authenticator_deeplink_shown").apply()
        }

        return if (respCode == HTTP_OK) Result.success() else Result.failure()
    }

    companion object {
        const val USERNAME = "username"
        const val DESKTOP_SESSION_ID = "desktopSessionID"

        /**
         * Static method for scheduling worker
         * @param context current context
         * @param username username of the account
         * @param desktopSessionID desktop session to send the callback for
         */
        @JvmStatic
        fun scheduleAndExecuteOneTimeWorkRequest(context: Context, username: String, desktopSessionID: String) {
            // Without an initialized WorkManager the request is dropped without notice.
            if (!isWorkManagerInitialized(context)) {
                return
            }

            // For example, package com.example.app, user alice and session s1 give
            // appauthenticator_com.example.app_alice_s1, so each user and session pair gets its
            // own name.
            val workName = "appauthenticator" + "_" + context.applicationContext.packageName + "_" + username + "_" + desktopSessionID
            val mWorkManager: WorkManager = WorkManager.getInstance(context)
            val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            val data: Data = Data.Builder()
                    .putString(USERNAME, username)
                    .putString(DESKTOP_SESSION_ID, desktopSessionID)
                    .build()
            val request = OneTimeWorkRequest.Builder(AppAuthenticatorDeviceCallbackWorker::class.java)
                    .setInputData(data)
                    .setConstraints(constraints)
                    .build()
            // KEEP ignores a new request while one with the same name is still pending or running.
            mWorkManager.enqueueUniqueWork(workName, ExistingWorkPolicy.KEEP, request)
        }
    }

}
