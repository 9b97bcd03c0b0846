/*
 * Builds the request for one page of a category on the community API host and turns the JSON reply
 * into an EntityGroup. getHttpClient picks the host, and getPath encodes the category id, paging
 * and ranking options into the URL. parseResult then pairs the category's CategoryInfo with the
 * entity group parsed from the same reply.
 */
package com.yahoo.mobile.client.android.apactv.api.tv

import com.yahoo.mobile.client.android.abu.core.network.BasicUriBuilder
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClient
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.apactv.ApacTvHostProvider
import com.yahoo.mobile.client.android.apactv.api.ApiProcessTask
import com.yahoo.mobile.client.android.apactv.api.RequestCallback
import com.yahoo.mobile.client.android.apactv.model.stream.CategoryInfo
import com.yahoo.mobile.client.android.apactv.model.stream.EntityFactory
import com.yahoo.mobile.client.android.apactv.model.stream.EntityGroup
import org.json.JSONObject

class EntityGroupFetcher @JvmOverloads constructor(val id: String,
  val offset: Int = 0,
  val count: Int = 30,
  val showRank: Boolean = true,
  val ranking: CategoryInfo.Ranking? = null,
  requestCallback: RequestCallback<EntityGroup>?
) : ApiProcessTask<Void, EntityGroup>(requestCallback) {

  override fun getHttpClient(): JsonHttpClient {
    return JsonHttpClientFactory.createClient(ApacTvHostProvider.yqlCommunityApiHost)
  }

  override fun getPath(): String {
    // Example: id "abc" with defaults gives
    // "/v1/community/categories/abc/page?offset=0&count=30&show_rank=true", followed by a ranking
    // parameter.
    val path = BasicUriBuilder.create().path(
        "/v1/community/categories/$id/page").appendQueryParameter("offset",
    offset.toString())
        .appendQueryParameter("count",
    count.toString())
        .appendQueryParameter("show_rank",
    showRank.toString())
    // The ranking parameter is sent only when showRank is true, so a ranking passed with showRank
    // false is ignored. A null ranking falls back to MOST_FOLLOWED_PERIOD.
    if (showRank) {
      path.appendQueryParameter("ranking",
              ranking?.value ?: CategoryInfo.Ranking.MOST_FOLLOWED_PERIOD.value)
    }
    return path.toString()
  }

  /**
   * Lets code in the same module run the parsing on a JSON object without sending a request.
   */
  internal fun parse(jsonObject: JSONObject): List<EntityGroup> {
    return parseResult(jsonObject)
  }

  /**
   * Only the first element of each "result" array is read. A null reply, or a missing key or
   * array, throws instead of giving an empty list. The returned list always holds exactly one
   * group.
   */
  override fun parseResult(result: JSONObject?): List<EntityGroup> {
    val categoryInfo = result!!.getJSONObject("category")
      .getJSONArray("result")
      .getJSONObject(0)
    val categoryInfoObj = CategoryInfo.parse(categoryInfo)

    val entityGroup = EntityFactory.parseEntityGroup(result.getJSONObject("entities")
      .getJSONArray("result")
      .getJSONObject(0), categoryInfoObj)

    return mutableListOf(entityGroup)
  }
}
