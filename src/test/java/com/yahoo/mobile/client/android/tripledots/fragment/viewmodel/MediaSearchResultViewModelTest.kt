package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import android.app.Application
import android.os.Looper

import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediaSearchResultViewModelTest {

    /** The first query throws (the chat is not set up yet, so there is no service to ask): the loading hides. */
    @Test
    fun aFirstQueryThatThrowsHidesTheLoading() {
        val viewModel = MediaSearchResultViewModel(TDSMessageType.IMAGE, "ch-camera-deals", null)

        viewModel.queryMessage()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(false, viewModel.showLoading.value)
    }
}
