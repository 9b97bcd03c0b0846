package com.yahoo.mobile.client.android.curation.bookmark.model

import com.yahoo.mobile.client.android.abu.common.utils.mapSafely
import com.yahoo.mobile.client.android.curation.bookmark.BookmarkType
import com.yahoo.mobile.client.android.curation.bookmark.toBookmarkType
import org.json.JSONArray
import org.json.JSONObject

/**
 * Converts a [JSONObject] into a [MySave.Item.BookmarkContentItem] model.
 * Extracts the `contentType` to map it to a [BookmarkType] enum.
 */
fun JSONObject.toBookmarkContentItem(): MySave.Item.BookmarkContentItem {
    // Required; a missing `contentType` throws JSONException, and only STORY, VIDEO and SLIDESHOW
    // are accepted, with STORY mapped to ARTICLE.
    val responseContentType = getString("contentType")
    val bookmarkType = when (responseContentType) {
        "STORY" -> BookmarkType.ARTICLE
        "VIDEO" -> BookmarkType.VIDEO
        "SLIDESHOW" -> BookmarkType.SLIDESHOW
        else -> throw IllegalArgumentException("unsupported contentType: $responseContentType")
    }

    // Optional fields fall back to empty strings: `url` comes from the nested `canonicalUrl`
    // object and `provider` from `provider.displayName`.
    return MySave.Item.BookmarkContentItem(
        type = bookmarkType,
        uuid = getString("uuid"),
        title = optString("title"),
        thumbnail = optJSONObject("thumbnail")?.toImages(),
        url = optJSONObject("canonicalUrl")?.optString("url")
            .orEmpty(),
        provider = optJSONObject("provider")?.optString("displayName")
            .orEmpty(),
    )
}

/**
 * Converts a [JSONObject] into a [MySave.Item.BookmarkGeneralItem] model.
 * Extracts the top-level `type` property and maps it to a [BookmarkType] enum.
 */
fun JSONObject.toBookmarkGeneralItem(): MySave.Item.BookmarkGeneralItem {
    val responseType = getString("type")
    // A `type` that toBookmarkType does not recognise returns null, which is turned into an
    // exception here.
    val bookmarkType = responseType.toBookmarkType()
        ?: throw IllegalArgumentException("unsupported general item type: $responseType")

    return MySave.Item.BookmarkGeneralItem(
        type = bookmarkType,
        uuid = getString("uuid"),
        title = optString("title"),
        thumbnail = optJSONObject("thumbnail")?.toImages(),
        url = optString("url"),
        summary = optString("summary"),
    )
}

/**
 * Converts a [JSONArray] into a list of [MySave.Item] models.
 *
 * Each element's `__typename` property determines which data model is used for parsing.
 */
fun JSONArray.toItemList(): List<MySave.Item> {
    // mapSafely wraps every element's parse, so an unknown `__typename` or `contentType` throws
    // here inside mapSafely rather than in a caller.
    return mapSafely {
        when (val typeName = it.getString("__typename")) {
            MySave.Item.DATA_TYPE_BOOKMARK_GENERAL_ITEM -> it.toBookmarkGeneralItem()

            MySave.Item.DATA_TYPE_CONTENT_ITEM -> it.toBookmarkContentItem()

            else -> throw IllegalArgumentException("unsupported __typename: $typeName")
        }
    }
}

fun JSONObject.toMySave(): MySave {
    // Every object along the path `data.searchBookmark` is required; any missing key throws
    // JSONException.
    val mySave = getJSONObject("data").getJSONObject("searchBookmark")
    val paginationObject = mySave.getJSONObject("pagination").toPagination()
    val list = mySave.getJSONArray("bookmarks").toItemList()
    return MySave(paginationObject, list)
}

/**
 * All three fields must be present and numeric, or getInt throws.
 */
fun JSONObject.toPagination(): MySave.Pagination {
    return MySave.Pagination(
        resultsTotal = getInt("resultsTotal"),
        offset = getInt("offset"),
        count = getInt("count"),
    )
}
