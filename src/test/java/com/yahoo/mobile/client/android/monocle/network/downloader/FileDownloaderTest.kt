/*
 * Checks that FileDownloader writes every byte of a DownloadSource to its file even when the
 * source reports no length. The source is an object over an in-memory byte array, and the target
 * file sits in a folder that the TemporaryFolder rule provides.
 */
package com.yahoo.mobile.client.android.monocle.network.downloader

import java.io.File
import java.io.InputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FileDownloaderTest {

    /**
     * TemporaryFolder creates a fresh directory before each test and deletes it afterwards.
     */
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun aDownloadOfUnknownLengthIsKept() {
        // 3000 bytes, each one its own index cut to a byte, so a lost, repeated or reordered chunk
        // changes the content.
        val bytes = ByteArray(3000) { it.toByte() }
        // As a server that sends no content length: OkHttp reports -1.
        val source = object : DownloadSource {
            override fun open(): InputStream = bytes.inputStream()
            override val contentLength: Long = -1
            override fun close() {}
        }
        val file = File(folder.root, "model.pb")
        // runBlocking runs download on the test thread and returns only when it does, so the file
        // is complete before it is read.
        runBlocking { FileDownloader().download(file, source) }
        // Compared as lists because arrays compare by identity.
        assertEquals(bytes.toList(), file.readBytes().toList())
    }
}
