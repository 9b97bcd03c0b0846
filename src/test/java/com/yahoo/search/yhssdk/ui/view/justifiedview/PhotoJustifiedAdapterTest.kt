/*
 * Builds a PhotoJustifiedAdapter on one page of six photos, records its insertion notifications,
 * then adds a second page and checks that they arrive as one range that begins at the old row
 * count and covers all new rows.
 */
package com.yahoo.search.yhssdk.ui.view.justifiedview

import android.app.Application
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.search.yhssdk.data.PhotoData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PhotoJustifiedAdapterTest {

    /**
     * page(0) gives photos 0 to 5 and page(6) photos 6 to 11, each with distinct image URLs.
     */
    private fun page(from: Int) = ArrayList((from until from + 6).map {
        PhotoData("https://img.example/$it.jpg", 400, 400, "https://img.example/t$it.jpg", 200, 200, "", 0L, "", "")
    })

    /** A second page of images, added as the image search adds it (from its photo count), is announced as the rows after the first page's. */
    @Test
    fun aSecondPageIsAnnouncedAsTheRowsAfterTheFirst() {
        val adapter = PhotoJustifiedAdapter(ApplicationProvider.getApplicationContext(), "cats", page(0))
        val rowsBefore = adapter.itemCount
        val inserted = mutableListOf<Pair<Int, Int>>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                inserted += positionStart to itemCount
            }
        })

        // The current realCount is passed as the third argument, as the image search passes its
        // photo count.
        adapter.addImages("", page(6), adapter.realCount)

        assertEquals(listOf(rowsBefore to adapter.itemCount - rowsBefore), inserted)
    }
}
