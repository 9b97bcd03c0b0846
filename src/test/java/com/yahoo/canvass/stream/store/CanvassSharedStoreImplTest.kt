/*
 * Checks the trending tag tooltip rule in CanvassSharedStoreImpl, built on the Robolectric
 * application context. A fresh store says to show the tooltip, and after one recorded display it
 * says not to.
 */
package com.yahoo.canvass.stream.store

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CanvassSharedStoreImplTest {

    @Test
    fun theTooltipShowsUntilItHasBeenDisplayedOnce() {
        val store = CanvassSharedStoreImpl(ApplicationProvider.getApplicationContext())

        assertTrue(store.shouldDisplayTrendingTagTooltip())
        store.incrementTrendingTagTooltipDisplayCount()
        assertFalse(store.shouldDisplayTrendingTagTooltip())
    }
}
