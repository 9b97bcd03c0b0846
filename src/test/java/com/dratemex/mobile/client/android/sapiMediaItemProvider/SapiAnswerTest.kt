package com.dratemex.mobile.client.android.sapiMediaItemProvider

import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems.SapiMediaItemResponse
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The video stream lookup's answers (the SAPI of stubs/servers/video) as the player's item requests read them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class SapiAnswerTest {
    /** A video with a title but no description and no metrics block still gives its item, with its stream. */
    @Test
    fun aVideoWithoutDescriptionOrMetricsGivesItsItem() {
        val answer = Gson().fromJson("""{"query":{"results":{"mediaObj":[{"id":"v1","status":{"code":"100","msg":"ok"},
            "meta":{"title":"Harbour &amp; hills","duration":30},
            "streams":[{"format":"mp4","host":"https://video-api.yql.corp.example","path":"/v1/video/media/v1.wav"}]}]}}}""",
            SapiMediaItemResponse::class.java)
        val items = answer.getMediaItemList(null, SapiMediaItemProviderConfig.getInstance())
        assertEquals(1, items.size)
        assertEquals("Harbour & hills", items[0].metaData.title)
        assertEquals("https://video-api.yql.corp.example/v1/video/media/v1.wav", items[0].source.streamingUrl)
    }
}
