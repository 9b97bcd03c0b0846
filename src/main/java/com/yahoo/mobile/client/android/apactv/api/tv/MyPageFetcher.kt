/*
 * Fetches the user's community "my page" and turns it into one MyStreamPageData holding the entity
 * group, featured and "more" stream lists and a request id. The path's API version comes from the
 * build flavor and is kept in a companion field shared by all instances. Each request carries the
 * stored last visit time, and parsing a response replaces that stored time.
 */
package com.yahoo.mobile.client.android.apactv.api.tv

import android.content.Context

import com.yahoo.mobile.client.android.abu.core.network.BasicUriBuilder
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClient
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.apactv.ApacTv
import com.yahoo.mobile.client.android.apactv.ApacTvHostProvider
import com.yahoo.mobile.client.android.apactv.api.ApiProcessTask
import com.yahoo.mobile.client.android.apactv.api.RequestCallback
import com.yahoo.mobile.client.android.apactv.model.stream.Entity
import com.yahoo.mobile.client.android.apactv.model.stream.EntityFactory
import com.yahoo.mobile.client.android.apactv.model.stream.MyInfo
import com.yahoo.mobile.client.android.apactv.model.stream.MyStreamPageData
import com.yahoo.mobile.client.android.apactv.model.stream.StreamList
import com.yahoo.mobile.client.android.apactv.subscription.FollowingEntitiesUtil

import org.json.JSONException
import org.json.JSONObject

class MyPageFetcher(val context: Context, requestCallback: RequestCallback<MyStreamPageData>?) :
    ApiProcessTask<Void, MyStreamPageData>(requestCallback) {

    override fun getHttpClient(): JsonHttpClient {
        return JsonHttpClientFactory.createClient(ApacTvHostProvider.yqlCommunityApiHost)
    }

    override fun getPath(): String {
        return getPathByFlavor()
    }

    /**
     * The version lives in the companion object, so it is shared by all instances. A flavor other
     * than "tw" or "hk", or a null config, keeps whatever was last set, and that starts as "v1".
     * For example, flavor "tw" produces "/v2/community/my/page" plus a last_visit_time query
     * parameter.
     */
    private fun getPathByFlavor(): String {
        // Other flavors keep the previously selected API version
        when (ApacTv.getConfig()?.buildFlavor) {
            "tw" -> {
                apiVersion = "v2"
            }
            "hk" -> {
                apiVersion = "v1"
            }
        }

        val path = "/$apiVersion/community/my/page"
        val builder = BasicUriBuilder.create()
            .path(path)

        // Because parseResult overwrites this stored time, the value sent is the one held before
        // this response is parsed.
        builder.appendQueryParameter(PARAM_LAST_VISIT_TIME, FollowingEntitiesUtil.getLastVisitTime(
            context).toString())

        return builder.toString()
    }

    /**
     * This internal entry point only delegates to parseResult, with a non-null response.
     */
    @Throws(JSONException::class)
    internal fun parse(response: JSONObject): MutableList<MyStreamPageData> {
        return parseResult(response)
    }

    override fun parseResult(result: JSONObject?): MutableList<MyStreamPageData> {
        // The visit time is stored before any JSON is read, so it is updated even if parsing below
        // throws.
        FollowingEntitiesUtil.setLastVisitTime(context)
        // A null response throws here. "entities" and "items" are required, and missing ones throw
        // JSONException, while "more" and "requestId" are optional.
        val entityGroup = EntityFactory.parseEntityGroup(
            result!!.getJSONObject("entities").getJSONArray(
                "result").getJSONObject(0), MyInfo)

        val featuredStreamList = ArrayList<Entity>()
        val moreStreamList = ArrayList<Entity>()

        // Both calls pass the request path. Only the first boolean differs, false for "items" and
        // true for "more".
        val AllEntityList = EntityFactory.parseEntityContents(result.getJSONObject("items").getJSONArray("result"), false, true, path)
        featuredStreamList.addAll(AllEntityList)

        val more = result.optJSONObject("more")
        more?.let {
            val moreList = EntityFactory.parseEntityContents(it.getJSONArray("result"), true, true, path)
            moreStreamList.addAll(moreList)
        }

        // This stays an empty string when the "requestId" object is absent. Otherwise it takes the
        // first string of its result array.
        var requestId = ""
        result.optJSONObject("requestId")?.let {
            requestId = it.optJSONArray("result").optString(0)
        }

        val streamList = StreamList(featuredStreamList, moreStreamList)
        // The result is always a single-element list.
        return mutableListOf(MyStreamPageData(entityGroup, streamList, requestId))
    }

    companion object {
        private var apiVersion = "v1"
        private const val PARAM_LAST_VISIT_TIME = "last_visit_time"
    }
}
