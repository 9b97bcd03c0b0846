/*
 * Runs SearchSettingActivity with preference fragments that the test installs through the SDK's
 * static fragment provider. The first test opens the preferences, recreates the activity as a
 * rotation would, and checks that the one fragment left still has its view in a parent. The second
 * opens AOL-style preferences with private results set on, takes the activity through pause and
 * stop, and checks that the stored value is unchanged. Each test clears the provider at its end,
 * since it is shared static state.
 */
package com.yahoo.search.yhssdk.ui.view

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Spinner
import android.widget.TextView
import com.yahoo.search.yhssdk.R
import com.yahoo.search.yhssdk.YHSSearchSdk
import com.yahoo.search.yhssdk.preference.SearchPreferences
import com.yahoo.search.yhssdk.ui.view.fragments.SearchPreferenceAolFragment
import com.yahoo.search.yhssdk.ui.view.fragments.SearchPreferenceFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The preference page that an app gives the search SDK. */
class AppPreferences : SearchPreferenceFragment() {
    /**
     * An empty frame gives the fragment a view without inflating the SDK's preference layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)
}

/** The AOL preferences with the views their layout names (the built layout is an empty frame). */
class AolPreferences : SearchPreferenceAolFragment() {
    /**
     * Code that looks up the spinner and the three text views by id in this view finds views of
     * the expected types.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply {
            addView(Spinner(context).apply { id = R.id.safe_search_spinner })
            for (name in listOf(R.id.restore_setting, R.id.safe_search_report_aol, R.id.done)) addView(TextView(context).apply { id = name })
        }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchSettingActivityTest {
    /** The search preferences, turned with the phone, still show in the settings screen. */
    @Test
    fun turnedPreferencesStillShow() {
        YHSSearchSdk.setSearchPreferenceFragmentProvider { AppPreferences() }
        val settings = Robolectric.buildActivity(SearchSettingActivity::class.java).setup()
        settings.get().onPreferenceClick()
        // Idling the main looper runs whatever the click posted before the activity is recreated.
        shadowOf(Looper.getMainLooper()).idle()

        settings.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        // single() fails if the rotation left no fragment or two, and the cast fails if it is not
        // the app's page.
        val preferences = settings.get().supportFragmentManager.fragments.single() as AppPreferences
        assertNotNull(preferences.view?.parent)
        YHSSearchSdk.setSearchPreferenceFragmentProvider(null)
    }

    /** Leaving the AOL preferences, which show only safe search, keeps private results on. */
    @Test
    fun aolPreferencesKeepPrivateResults() {
        YHSSearchSdk.setSearchPreferenceFragmentProvider { AolPreferences() }
        val settings = Robolectric.buildActivity(SearchSettingActivity::class.java).setup()
        SearchPreferences.setPrivateResult(settings.get(), SearchPreferenceFragment.PrivateResult.ON.status)
        settings.get().onPreferenceClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Taking the activity through pause and stop is the leaving that the assertion checks.
        settings.pause().stop()

        assertEquals(SearchPreferenceFragment.PrivateResult.ON.status, SearchPreferences.getPrivateResult(settings.get()))
        YHSSearchSdk.setSearchPreferenceFragmentProvider(null)
    }
}
