package com.yahoo.mobile.client.android.abu.monocle_helper.activity

import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.tap
import com.yahoo.mobile.client.android.oldpilot.texts
import com.yahoo.mobile.client.android.oldpilot.windows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
class PriceCompareActivityTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val shopping = StandInServer("servers.shopping.ShoppingServer", "tw.search.shopping.example")

    /** A popular keyword of the catalogue searches it: the catalogue's product with its price and price range show. */
    @Test
    fun aKeywordShowsTheCataloguesOffers() {
        Robolectric.buildActivity(PriceCompareActivity::class.java).setup()
        val keyword = "wireless earbuds with charging case"
        settleUntil { windows().any { keyword in texts(it) } }
        tap(keyword)
        val found = listOf("Wireless earbuds with charging case", "$2,290", "$2,198", "$2,259")
        settleUntil { found.all { it in windows().flatMap(::texts).joinToString() } }
        assertTrue(windows().flatMap(::texts).toString(), found.all { it in windows().flatMap(::texts).joinToString() })
    }
}
