/*
 * Checks, under Robolectric, that the audio page's view model keeps no observer once the page is
 * replaced by a program page and its view is destroyed. The activity is built straight onto the
 * audio page for one episode and program. The fragment is found by its tag and its view model is
 * fetched through the fragment before navigation runs. The assertion can only hold after the old
 * view is gone, so the wait must come before it.
 */
package com.valsatec.android.podcast.ui.audio.fragment

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.valsatec.android.podcast.core.sub_module.PCTUi
import com.valsatec.android.podcast.ui.audio.viewmodel.AudioViewModel
import com.valsatec.android.podcast.ui.common.activity.PCTActivity
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
class AudioFragmentTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val podcasts = StandInServer("servers.podcast.PodcastServer", "super-api.example")

    /** An episode page that the user leaves for its program's page keeps no observer of its data on the back stack. */
    @Test
    fun anEpisodePageOnTheBackStackKeepsNoObserver() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val activity = Robolectric.buildActivity(PCTActivity::class.java,
            PCTActivity.createIntentForAudioPage(app, "mb-07", "pod-morning")).setup().get()
        val page = activity.supportFragmentManager.findFragmentByTag("AudioFragment")!!
        // Scoping the provider to the fragment returns the same AudioViewModel instance that the
        // page itself observes.
        val model = ViewModelProvider(page)[AudioViewModel::class.java]
        activity.openFragment(PCTUi.PageType.PODCAST, podcastId = "pod-morning")
        settleUntil { page.view == null }
        assertFalse(model.data.hasObservers())
    }
}
