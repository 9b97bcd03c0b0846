/*
 * Binds one MediumVideoRowHolder twice, first to a row that is not live and then to a live row,
 * both with zero duration. It checks that the duration label ends up visible and holding the live
 * string. The second bind must undo whatever the first one left on the reused view.
 */
package com.yahoo.mobile.client.android.apactv.common.viewholder

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.abu.imageloader.extension.glide.GlideLoadStrategy
import com.yahoo.mobile.client.android.apactv.R
import com.yahoo.mobile.client.android.apactv.common.VodData
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.ClickCallBack
import com.yahoo.mobile.client.android.apactv.model.content.Video
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediumVideoRowHolderTest {
    /**
     * An anonymous Model whose values are all fixed except the live flag and the duration. The
     * image URL is empty and the video and VOD data are null, so the bind result depends only on
     * the two values under test.
     */
    private fun row(live: Boolean, duration: Long) = object : MediumVideoRowHolder.Model {
        override fun getTitle() = "Coral reefs"
        override fun getPublisher() = "Ocean TV"
        override fun isLive() = live
        override fun isRank() = false
        override fun getRank() = 0
        override fun getViewCount() = 0
        override fun getDuration() = duration
        override fun getPublishedAt() = 0L
        override fun getImageUrl(width: Float, height: Float) = ""
        override fun getVideo(): Video? = null
        override fun getVodData(): VodData? = null
        override fun onClicked() {}
        override fun setCallBack(cb: ClickCallBack?) {}
    }

    /** A row that showed a video without a duration, bound again to a live video, shows the live label. */
    @Test
    fun aRecycledRowShowsTheLiveLabel() {
        ImageLoader.setStrategy(GlideLoadStrategy())
        val context = ApplicationProvider.getApplicationContext<Application>()
        val holder = MediumVideoRowHolder(context)
        // The menu is switched off before any bind takes place.
        holder.enableMenu(false)
        // This row is not live and has a duration of 0, so there is no length to show and this
        // bind may leave the label hidden.
        holder.bind(row(live = false, duration = 0))
        holder.bind(row(live = true, duration = 0))

        val label = holder.itemView.findViewById<TextView>(R.id.tv_duration)
        assertEquals(View.VISIBLE, label.visibility)
        // Both visibility and text are checked, since a visible label still holding the first
        // bind's text would also be wrong.
        assertEquals(context.getString(R.string.live), label.text.toString())
    }
}
