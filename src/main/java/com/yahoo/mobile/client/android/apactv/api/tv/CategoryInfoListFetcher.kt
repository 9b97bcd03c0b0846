/*
 * Fetches the community category list from the community API host and turns it into CategoryInfo
 * items for the callback. getPath and getHttpClient supply the request target, and parseResult
 * converts the JSON reply into the list.
 */
package com.yahoo.mobile.client.android.apactv.api.tv

import com.yahoo.mobile.client.android.abu.core.network.BasicUriBuilder
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClient
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.apactv.ApacTvHostProvider
import com.yahoo.mobile.client.android.apactv.api.ApiProcessTask
import com.yahoo.mobile.client.android.apactv.api.RequestCallback
import com.yahoo.mobile.client.android.apactv.model.stream.CategoryInfo
import org.json.JSONException
import org.json.JSONObject

class CategoryInfoListFetcher constructor(callback: RequestCallback<CategoryInfo>) :
    ApiProcessTask<Void, CategoryInfo>(callback) {

    override fun getPath(): String =
         BasicUriBuilder.create()
                .path("/v1/community/categories")
                .toString()

    override fun getHttpClient(): JsonHttpClient =
         JsonHttpClientFactory.createClient(ApacTvHostProvider.yqlCommunityApiHost)

    @Throws(JSONException::class)
    override fun parseResult(result: JSONObject?): List<CategoryInfo>? {
        // Reads categories.result[0].items. A missing key or an empty result array throws
        // JSONException, and a null result throws at the !! operator.
        val array = result!!.getJSONObject("categories")
            .getJSONArray("result")
            .getJSONObject(0)
            .getJSONArray("items")
        val list = ArrayList<CategoryInfo>()
        // For an empty items array the range 0..-1 is empty, so an empty list is returned.
        for (i in 0..(array.length() - 1) step 1) {
            try {
                val categoryInfo = CategoryInfo.parse(array.getJSONObject(i))
                // Categories with an entityCount of 0 or less are left out of the list.
                if (categoryInfo.entityCount > 0) {
                    list.add(categoryInfo);
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        return list
    }
}
