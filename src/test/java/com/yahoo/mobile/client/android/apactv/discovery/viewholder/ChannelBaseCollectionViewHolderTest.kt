/*
 * Binds a ChannelBaseCollectionViewHolder to a mixed list holding one Channel and one Program,
 * both parsed from JSON. The test then counts the rows the holder adds to its container.
 */
package com.yahoo.mobile.client.android.apactv.discovery.viewholder

import android.app.Application
import android.widget.LinearLayout
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.abu.imageloader.extension.glide.GlideLoadStrategy
import com.yahoo.mobile.client.android.apactv.R
import com.yahoo.mobile.client.android.apactv.model.tv.Channel
import com.yahoo.mobile.client.android.apactv.model.tv.Program
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChannelBaseCollectionViewHolderTest {

    /**
     * Runs before each test, so every holder built here loads images through GlideLoadStrategy.
     */
    @Before
    fun imagesLoadAsTheAppLoadsThem() {
        ImageLoader.setStrategy(GlideLoadStrategy())
    }

    /** A channel without videos makes no row, so the program after it is the first row. */
    @Test
    fun aProgramAfterAChannelWithoutVideosIsTheFirstRow() {
        val holder = ChannelBaseCollectionViewHolder(ApplicationProvider.getApplicationContext(), R.layout.view_channelbase_collection)
        // The channel JSON has only an id and a title, with no list of videos.
        val emptyChannel = Channel(JSONObject("""{"id":"c-empty","title":"Quiet channel"}"""))
        val program = Program(JSONObject("""{"id":"p-1","title":"Evening news","start_time":"20:00"}"""))

        holder.bind(listOf(emptyChannel, program))

        val container = holder.itemView.findViewById<LinearLayout>(R.id.container)
        // A count of 1 means only the program made a row; 2 would mean the empty channel took a
        // row too.
        assertEquals(1, container.childCount)
    }
}
