/*
 * Binds one SmallProgramViewHolder first to a row that has a Video and then to a row without one.
 * The test checks that the reminder button btnReminder is hidden after the second bind.
 */
package com.yahoo.mobile.client.android.apactv.discovery.viewholder

import android.app.Application
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.abu.imageloader.extension.glide.GlideLoadStrategy
import com.yahoo.mobile.client.android.apactv.R
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.ClickCallBack
import com.yahoo.mobile.client.android.apactv.model.content.Video
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SmallProgramViewHolderTest {

    @Before
    fun imagesLoadAsTheAppLoadsThem() {
        ImageLoader.setStrategy(GlideLoadStrategy())
    }

    /**
     * Builds a Model in which only the title and the video vary. Publisher and thumbnail URL are
     * null, and the start time is fixed at "20:00".
     */
    private fun row(title: String, video: Video?) = object : SmallProgramViewHolder.Model {
        override fun getTitle() = title
        override fun getPublisher(): String? = null
        override fun getStartTime() = "20:00"
        override fun getVideo() = video
        override fun getThumbnailUrl(width: Float, height: Float): String? = null
        override fun onClicked() {}
        override fun setCallBack(cb: ClickCallBack?) {}
    }

    /** A reused row whose program has no video shows no reminder button. */
    @Test
    fun aReusedRowWithoutAVideoHidesTheReminder() {
        val holder = SmallProgramViewHolder(ApplicationProvider.getApplicationContext())
        // The first row carries this Video, so its bind may set up the reminder. The second row's
        // null video must clear that state on the reused view.
        val video = Video(JSONObject("""{"uuid":"v-1","title":"Late show","live_state":"0"}"""))

        holder.bind(row("Late show", video))
        holder.bind(row("Morning talk", null))

        // GONE is required rather than INVISIBLE, so the button takes no space in a row without a
        // video.
        assertEquals(View.GONE, holder.itemView.findViewById<View>(R.id.btnReminder).visibility)
    }
}
