package com.valsatec.android.podcast.service.media.server

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import com.valsatec.android.podcast.service.database.PodcastDatabaseProvider
import com.valsatec.android.podcast.service.playrecord.model.EpisodePlayedRecord
import com.valsatec.android.podcast.service.utils.MediaIdUtil
import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.deeplink.ui.DeepLinkActivity
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.startedBy
import com.yahoo.mobile.client.android.oldpilot.tap
import com.yahoo.mobile.client.android.oldpilot.texts
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class PlayRecordTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val signInServer = StandInServer("servers.signin.SignInServer", "login.localhost")

    @get:Rule
    val podcasts = StandInServer("servers.podcast.PodcastServer", "super-api.example")

    /** An episode played for a while keeps its progress when the user goes on to play another episode. */
    @Test
    fun anEpisodeKeepsItsProgressWhenAnotherEpisodePlays() {
        signIn("alice", "alice-pass")
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("ysuperhk://podcast/pod-morning"))
        val screen = startedBy(Robolectric.buildActivity(DeepLinkActivity::class.java, link).setup().get())!!
        // A lambda, so each call searches the current view tree for shown episode play buttons.
        val playButtons = { views(screen.window.decorView, R.id.pct_ui_item_episode_play_button) }
        settleUntil { playButtons().size >= 2 }
        tap(playButtons()[0])
        settleUntil { screen.findViewById<View>(R.id.pct_ui_audio_play_btn) != null }
        tap(screen.findViewById(R.id.pct_ui_audio_play_btn))
        val player = { device.podcastService.sessions.firstOrNull()?.player }
        // Positions are in milliseconds, so 3_000 is the three seconds of progress the record must
        // later keep.
        settleUntil(20) { (player()?.currentPosition ?: 0) >= 3_000 }
        // The first episode's media id, kept to tell the two episodes apart and to find its
        // record.
        val first = player()!!.currentMediaItem!!.mediaId
        assertTrue("at ${player()!!.currentPosition} ms", player()!!.currentPosition >= 3_000)

        // Back on the program's page, the user plays its second episode.
        @Suppress("DEPRECATION") screen.onBackPressed()
        settleUntil { playButtons().size >= 2 }
        // The failure message lists the screen's texts, to show what the page held instead of the
        // buttons.
        assertTrue(texts(screen.window.decorView).toString(), playButtons().size >= 2)
        tap(playButtons()[1])
        settleUntil { screen.findViewById<View>(R.id.pct_ui_audio_play_btn)?.isShown == true }
        tap(screen.findViewById(R.id.pct_ui_audio_play_btn))
        // Waits until a different media id is loaded and playing, so the switch away from the
        // first episode has happened.
        settleUntil(20) { player()?.currentMediaItem?.mediaId.let { it != null && it != first } && player()?.isPlaying == true }
        assertTrue("playing ${player()?.currentMediaItem?.mediaId}", player()?.currentMediaItem?.mediaId != first)
        // The condition is never true, so this only lets time pass before the database is read.
        settleUntil(2) { false }

        // getDataIds splits the media id into the podcast and episode ids that a record is stored
        // under.
        val (podcastId, episodeId) = MediaIdUtil.getDataIds(first)
        var records = emptyList<EpisodePlayedRecord>()
        // The query runs on its own thread and join waits for it, since Room refuses queries on
        // the main thread unless its builder allows them.
        Thread { records = PodcastDatabaseProvider.getDatabase(screen).episodePlayedRecordsDao().get(0, 50) }
            .apply { start(); join() }
        // The first episode's record keeps where it was left, at 3 seconds or later (a record at 0 is deleted).
        val record = records.firstOrNull { it.podcastId == podcastId && it.episodeId == episodeId }
        assertTrue("record of $first: $record", record != null && record.progressMillis >= 3_000)
    }

    /**
     * Walks the tree depth-first in child order and keeps shown views with the id, so index 0 is
     * the first shown play button and index 1 the second.
     */
    private fun views(view: View, id: Int): List<View> =
        listOfNotNull(view.takeIf { it.id == id && it.isShown }) +
            ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it), id) } } ?: emptyList())
}
