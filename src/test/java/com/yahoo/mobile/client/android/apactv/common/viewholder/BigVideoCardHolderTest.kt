/*
 * Builds a BigVideoCardHolder from the view_video_card layout and binds it to a BigVideoCardModel
 * wrapping a Video parsed from JSON. The test then checks that the rank view vRank is visible.
 */
package com.yahoo.mobile.client.android.apactv.common.viewholder

import android.app.Application
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.abu.imageloader.extension.glide.GlideLoadStrategy
import com.yahoo.mobile.client.android.apactv.R
import com.yahoo.mobile.client.android.apactv.discovery.viewholder.vhmodel.BigVideoCardModel
import com.yahoo.mobile.client.android.apactv.model.content.Video
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BigVideoCardHolderTest {
    /** The first video of a ranking, bound as any item, shows its rank. */
    @Test
    fun aRankedItemShowsItsRank() {
        // ImageLoader gets the Glide strategy before any holder exists, the same strategy the
        // other view tests set.
        ImageLoader.setStrategy(GlideLoadStrategy())
        val context = ApplicationProvider.getApplicationContext<Application>()
        val holder = BigVideoCardHolder(context, R.layout.view_video_card)
        val video = Video(JSONObject("""{"id":"v-1","title":"Evening news","live_state":""}"""))
        // The cast to Any passes the model with the static type a generic item would have, so the
        // holder must recognise the rank from the runtime type.
        holder.bind(BigVideoCardModel(video, null, true, 1) as Any)

        assertEquals(View.VISIBLE, holder.itemView.findViewById<View>(R.id.vRank).visibility)
    }
}
