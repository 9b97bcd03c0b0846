package com.yahoo.mobile.client.android.mcs

import android.content.Intent
import android.net.Uri
import com.yahoo.mobile.client.android.mcs.fragment.MCSFragment
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.activity.MainActivity
import com.yahoo.mobile.client.android.oldpilot.hkdisneyland.HkDisneylandFragment
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.startedBy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MCSActivityTest {
    @get:Rule
    val device = OnDevice()

    /** The store front's link, followed while the app is open, closes itself and shows the app's shopping land. */
    @Test
    fun theStoreFrontsLinkShowsTheShoppingLand() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://tw.ec.portal.example/mcs/home"))
        val store = Robolectric.buildActivity(MCSActivity::class.java, link).setup().get()
        assertTrue(store.isFinishing)
        val main = startedBy(store) as MainActivity
        settleUntil { main.currentFragment is HkDisneylandFragment }
        assertTrue(main.currentFragment.toString(), main.currentFragment is HkDisneylandFragment)
    }

    /**
     * An item page that is recreated, as on a rotation, keeps the one page that the fragment manager restores.
     * (Its name sorts it after the store front's case, which needs the foreground activity that the app's
     * first start in this JVM follows.)
     */
    @Test
    fun aRecreatedItemPageKeepsOnePage() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://tw.ec.portal.example/mcs/item?gdid=42"))
        val store = Robolectric.buildActivity(MCSActivity::class.java, link).setup()
        store.recreate()
        assertEquals(1, store.get().supportFragmentManager.fragments.filterIsInstance<MCSFragment>().size)
    }
}
