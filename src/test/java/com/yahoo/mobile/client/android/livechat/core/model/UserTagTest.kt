/*
 * Writes a UserTag built from JSON into an Android Parcel, then restores it through CREATOR and
 * checks that the channel avatar and the fields after it come back. Write order and read order
 * have to match, because one shifted field would misplace every field after it.
 */
package com.yahoo.mobile.client.android.livechat.core.model

import android.os.Parcel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UserTagTest {
    /** A tag passed through a Parcel keeps its channel's avatar and the fields after it. */
    @Test
    fun aTagPassedThroughAParcelKeepsItsChannelAvatar() {
        val tag = UserTag(JSONObject("""{"qid": "ci-derby-winner", "oid": "o-draw", "color": "ff8800", "iconUrl": "https://img.example/draw.png",
            "tintIconUrl": "https://img.example/draw-tint.png", "name": "A draw", "isPublic": 1, "type": "poll", "videoId": "v-derby-live",
            "channelId": "ch-news-live", "channelName": "News channel", "channelAvatar": "https://img.example/news.png", "desc": "Nobody wins",
            "time": 1797062430}"""))
        val parcel = Parcel.obtain()
        tag.writeToParcel(parcel, 0)
        // Rewinding to position 0 lets CREATOR read from the start of what writeToParcel wrote.
        parcel.setDataPosition(0)
        val restored = UserTag.CREATOR.createFromParcel(parcel)
        parcel.recycle()

        assertEquals("https://img.example/news.png", restored.channelAvatar)
        assertEquals("Nobody wins", restored.desc)
        // The JSON number is read back as a Long.
        assertEquals(1797062430L, restored.time)
    }
}
