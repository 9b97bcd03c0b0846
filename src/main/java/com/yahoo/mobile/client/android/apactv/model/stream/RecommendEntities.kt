/*
 * Parses a recommendation object into RecommendEntities: its category id and name, plus its
 * "entities" array converted element by element into EntityMeta.
 */
package com.yahoo.mobile.client.android.apactv.model.stream

import org.json.JSONArray
import org.json.JSONObject

data class RecommendEntities(
    val categoryId: String,
    val name: String,
    val entities: List<EntityMeta>
)

fun JSONArray.toEntityMetas(): List<EntityMeta> {
    val result = mutableListOf<EntityMeta>()
    for (i in 0 until length()) {
        // A malformed element has its stack trace printed and is dropped, so the result may be
        // shorter than the array.
        try {
            val jsonObject = getJSONObject(i)
            result.add(EntityMeta(jsonObject))
        } catch (exception: Exception) {
            exception.printStackTrace();
        }
    }
    return result
}

fun JSONObject.toRecommendEntities(): RecommendEntities {
    val cid = optString("category_id")
    val name = optString("name")
    return RecommendEntities(
        cid,
        name,
        getJSONArray("entities").toEntityMetas()
    )
}
