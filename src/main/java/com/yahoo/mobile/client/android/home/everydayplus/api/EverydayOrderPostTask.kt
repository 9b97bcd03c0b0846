/*
 * Posts the user's chosen order of everyday cards to the server as a background callback task.
 * doInBackground first rejects a null or empty list. It then collects each item's userPreferenceId
 * into a JSON array and fetches a crumb with a GET on the same client. Finally it POSTs the order
 * to the order endpoint, with the crumb as a query parameter, and returns the response's "groups"
 * field as a string. The crumb fetch must come before the POST path is built, because that path
 * carries the crumb.
 */
package com.yahoo.mobile.client.android.home.everydayplus.api

import androidx.annotation.WorkerThread
import com.yahoo.mobile.client.android.abu.core.callbacktask.Callback
import com.yahoo.mobile.client.android.abu.core.callbacktask.CallbackTask
import com.yahoo.mobile.client.android.abu.core.callbacktask.Result
import com.yahoo.mobile.client.android.abu.core.network.BasicUriBuilder
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClient
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClientUtils
import com.yahoo.mobile.client.android.home.HomeHostProvider
import com.yahoo.mobile.client.android.home.HomeModuleConfiguration
import com.yahoo.mobile.client.android.home.everydayplus.model.EverydayCardItem
import org.json.JSONArray
import org.json.JSONObject

/**
 * Task to POST user's everyday preferred cards order
 */
class EverydayOrderPostTask(
        private val orderList: List<EverydayCardItem>?,
        callback: Callback<String>
) : CallbackTask<String>(TAG, callback) {

    private var urlHost = URL_HOST

    companion object {

        private val TAG = EverydayOrderPostTask::class.java.simpleName

        private val URL_HOST = HomeHostProvider.urlHostEverydayPostOrderSetting
        private const val URL_CARD_ORDER_ENDPOINT = "/api/everydaycard/v1/myorder"
        private const val CRUMB_PATH = "/api/common/v1/getcrumb"
    }

    @WorkerThread
    private fun getCrumb(client: JsonHttpClient): String {
        val path = BasicUriBuilder.create()
                .path(CRUMB_PATH)
                .toString()
        // JSONObject.getString throws a JSONException if the response has no "crumb" key, so a
        // malformed reply ends the task before any POST is sent.
        return JsonHttpClientUtils.getOrThrowHttpError(client, path).getString("crumb")
    }

    private fun getPath(endPoint: String, crumb: String): String {
        // Unlike the crumb path, this one is built with the locale provider.
        return BasicUriBuilder.create(HomeModuleConfiguration.localeProvider)
                .path(endPoint)
                .appendQueryParameter("crumb", crumb)
                .toString()
    }

    override fun doInBackground(): Result<String> {
        val client = JsonHttpClientFactory.createClient(urlHost)

        // A null or empty list fails here, before the crumb request, so no network call is made
        // for it.
        if (orderList == null || orderList.isEmpty()) {
            return resultFailed(IllegalStateException("Order is Empty"))
        }

        val userPreferenceIdArray = JSONArray()
        for (item in orderList) {
            userPreferenceIdArray.put(item.userPreferenceId)
        }

        val crumb = getCrumb(client)
        // For items with ids "a" and "b", this yields
        // {"groups":[{"group_id":"commonly_used","items":["a","b"]}]}.
        val postData: JSONObject = with(JSONObject()) {
            put("groups", JSONArray().apply {
                put(
                        JSONObject().apply {
                            put("group_id", "commonly_used")
                            put("items", userPreferenceIdArray)
                        }
                )
            })
            this
        }

        val path = getPath(URL_CARD_ORDER_ENDPOINT, crumb)
        // optString returns an empty string instead of throwing when "groups" is absent, so such a
        // reply still counts as success.
        return resultSuccess(
                JsonHttpClientUtils.postOrThrowHttpError(client, path, postData).optString("groups")
        )
    }

}
