package com.yahoo.mobile.client.android.apactv.api.tv

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TvApiLoaderTest {
    private val loader get() = TvApiLoader.getInstance(ApplicationProvider.getApplicationContext())

    /** Entity "e1" from 0, 20 of them, and entity "e10" from 2, none: two requests, each with its own group. */
    @Test
    fun entityGroupsOfDifferentRequestsAreKeptApart() {
        val first = loader.getEntityGroup("e1", 0, 20, true, null)
        val second = loader.getEntityGroup("e10", 2, 0, true, null)
        assertNotSame(first, second)
    }

    /** Loading more of a list whose first page was never asked for starts the list. */
    @Test
    fun loadingMoreOfAListNotYetLoadedStartsIt() {
        assertNotNull(loader.deepLinkListLoadMore("ysuperhk://tv/cardlist/program/p-1"))
    }
}
