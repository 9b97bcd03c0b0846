/*
 * Checks that the download handler leaves a URL's query out of the saved file's name. For a link
 * ending in report.pdf?token=abc, both the request's title and the last path segment of its
 * destination must be report.pdf.
 */
package com.yahoo.mobile.client.android.abu.tripledots_helper.utils

import android.app.DownloadManager
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ImDownloadHanlderTest {
    @get:Rule
    val device = OnDevice()

    /** A file link with a query after its name downloads under the file's own name. */
    @Test
    fun aLinkWithAQuerySavesUnderTheFilesName() {
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).create()
        // The handler is built from the created activity before the activity is started and
        // resumed.
        val handler = ImDownloadHanlder(screen.get())
        screen.start().resume()

        handler.download("https://files.example/docs/report.pdf?token=abc")

        val downloads = screen.get().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // Robolectric's DownloadManager shadow keeps every enqueued request; index 0 is the first
        // one, and its own shadow exposes the title and destination that were set on it.
        val request = shadowOf(shadowOf(downloads).getRequest(0))
        assertEquals("report.pdf", request.title)
        assertEquals("report.pdf", request.destination.lastPathSegment)
    }
}
