package com.dratemex.mobile.client.android.sapiMediaItemProvider

import android.os.Looper
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemResponseListener
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems.SapiMediaItemResponse
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.MediaItemCallbackListener
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Response

/** The video stream lookup's answers (the SAPI of stubs/servers/video) as the player's item requests read them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class SapiAnswerTest {
    private val url = "https://video-api.yql.corp.example/v1/video/sapi/streams/v1"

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

    /** A successful answer without a body (no content) tells the player there is no item, instead of throwing. */
    @Test
    fun anAnswerWithoutBodyGivesNoItems() {
        val got = mutableListOf<List<*>>()
        val listener = MediaItemResponseListener<SapiMediaItem> { got.add(it) }
        MediaItemCallbackListener(SapiMediaItem(), listener, null, url)
            .response(null, Response.success(204, null as SapiMediaItemResponse?))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, got.size)
        assertTrue(got[0].isEmpty())
    }
}
