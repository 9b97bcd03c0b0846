/*
 * Checks how MCSCoServerNameManager stores a co name taken from a URL's _co parameter and writes
 * it into a cookie, and how it appends a name to URLs. Each cookie test starts MCSCore, calls
 * handleCoServerName, and then reads back the cookie set for the shop domain through the platform
 * CookieManager.
 */
package com.yahoo.mobile.client.android.mcs.util

import android.app.Application
import android.webkit.CookieManager
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.mcs.initMCSCore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MCSCoServerNameManagerTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    private fun init() = initMCSCore(app)

    /**
     * Returns the cookie string stored for this domain, or null if none was set.
     */
    private fun cookie() = CookieManager.getInstance().getCookie(".ec.shop.example")

    @Test
    fun coNameFromUrlIsStoredAndPrefixedToTheDefaultInTheCookie() {
        init()
        MCSCoServerNameManager.handleCoServerName(app, "https://mall.portal.example/item?_co=abc")
        // The stored name abc goes in front of the default value, joined by an underscore.
        assertEquals("ms_co=abc_superAppAndroid_mcs", cookie())
        // A later URL without _co keeps the stored name for the day.
        MCSCoServerNameManager.handleCoServerName(app, "https://mall.portal.example/item")
        assertEquals("ms_co=abc_superAppAndroid_mcs", cookie())
    }

    @Test
    fun withNoStoredNameTheCookieCarriesTheDefaultAlone() {
        init()
        // A _co holding only an encoded space counts as no name, so the cookie carries the default
        // alone.
        MCSCoServerNameManager.handleCoServerName(app, "https://mall.portal.example/item?_co=%20")
        assertEquals("ms_co=superAppAndroid_mcs", cookie())
    }

    @Test
    fun appendUsesTheKeyOfTheShopHostAndGivesEmptyForOtherHosts() {
        assertEquals("https://mall.portal.example/a?x=1&_co=n", MCSCoServerNameManager.appendCoServerName("https://mall.portal.example/a?x=1", "n"))
        assertEquals("https://bid.portal.example/a?co_servername=n", MCSCoServerNameManager.appendCoServerName("https://bid.portal.example/a", "n"))
        // The mall host gets _co added with an ampersand after its query, the bid host gets
        // co_servername added with a question mark, and an unknown host gives an empty string.
        assertEquals("", MCSCoServerNameManager.appendCoServerName("https://other.example/a", "n"))
    }
}
