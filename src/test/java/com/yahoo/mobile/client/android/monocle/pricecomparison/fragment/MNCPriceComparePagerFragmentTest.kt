/*
 * Checks that MNCPriceComparePagerFragment survives its activity being destroyed and rebuilt, as
 * on a screen rotation, and still has a view afterwards. The pager is added to a plain
 * FragmentActivity under a tag, so the instance that the fragment manager restores can be found
 * again.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.fragment

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import java.lang.ref.WeakReference
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MNCPriceComparePagerFragmentTest {

    /** Turned, the pager is made again by the system and still shows its pages. */
    @Test
    fun aTurnedPagerIsShownAgain() {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // Set after setup, so code that reads ContextRegistry gets this activity's application.
        ContextRegistry.applicationContextRef = WeakReference(screen.get().application)
        // The Monocle theme is forced through the condition's uiSpec because the plain
        // FragmentActivity does not carry it.
        val condition = MNCSearchConditionData("shoes").apply { uiSpec.forceThemeId = R.style.Theme_Monocle_Light }
        // Two factories: the first gives an empty Fragment, the second an MNCPriceCompareFragment
        // for the value it is passed.
        val pager = MNCPriceComparePagerFragment.newInstance(condition, { Fragment() }, { MNCPriceCompareFragment.newInstance(it) })
        // commitNow adds the pager synchronously, so it exists and is saved when the activity is
        // recreated.
        screen.get().supportFragmentManager.beginTransaction().add(android.R.id.content, pager, "pager").commitNow()
        // recreate destroys the activity and builds a new one, and the fragment manager rebuilds
        // the pager from saved state instead of calling newInstance.
        screen.recreate()
        // screen.get() now returns the recreated activity; a null view means the restored pager
        // was not shown.
        assertNotNull(screen.get().supportFragmentManager.findFragmentByTag("pager")?.view)
    }
}
