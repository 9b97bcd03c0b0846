/*
 * Checks that PWSocialSharingUtils.getShareLink returns the u parameter of a share URL decoded
 * exactly once.
 */
package com.yahoo.mobile.client.android.libs.planeswalker

import android.app.Application
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PWSocialSharingUtilsTest {

    @Test
    fun anEncodedCharacterInTheSharedLinkStaysEncoded() {
        val target = "https://news.example/search?q=fish%26chips"
        // Uri.encode turns "%26" into "%2526". One decode gives back "fish%26chips", while a
        // second decode would give "fish&chips".
        val share = Uri.parse("https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(target))

        assertEquals(target, PWSocialSharingUtils.getShareLink(share))
    }
}
