/*
 * Checks how MCSDeepLinkType.parse maps a URL and a flag to a link type or to null. The flag
 * allows the pages that can only be opened from inside the store.
 */
package com.yahoo.mobile.client.android.mcs.deeplink

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MCSDeepLinkTypeTest {

    private val host = "https://tw.ec.portal.example"

    @Test
    fun aStoreLinkFromOutsideOpensItsPageAndInternalOnlyPagesOnlyFromTheStore() {
        assertEquals(MCSDeepLinkType.ITEM, MCSDeepLinkType.parse("$host/mcs/item?gdid=42", false))
        // Upper-case path segments still match, so path matching ignores case.
        assertEquals(MCSDeepLinkType.HOME, MCSDeepLinkType.parse("$host/MCS/HOME", false))
        assertNull(MCSDeepLinkType.parse("$host/mcs/payment", false))
        // A payment link gives null with false and PAYMENT with true, so it is reachable only when
        // the flag is set.
        assertEquals(MCSDeepLinkType.PAYMENT, MCSDeepLinkType.parse("$host/mcs/payment", true))
    }

    @Test
    fun anItemWithoutItsIdOrAnotherHostOrSchemeIsNoStoreLink() {
        assertNull(MCSDeepLinkType.parse("$host/mcs/item", false))
        // An empty gdid does not give ITEM, but with the flag set it falls back to OTHER_MCS.
        assertEquals(MCSDeepLinkType.OTHER_MCS, MCSDeepLinkType.parse("$host/mcs/item?gdid=", true))
        // The http scheme gives null even on the store host.
        assertNull(MCSDeepLinkType.parse("http://tw.ec.portal.example/mcs/home", false))
        assertNull(MCSDeepLinkType.parse("https://elsewhere.example/mcs/home", true))
    }
}
