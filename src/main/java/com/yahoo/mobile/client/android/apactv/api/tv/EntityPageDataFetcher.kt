/*
 * Fetches and parses the page or stream of an entity, keyword or alias from the community API
 * host. Each Param subclass fixes its request path when it is built. The task sends that path and
 * later uses the Param's concrete type to decide which header meta to parse. parseResult collects
 * the highlight and regular items, the separate "more" items and a request id into a single
 * StreamList.
 */
package com.yahoo.mobile.client.android.apactv.api.tv

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.android.abu.core.network.BasicUriBuilder
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClient
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.apactv.ApacTvHostProvider
import com.yahoo.mobile.client.android.apactv.api.ApiProcessTask
import com.yahoo.mobile.client.android.apactv.api.RequestCallback
import com.yahoo.mobile.client.android.apactv.model.stream.CaptermMeta
import com.yahoo.mobile.client.android.apactv.model.stream.Entity
import com.yahoo.mobile.client.android.apactv.model.stream.EntityFactory
import com.yahoo.mobile.client.android.apactv.model.stream.EntityMeta
import com.yahoo.mobile.client.android.apactv.model.stream.Meta
import com.yahoo.mobile.client.android.apactv.model.stream.StreamList
import com.yahoo.mobile.client.share.logging.Log
import org.json.JSONObject

/**
 * Fetches the page or stream data of an entity, keyword or alias.
 */
open class EntityPageDataFetcher : ApiProcessTask<Void, StreamList> {
  /**
   * Every subclass computes its path once, at construction. The count defaults to 10.
   */
  abstract class Param(val count: Int = 10) {
    abstract val path: String
  }

  class EntityStream(val id: String, val type: String, count: Int) : Param(count) {
    override val path = BasicUriBuilder.create()
        .path("/v1/community/entities/$id/stream")
        .appendQueryParameter("type", type)
        .toString()
  }

  /**
   * The highlight query parameter is added only when highlightId is non-null; otherwise the plain
   * page path is used.
   */
  class EntityPage(val id: String, count: Int, highlightId: String? = null) : Param(count) {
    override val path = if (highlightId == null)
      BasicUriBuilder.create().path("/v1/community/entities/$id/page").toString() else
      BasicUriBuilder.create()
        .path("/v1/community/entities/$id/page")
        .appendQueryParameter("highlight", highlightId)
        .toString()
  }

  class CaptermStream(val key: String, val type: String, count: Int) : Param(count) {
    override val path = BasicUriBuilder.create()
        .path("/v1/community/entities/keyword/$key/stream")
        .appendQueryParameter("type", type)
        .toString()
  }

  class CaptermPage(val key: String, count: Int) : Param(count) {
    override val path = BasicUriBuilder.create()
        .path("/v1/community/entities/keyword/$key/page").toString()
  }

  class AliasPage(val alias: String, count: Int) : Param(count) {
    override val path = BasicUriBuilder.create()
        .path("/v1/community/entities/alias/$alias/page").toString()
  }

  val param: Param

  /**
   * Uses an empty uuid, a null context and a count of 0. A null filter therefore selects
   * EntityPage, and any other value selects EntityStream with that filter as its type.
   */
  @VisibleForTesting
  constructor(requestCallback: RequestCallback<StreamList>?,
      filter: String?): this("", null, filter, 0, requestCallback)

  /**
   * Without a filter the entity page is requested, otherwise the entity
   * stream of the given filter type.
   */
  constructor(uuid: String, context: Context?,
              filter: String?, count: Int,
              requestCallback: RequestCallback<StreamList>?)
      : this(if (filter == null) EntityPage(uuid, count) else EntityStream(uuid, filter, count),
          requestCallback)

  /**
   * The param stays fixed for the task's lifetime and drives both getPath and the meta branch in
   * parseResult.
   */
  constructor(param: Param, requestCallback: RequestCallback<StreamList>?)
      : super(requestCallback) {
    this.param = param
  }

  /**
   * Wraps the single StreamList in a list.
   */
  private fun getEntityContents(meta: Meta?, inflatedEntities: List<Entity>,
      unInflatedEntities: List<Entity>, requestId: String): List<StreamList> = mutableListOf(
          StreamList(meta, inflatedEntities, unInflatedEntities, requestId))

  override fun getHttpClient(): JsonHttpClient {
    Log.e(TAG, "TAG host = ${ApacTvHostProvider.yqlCommunityApiHost}")
    return JsonHttpClientFactory.createClient(ApacTvHostProvider.yqlCommunityApiHost)
  }

  override fun getPath(): String {
    Log.e(TAG, "TAG path = ${param.path}")
    return param.path
  }

  public override fun parseResult(result: JSONObject): List<StreamList> {
    // CaptermPage reads CaptermMeta from "term", and EntityPage or AliasPage read EntityMeta from
    // "entity". Both stream params get a null meta. For page params a missing key throws.
    val meta = when (param) {
      is CaptermPage -> result.getJSONObject("term").getJSONArray("result")
          .getJSONObject(0).let { CaptermMeta(param.key, it) }
      is EntityPage, is AliasPage -> result.getJSONObject("entity").getJSONArray("result")
          .getJSONObject(0).let { EntityMeta(it) }
      else -> null
    }
    // "items.result" is required; its absence throws a JSONException.
    val items = result.getJSONObject(
            "items").getJSONArray("result")
    val validEntities = mutableListOf<Entity>()
    val invalidEntities = mutableListOf<Entity>()

    // Add highlight item if exists.
    result.optJSONObject("highlight_item")?.optJSONArray("result")?.let {
      // The highlight is added before the regular items, so it comes first in the inflated list.
      // Both are parsed with the flag set to false.
      validEntities.addAll(EntityFactory.parseEntityContents(it, false))
    }

    validEntities.addAll(EntityFactory.parseEntityContents(items, false))

    // "more" is optional, but when it is present its "result" array must exist. These entries are
    // parsed with the flag set to true and go to the un-inflated list.
    result.optJSONObject("more")?.getJSONArray("result")?.let {
      invalidEntities.addAll(EntityFactory.parseEntityContents(it, true))
    }

    // The first string of requestId.result when that object exists, otherwise an empty string.
    val requestId = if (result.optJSONObject("requestId") != null)
        result.optJSONObject("requestId").optJSONArray("result").optString(0) else ""

    return getEntityContents(meta, validEntities, invalidEntities, requestId)
  }

  companion object {
    private const val TAG = "EntityPageDataFetcher"
    private const val PATH = "/v1/pgc/stream/channel/"
  }
}
