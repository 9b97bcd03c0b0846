/*
 * Drives the everyday card screen and its currency settings under Robolectric, with StandInServer
 * answering for everyday-gateway.example. The test reads the card's second currency name, opens
 * settings from the card, and removes the first visible modify icon, whose tag must name that same
 * currency. After going back, it builds a fresh EverydayActivity and expects JPY and EUR in the
 * second and third slots. cardShown scrolls the card list until a name is filled in, and
 * findViewsWithModifyIcon collects every modifyIcon depth first.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.currencysetting

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.everyday.common.CurrencyUtils
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.EverydayActivity
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.startedBy
import com.yahoo.mobile.client.android.oldpilot.tap
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
class CurrencySettingActivityTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val everydayServer = StandInServer("servers.everyday.EverydayServer", "everyday-gateway.example")

    /** The card's settings remove the first added currency; the card, opened again, no longer shows it. */
    @Test
    fun aRemovedCurrencyStaysOffTheCard() {
        val everyday = cardShown()
        val second = everyday.findViewById<TextView>(R.id.tvCurrencyName2).text.toString()
        tap(everyday.findViewById<View>(R.id.tvSettings))
        val setting = startedBy(everyday)!!
        val icons = mutableListOf<View>()
        setting.window.decorView.findViewsWithModifyIcon(icons)
        // The walk also collects hidden icons, so the first shown one in tree order is the one
        // removed.
        val removed = icons.first { it.isShown }
        // The icon's tag is a currency code that CurrencyUtils maps to a name resource. Matching
        // the card's second name ties the tapped icon to that currency.
        assertEquals(second, setting.getString(CurrencyUtils.getCurrencyNameStringResId(removed.tag as String)))
        tap(removed)
        @Suppress("DEPRECATION") setting.onBackPressed()

        val third = everyday.getString(R.string.everyday_currency_eur)
        val again = cardShown()
        assertEquals(listOf(setting.getString(R.string.everyday_currency_jpy), third),
            listOf(R.id.tvCurrencyName2, R.id.tvCurrencyName3).map { again.findViewById<TextView>(it).text.toString() })
    }

    private fun cardShown(): Activity = Robolectric.buildActivity(EverydayActivity::class.java).setup().get().also { page ->
        // The cards run past the screen: a finger drags them up to the currency card.
        val cards = page.findViewById<ViewGroup>(R.id.fragment_content).getChildAt(0) as RecyclerView
        // Each failed check scrolls by half the list height, for example 500 px for a 1000 px
        // list. settleUntil repeats this until tvCurrencyName2 has text.
        settleUntil { (page.findViewById<TextView>(R.id.tvCurrencyName2)?.text?.isNotEmpty() == true).also { if (!it) cards.scrollBy(0, cards.height / 2) } }
    }

    private fun View.findViewsWithModifyIcon(into: MutableList<View>) {
        if (id == R.id.modifyIcon) into += this
        (this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).forEach { g.getChildAt(it).findViewsWithModifyIcon(into) } }
    }
}
