/*
 * Parses a CG response into story results by walking data.aiNewsStoriesV2. Each story item goes
 * through toCGAiStory, and each of its summary objects becomes only its content string.
 */
package com.yahoo.mobile.client.android.abu.common.cg.model.ainews

import com.yahoo.mobile.client.android.abu.common.utils.mapNotNullSafely

import org.json.JSONObject

/**
 * Converts a JSONObject from a CG response to a CGAiNewsStoriesResult object.
 */
fun JSONObject.toCGAiNewsStoriesResult(): CGAiNewsStoriesResult {
    // A missing key or wrong value type anywhere on this path makes org.json throw JSONException
    // out of this function.
    val data = getJSONObject("data")
    val storiesV2 = data.getJSONObject("aiNewsStoriesV2")
    // totalStoryCount is read separately from the stories array, so it is not derived from the
    // parsed list size.
    val totalStoryCount = storiesV2.getInt("totalStoryCount")
    val storiesJson = storiesV2.getJSONArray("stories")

    val stories = storiesJson.mapNotNullSafely(storyItemLambda)

    return CGAiNewsStoriesResult(totalStoryCount, stories)
}

private val storyItemLambda: (JSONObject) -> CGAiStory = { it.toCGAiStory() }

private fun JSONObject.toCGAiStory(): CGAiStory {
    val id = getString("id")
    val displayName = getString("displayName")
    val summariesJson = getJSONArray("summaries")
    val summaries = summariesJson.mapNotNullSafely(summaryContentLambda)

    return CGAiStory(id, displayName, summaries)
}

private val summaryContentLambda = { it: JSONObject -> it.getString("content") }
