/*
 * Round-trips a Video through a Parcel and checks that two things survive. The channel fields from
 * its JSON, read back as appendedChannelInfo, must come back, and so must its tags.
 */
package com.yahoo.mobile.client.android.apactv.model.content

import android.app.Application
import android.os.Parcel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoTest {

    /** A video passed through a parcel keeps the channel that it came with, and so its tags. */
    @Test
    fun aVideoKeepsItsChannelThroughAParcel() {
        val video = Video(JSONObject("""{"id":"v-1","title":"Evening news","live_state":"",
            "channel_uuid":"ch-1","original_channel_title":"Harbour TV","original_channel_alias":"harbour"}"""))

        val parcel = Parcel.obtain()
        video.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val restored = Video.CREATOR.createFromParcel(parcel)
        parcel.recycle()

        assertEquals("Harbour TV", restored.appendedChannelInfo?.title)
        // The tags are compared with the original video's tags, so the check holds whatever tags
        // the JSON produces.
        assertEquals(video.tags, restored.tags)
    }
}
