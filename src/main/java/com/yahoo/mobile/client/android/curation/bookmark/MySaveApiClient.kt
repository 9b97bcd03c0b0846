/*
 * Fetches pages of the user's saved items from the save service and parses each reply into MySave.
 * Both getMySave overloads build the same query through getMySavePath and differ only in whether a
 * type filter is added. JvmOverloads gives Java callers variants that omit resolveNonHosted, which
 * then defaults to true.
 */
package com.yahoo.mobile.client.android.curation.bookmark

import androidx.annotation.WorkerThread
import com.yahoo.mobile.client.android.abu.core.network.BasicUriBuilder
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClientFactory
import com.yahoo.mobile.client.android.abu.core.network.JsonHttpClientUtils
import com.yahoo.mobile.client.android.curation.bookmark.model.MySave
import com.yahoo.mobile.client.android.curation.bookmark.model.toMySave as parseMySave
import kotlin.jvm.JvmOverloads
import org.json.JSONObject

class MySaveApiClient {

    /**
     * 取得 MySave 資料
     *
     * @param offset 資料起點 (inclusive)
     * @param count 要取得的資料筆數
     * @return MySave 資料；如果 JSON 結構不符則拋出例外
     */
    @WorkerThread
    @JvmOverloads
    fun getMySave(offset: Int, count: Int, resolveNonHosted: Boolean? = true): MySave {
        return JsonHttpClientUtils.getOrThrowHttpError(
            getClient(),
            getMySavePath(
                offset,
                count,
                resolveNonHosted = resolveNonHosted
            )
        ).toMySave()
    }

    /**
     * 取得 MySave 資料
     *
     * @param offset 資料起點 (inclusive)
     * @param count 要取得的資料筆數
     * @param type 要取得的收藏類型
     * @return MySave 資料；如果 JSON 結構不符則拋出例外
     */
    @WorkerThread
    @JvmOverloads
    fun getMySave(offset: Int, count: Int, type: BookmarkType, resolveNonHosted: Boolean? = true): MySave {
        return JsonHttpClientUtils.getOrThrowHttpError(getClient(), getMySavePath(offset, count, type, resolveNonHosted)).toMySave()
    }

    private fun getMySavePath(offset: Int, count: Int, type: BookmarkType? = null, resolveNonHosted: Boolean? = true): String {
        return BasicUriBuilder.create()
            .path(PATH_GET_MY_SAVE)
            .appendQueryParameter("offset", offset.toString())
            .appendQueryParameter("count", count.toString())
            .appendQueryParameter("resolve_nonhosted", resolveNonHosted.toString())
            .also {
                // Without a type, no type parameter is sent at all.
                if (type != null) {
                    it.appendQueryParameter("type", type.toQueryParam())
                }
            }
            .toString()
    }

    private fun getClient() = JsonHttpClientFactory.createClient("https://saves.example")

    /**
     * Forwards to the model parser, which is imported under another name so that this member does
     * not call itself.
     */
    private fun JSONObject.toMySave(): MySave {
        return parseMySave()
    }
}

private const val PATH_GET_MY_SAVE = "/v1/user/bookmarks/search"
