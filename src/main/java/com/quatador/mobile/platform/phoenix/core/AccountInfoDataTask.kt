/*
 * Fetches the account's navigation groups on a background thread and hands either the parsed
 * AccountInfo list or an error code to the listener. doInBackground unpacks a Context, user name
 * and account type from its params and calls makeNetworkCall with retry allowed. That call
 * refreshes the token, sends a GET to the URL from buildNavGroupsUrl with the account's request
 * headers, and parses the JSON body. A 401 or 403 on the first attempt goes to
 * handle401Or403ErrorAndRetry, which exchanges credentials and calls makeNetworkCall again with
 * retry off, so each task makes at most two requests.
 */
package com.quatador.mobile.platform.phoenix.core

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.AsyncTask

import androidx.annotation.VisibleForTesting

import okhttp3.Headers.Companion.toHeaders

import org.json.JSONException
import org.json.JSONObject

import java.net.HttpURLConnection

@SuppressLint("StaticFieldLeak")
open class AccountInfoDataTask(private val listener: OnAccountInfoResponseListener) : AsyncTask<Any, Void, Void>() {

    companion object {
        /**
         * Lies outside the HTTP status range, so a listener can tell a parse failure from an HTTP
         * code passed through the same onError.
         */
        const val ERROR_CODE_PARSE_RESPONSE_ERROR = 1
    }

    private val navGroupsPath = "account/nav/groups"

    @VisibleForTesting
    override fun doInBackground(vararg params: Any?): Void? {
        // Params must come in this order and with these types; a missing or wrong-typed entry
        // throws on the cast.
        val context = params[0] as Context
        val userName = params[1] as String
        val accountType = params[2] as String

        makeNetworkCall(context, userName, true, accountType)

        return null
    }

    fun buildNavGroupsUrl(context: Context): String {
        val uriBuilder = Uri.Builder()
        uriBuilder.scheme("https")
                .authority(AuthConfig.getLoginHost(context))
                .appendEncodedPath(navGroupsPath)
        return BaseUri(uriBuilder).Builder(context).toString()
    }

    @VisibleForTesting
    fun handle401Or403ErrorAndRetry(context: Context, userName: String, accountType: String) {
        (AuthManager.getInstance(context).getAccount(userName) as? Account)?.exchangeIdentityCredentials(context, object: OnRefreshTokenResponse {
            override fun onSuccess() {
                // retry the network call only one time, set retry to false
                makeNetworkCall(context, userName, false, accountType)
            }

            override fun onError(errorCode: Int) {
                listener.onError(errorCode)
            }
        }, true)
    }

    @VisibleForTesting
    fun makeNetworkCall(context: Context, userName: String, isRetryRequired: Boolean, accountType: String) {
        val account = AuthManager.getInstance(context).getAccount(userName) as? Account

        if (isRetryRequired) {
            // Only the first attempt refreshes here; the retry path runs right after a credential
            // exchange and skips this step.
            account?.refreshTokenBlocking(context, 0)
        }

        try {
            val response = AccountNetworkAPI.getInstance(context).get(context, buildNavGroupsUrl(context), account?.buildRequestHeaders(context)?.toHeaders())
            val accountInfoList = AccountInfo.getAccountInfoList(JSONObject(response))
            listener.onSuccess(accountInfoList)
        } catch (e: HttpConnectionException) {
            val errorCode = e.respCode
            // Example: a first call failing with 401 triggers one exchange and retry; the same 401
            // on the retry, with isRetryRequired false, goes straight to listener.onError(401).
            if (isRetryRequired && (HttpURLConnection.HTTP_FORBIDDEN == errorCode || HttpURLConnection.HTTP_UNAUTHORIZED == errorCode)) {
                handle401Or403ErrorAndRetry(context, userName, accountType)
            } else {
                listener.onError(errorCode)
            }
        } catch (e: JSONException) {
            listener.onError(ERROR_CODE_PARSE_RESPONSE_ERROR)
        }
    }
}
