/*
 * Parses JSON arrays and objects into cozy model lists (types, entities, articles and stream
 * items) and a Pagination value. Each array parser maps its elements with mapNotNullSafely and
 * returns null from the lambda to drop any element that lacks a required field. Types and entities
 * share the same category and two-level subcategory parsing. Articles pass their own type down to
 * their entities as a fallback. Stream items reuse WidgetResultParseHelper's content parsing and
 * keep only stories and videos.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland.model

import com.yahoo.mobile.client.android.abu.common.utils.mapNotNullSafely
import com.yahoo.mobile.client.android.abu.common.utils.optStringNullable
import com.yahoo.mobile.client.android.abu.common.utils.toStringList
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamContent
import com.yahoo.mobile.client.android.oldpilot.newsland.model.WidgetResultParseHelper
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.toNCPVideo
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.toVideo

import org.json.JSONArray
import org.json.JSONObject

/**
 * Builds a two-level tree: each subcategory1 object needs a name, and its subcategory2 strings
 * become leaf CozySubCategory entries with empty names filtered out.
 */
@JvmName("toSubCategories")
private fun JSONArray.toSubCategories(): List<CozySubCategory> {
    return mapNotNullSafely { subCategory1 ->
        val name = subCategory1.optStringNullable("name") ?: return@mapNotNullSafely null
        val subCategory2 =
            subCategory1.optJSONArray("subcategory2")?.toStringList()?.map { CozySubCategory(it) }
                ?.filter {
                    it.name.isNotEmpty()
                }
                ?: emptyList()
        CozySubCategory(
            name,
            subCategory2
        )
    }
}

/**
 * Transform JSONArray to List of CozyType
 */
@JvmName("toCozyTypes")
fun JSONArray.toCozyTypes(): List<CozyType> {
    return mapNotNullSafely { typeRawData ->
        val typeStyle = typeRawData.optStringNullable("style") ?: return@mapNotNullSafely null
        // The style must exactly match a CozyTypeStyle constant name, case-sensitively, so an
        // unknown style drops the whole type.
        val type = CozyTypeStyle.values().firstOrNull { it.name == typeStyle } ?: return@mapNotNullSafely null
        val id = typeRawData.optStringNullable("id") ?: return@mapNotNullSafely null
        val name = typeRawData.optStringNullable("name") ?: return@mapNotNullSafely null
        val categories = typeRawData.optJSONArray("categories")?.toStringList()
            ?.map {
                CozyCategory(it)
            }
            ?.filter {
                it.name.isNotEmpty()
            }
            ?: emptyList()
        val subCategory1 = typeRawData.optJSONArray("subcategory1")?.toSubCategories()
            ?: emptyList()
        // org.json optString yields an empty string for a missing key, and the two subcategory
        // units are made empty through orEmpty, so none of these four values is null.
        val unitPrediction = typeRawData.optString("unit")
        val unitSubCategory1 = typeRawData.optStringNullable("subcategory1Unit").orEmpty()
        val unitSubCategory2 = typeRawData.optStringNullable("subcategory2Unit").orEmpty()
        val image = typeRawData.optString("image")

        CozyType(
            id,
            name,
            categories,
            subCategory1,
            type,
            image,
            unitPrediction,
            unitSubCategory1,
            unitSubCategory2
        )
    }
}

/**
 * The optional type is handed to every entity as the type to use when the entity has none.
 */
fun JSONArray.toCozyEntityList(type: String? = null): List<CozyEntity> {
    return mapNotNullSafely { entity ->
        entity.toCozyEntity(type)
    }
}

fun JSONObject.toCozyEntity(type: String? = null): CozyEntity? {
    val entityRawData = this
    val id = entityRawData.optStringNullable("id") ?: return null
    // Falls back to the given type when the entity has none of its own
    val entityType = entityRawData.optStringNullable("type") ?: type ?: return null
    val name = entityRawData.optStringNullable("name") ?: return null
    // Present but empty fields also reject the entity, not only missing ones.
    if (id.isEmpty() || entityType.isEmpty() || name.isEmpty()) {
        return null
    }

    val categories = entityRawData.optJSONArray("categories")?.toStringList()?.map {
        CozyCategory(it)
    }?.filter {
        it.name.isNotEmpty()
    } ?: emptyList()
    val subCategory1 = entityRawData.optJSONArray("subcategory1")?.toSubCategories()
        ?: emptyList()

    // optInt gives 0 when articleCount is absent.
    val articleCount = entityRawData.optInt("articleCount")
    return CozyEntity(id, entityType, name, categories, subCategory1, articleCount)
}

fun JSONArray.toCozyArticleList(): List<CozyArticle> {
    return mapNotNullSafely { articleRawData ->
        val articleId = articleRawData.optStringNullable("id") ?: return@mapNotNullSafely null
        val type = articleRawData.optStringNullable("type") ?: return@mapNotNullSafely null

        // An article without parsable content is dropped; its entities inherit the article type,
        // so an untyped entity under an article of type "stock" gets type "stock".
        val content =
            articleRawData.optJSONObject("content")?.let { with(WidgetResultParseHelper) { it.parseToNewsStreamContent() } }
                ?: return@mapNotNullSafely null
        val entities = articleRawData.optJSONArray("entities")?.toCozyEntityList(type = type) ?: emptyList()
        CozyArticle(articleId, type, entities, content)
    }
}

fun JSONArray.toStreamList(): List<StreamAdapterItem> {
    return mapNotNullSafely { json ->
        json.optJSONObject("content")?.let { content ->
            with(WidgetResultParseHelper) { content.parseToNewsStreamContent() }
                ?.let { newsStreamContent ->
                    when (newsStreamContent.contentType) {
                        // Stories wrap the parsed content directly; videos also build an NCP video
                        // from the same raw content object; any other content type yields null and
                        // is dropped.
                        StreamContent.ContentType.STORY -> {
                            StreamAdapterItem.StoryItem(newsStreamContent)
                        }
                        StreamContent.ContentType.VIDEO -> {
                            val ncpVideo = content.toNCPVideo()
                            StreamAdapterItem.VideoItem(newsStreamContent, ncpVideo.toVideo())
                        }
                        else -> null
                    }
                }
        }
    }
}

fun JSONObject.toPagination(): Pagination {
    // -1 marks a missing total or offset, keeping it distinct from a real zero.
    return Pagination(optInt("resultsTotal", -1), optInt("nextOffset", -1))
}
