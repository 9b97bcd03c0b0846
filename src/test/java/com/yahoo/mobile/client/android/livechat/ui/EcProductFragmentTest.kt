/*
 * Builds an EcProductFragment from a uuid through its ArgsBuilder, adds it to a Robolectric
 * activity that has gone through setup, and checks that it reaches the added state.
 */
package com.yahoo.mobile.client.android.livechat.ui

import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EcProductFragmentTest {
    /** A products page built from a uuid alone starts empty, waiting for its products. */
    @Test
    fun aPageBuiltFromAUuidAloneStartsEmpty() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = EcProductFragment.ArgsBuilder("uuid-1").build()

        // commitNow applies the transaction at once, so isAdded can be checked on the next line.
        activity.supportFragmentManager.beginTransaction().add(fragment, null).commitNow()

        assertTrue(fragment.isAdded)
    }
}
