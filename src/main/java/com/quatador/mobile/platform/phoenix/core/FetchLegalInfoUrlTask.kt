package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import com.quatador.mobile.privacy.LegalLinksResponse
import java.util.Locale
import okhttp3.Headers.Companion.toHeaders
import org.json.JSONException
import org.json.JSONObject

/**
 * Fetches the links of the terms of service and the privacy policy (legal links API on the login
 * host), for the given user when signed in. The listener gets them as a pair (terms, privacy), or
 * an error: 1 no network, 2 an answer that cannot be read, 3 any other failure.
 * Parameters of execute: the context and the user name ("" for none).
 */
class FetchLegalInfoUrlTask(private val listener: OnFetchLegalInfoUrlListener) : AsyncTask<Any, Void, Unit>() {

    interface OnFetchLegalInfoUrlListener {
        fun onError(errorCode: Int)
        fun onSuccess(legalInfoResponse: StringPair)
    }

    override fun doInBackground(vararg params: Any): Unit {
        val context = params[0] as Context
        val userName = params[1] as String
        val url = Uri.Builder()
            .scheme("https")
            .authority(AuthConfig.getLoginHost(context))
            .appendEncodedPath(GlobalConstants.APIPath.LEGAL_LINKS_REQUEST_PATH.path)
            .appendQueryParameter("locale", Locale.getDefault().toLanguageTag())
            .build()
            .toString()
        val account = AuthManager.getInstance(context).getAccount(userName) as? Account
        val headers: Map<String, String> = account?.takeIf { it.isActive }?.buildRequestHeaders(context) ?: emptyMap()
        try {
            val body = AccountNetworkAPI.getInstance(context).get(context, url, headers.toHeaders())
            val links = LegalLinksResponse.fromJsonObject(JSONObject(body ?: ""))
            if (links?.utos.isNullOrEmpty() || links?.privacy.isNullOrEmpty()) {
                listener.onError(ERROR_INVALID_RESPONSE)
                return
            }
            listener.onSuccess(StringPair().apply {
                first = links?.utos
                second = links?.privacy
            })
        } catch (e: HttpConnectionException) {
            listener.onError(if (e.respCode == 2300 || e.respCode == 2303) ERROR_NO_NETWORK else ERROR_GENERAL)
        } catch (e: JSONException) {
            listener.onError(ERROR_INVALID_RESPONSE)
        }
    }

    companion object {
        const val ERROR_NO_NETWORK = 1
        const val ERROR_INVALID_RESPONSE = 2
        const val ERROR_GENERAL = 3
    }
}
