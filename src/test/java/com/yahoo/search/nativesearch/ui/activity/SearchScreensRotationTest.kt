/*
 * Initializes the native search SDK before each test, then builds, shows and recreates
 * SettingsActivity and checks that exactly one fragment, a visible SettingsFragment, remains.
 */
package com.yahoo.search.nativesearch.ui.activity

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.yahoo.search.nativesearch.NativeSearchSdk
import com.yahoo.search.nativesearch.ui.fragment.SettingsFragment
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchScreensRotationTest {

    @Before
    fun initializeSdk() {
        NativeSearchSdk.with(ApplicationProvider.getApplicationContext<Application>()).initialize()
    }

    /** After a rotation the settings list shows again, in the new screen's container. */
    @Test
    fun theSettingsScreenSurvivesARotation() {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().recreate().get()

        // single() fails on zero fragments or on two, so a restored fragment plus a freshly added
        // one fails the test.
        val fragment = activity.supportFragmentManager.fragments.single()
        assertTrue(fragment is SettingsFragment && fragment.isVisible)
    }
}
