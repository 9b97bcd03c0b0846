package com.yahoo.mobile.client.android.tripledots.utils

import android.app.Application
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ViewUtilsTest {
    /** An image on a yimg.com subdomain loads; one on a host that only ends in the same letters does not. */
    @Test
    fun onlyYimgComAndItsSubdomainsLoad() {
        assertTrue(ViewUtils.shouldLoadImageUrl("https://s.yimg.com/photo.jpg"))
        assertFalse(ViewUtils.shouldLoadImageUrl("https://photosyimg.com/photo.jpg"))
    }
}
