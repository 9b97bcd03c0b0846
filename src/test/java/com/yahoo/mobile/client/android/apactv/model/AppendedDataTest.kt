package com.yahoo.mobile.client.android.apactv.model

import android.app.Application
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppendedDataTest {

    /** A channel written as text (a video's tag, as the watch history stores it) and read back keeps its avatar. */
    @Test
    fun aChannelReadBackFromItsTextKeepsItsAvatar() {
        val avatar = Image(JSONObject("""{"original_url":"https://img.example/a.png","original_width":96,"original_height":96}"""))
        val channel = AppendedData.Channel("ch-1", "Harbour TV", avatar, "harbour", "news", 12)

        val restored = AppendedData.Channel(JSONObject(channel.toString()))

        assertEquals("ch-1", restored.id)
        assertEquals("https://img.example/a.png", restored.avatar?.originImagUrl)
    }
}
