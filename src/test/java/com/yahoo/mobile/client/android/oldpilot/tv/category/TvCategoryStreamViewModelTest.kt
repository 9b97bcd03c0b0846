/*
 * Checks that TvCategoryStreamViewModel lets a category load more after a reload returns a full
 * page, even though its first load was short. A Proxy implements NcpVideoRepository and answers
 * every call with as many videos as the next count in pages. The main looper is drained after each
 * loadStream call, so the work dispatched on Dispatchers.Main finishes before the next step.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.category

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.abu.common.ad.TaboolaConfig
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.tv.model.Video
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.repository.NcpVideoRepository
import com.yahoo.mobile.client.android.oldpilot.tv.stream.adapterdata.VideoStreamVideoData
import com.yahoo.mobile.client.android.oldpilot.tv.watchedhistory.VodHistoryDbHelper
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TvCategoryStreamViewModelTest {
    @get:Rule
    val device = OnDevice()

    /** A category whose first page was its last, loaded again with a full first page, pages on. */
    @Test
    fun aReloadedFullCategoryPagesOn() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The category answers 5 videos at first, 20 (a full page) when it is loaded again, then a next page.
        val pages = mutableListOf(5, 20, 20)
        // Each call removes the head of pages, so the answers 5, 20 and 20 go to the calls in
        // order; a fourth call would hit an empty list and throw IndexOutOfBoundsException.
        val repository = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(NcpVideoRepository::class.java)) { _, _, _ ->
            List(pages.removeAt(0)) { VideoStreamVideoData(app, Video.Builder(uuid = "v$it").build()) }
        } as NcpVideoRepository
        val viewModel = TvCategoryStreamViewModel(repository, VodHistoryDbHelper(app),
            TaboolaConfig.TaboolaAdUnit("organic-thumbnails", "video", "category"), null, Dispatchers.Main)

        viewModel.loadStream(app, "drama", null)
        shadowOf(Looper.getMainLooper()).idle()
        viewModel.loadStream(app, "drama", null)
        shadowOf(Looper.getMainLooper()).idle()

        // With 20 items and position 19, the list sits at the end of the full reloaded page, and
        // the test expects loadMoreIfNeed to return true there.
        assertTrue(viewModel.loadMoreIfNeed(app, "drama", 20, 19, null))
    }
}
