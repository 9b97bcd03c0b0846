/*
 * Parses a CG response by walking data.aiNewsStoryByArticleV2.contents. Each entry becomes an
 * article id paired with the id and display name of its nested story object.
 */
package com.yahoo.mobile.client.android.abu.common.cg.model.ainews

import com.yahoo.mobile.client.android.abu.common.utils.mapNotNullSafely

import org.json.JSONException
import org.json.JSONObject

/**
 * A missing key or wrong value type along data, aiNewsStoryByArticleV2 or contents raises
 * JSONException from org.json.
 */
@Throws(JSONException::class)
fun JSONObject.toCGAiNewsStoryByArticleResult(): CGAiNewsStoryByArticleResult {
    val data = getJSONObject("data")
    val storyByArticleV2 = data.getJSONObject("aiNewsStoryByArticleV2")
    val contentsJson = storyByArticleV2.getJSONArray("contents")

    val contents = contentsJson.mapNotNullSafely(articleStoryMappingLambda)

    return CGAiNewsStoryByArticleResult(contents)
}

private val articleStoryMappingLambda: (JSONObject) -> CGAiArticleStoryMapping = { it.toCGAiArticleStoryMapping() }

private fun JSONObject.toCGAiArticleStoryMapping(): CGAiArticleStoryMapping {
    val articleId = getString("articleId")
    val storyJson = getJSONObject("story")
    // Only id and displayName are read here; any other story fields are ignored.
    val story = storyJson.let {
        val id = it.getString("id")
        val displayName = it.getString("displayName")
        CGAiStoryInfo(id, displayName)
    }

    return CGAiArticleStoryMapping(articleId, story)
}
