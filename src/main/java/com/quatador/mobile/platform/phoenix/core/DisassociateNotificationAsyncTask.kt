/*
 * Sends the request that disassociates push notifications from the account, off the main thread.
 * doInBackground takes a context, an account name and an optional provider id, in that order. It
 * then builds an HTTPS URI on the provider's IdP authority, headers from the account, and a body
 * carrying the app's package name, and sends them through AccountNetworkRequest with retry. The
 * listener, if present, is called from the background thread.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.net.Uri
import android.os.AsyncTask

import java.util.LinkedHashMap

/**
 * Async task class is responsible for the API call needed to disassociate the push notification between the device/app
 * and the endpoint (api/v3/services/pushSystems/disassociate)
 */
class DisassociateNotificationAsyncTask(@JvmField val listener: OnDisassociateNotificationListener?) : AsyncTask<Any?, Void?, Void?>() {

    interface OnDisassociateNotificationListener {
        fun onSuccess()
        fun onError(errorCode: Int)
    }

    override fun doInBackground(vararg params: Any?): Void? {
        val context = params[0] as Context
        val accountName = params[1] as String
        // A null provider id becomes an empty string before the provider lookup.
        val accountProviderId = params[2] as String? ?: ""
        val authManager = AuthManager.getInstance(context) as AuthManager
        val authConfig = AccountConnectors.obtainAccountProvider(context, accountProviderId)
        // A null from getAccount makes this cast throw, ending the task without a listener call.
        val account = authManager.getAccount(accountName) as Account

        val accountNetworkRequest = getAccountNetworkRequest()
        val requestUri = buildRequestUri(context, authConfig)
        val requestHeaders = account.buildRequestHeaders(context)
        val requestBody = createRequestBody(context.packageName)

        val responseCode = accountNetworkRequest.executeWithRetry(
            context,
            account,
            requestUri,
            requestHeaders,
            requestBody,
            true
        )
        listener?.let {
            // Only 200 counts as success, so any other code, including other 2xx, goes to onError.
            if (responseCode == 200)
                it.onSuccess()
            else
                it.onError(responseCode)
        }
        return null
    }

    fun buildRequestUri(context: Context, authConfig: AuthConfig): String {
        val builder = Uri.Builder()
        builder
            .scheme("https")
            .authority(authConfig.idpAuthority)
            .appendEncodedPath(Uri.parse(IDP_DISASSOCIATE_NOTIFICATION).encodedPath)
        return BaseUri(builder)
            .Builder(context)
            .build()
            .toString()
    }

    fun createRequestBody(appId: String): MutableMap<String, String> {
        // LinkedHashMap keeps the body's parameters in insertion order.
        val params: MutableMap<String, String> = LinkedHashMap()
        params[IDP_PARAM_APP_ID] = appId
        return params
    }

    fun getAccountNetworkRequest(): AccountNetworkRequest {
        return AccountNetworkRequest()
    }

    companion object {
        internal const val IDP_DISASSOCIATE_NOTIFICATION = "api/v3/services/pushSystems/disassociate"
        internal const val IDP_PARAM_APP_ID = "appId"

    }
}
