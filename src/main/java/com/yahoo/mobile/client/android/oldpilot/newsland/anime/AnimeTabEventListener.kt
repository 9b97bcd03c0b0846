/*
 * Turns anime tab UI events into navigation and analytics logging. A history click starts
 * VodStreamActivity with that entry's id and viewed time, then logs the click. An item click opens
 * an EpisodeDrawer for the item's episode info and logs it. The listener registers itself on that
 * drawer, so an episode picked in the drawer comes back here and starts playback for that episode.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.anime

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.yahoo.mobile.client.android.oldpilot.newsland.anime.adapter.AnimeTabAdapter
import com.yahoo.mobile.client.android.oldpilot.newsland.anime.model.SubChannel
import com.yahoo.mobile.client.android.oldpilot.tv.db.dao.VodHistoryAndVideo
import com.yahoo.mobile.client.android.oldpilot.tv.episodes.EpisodeDrawer
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.NCPVideoEpisodes
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.VodStreamActivity

/**
 * The sender interface is implemented by delegation, so logging calls made on this listener go
 * straight to yi13nSender. forceDark is passed to each drawer it opens.
 */
open class AnimeTabEventListener(
    private val context: Context,
    private val fragmentManager: FragmentManager,
    private val yi13nSender: IAnimeTabYi13NSender,
    private val forceDark: Boolean = false
) : AnimeTabAdapter.EventListener, EpisodeDrawer.EpisodeClickListener, IAnimeTabYi13NSender by yi13nSender {

    override fun onAnimeHistoryItemClicked(history: VodHistoryAndVideo) {
        context.startActivity(
            VodStreamActivity.getIntentForHistory(
                context,
                history.vodHistoryEntity.id,
                history.vodHistoryEntity.viewedTime
            )
        )

        // When the video or its channel data is absent, an empty string is logged rather than
        // skipping the event.
        val episodeChannelName = history.videoAndChannel?.videoEntity?.episodeChannelName.orEmpty()
        yi13nSender.logHistoryItemClick(episodeChannelName)
    }

    override fun onAnimeItemClicked(item: SubChannel) {
        val drawer = EpisodeDrawer.newInstance(item.episodeInfo, forceDark)
        // Without this, episode taps in the drawer would not reach onEpisodeClicked.
        drawer.episodeClickListener = this
        drawer.show(fragmentManager, "episode_drawer")

        val channelName = item.episodeInfo.channelName.orEmpty()
        yi13nSender.logAnimeItemClick(channelName)
    }

    override fun onEpisodeClicked(uuid: String, ncpVideoEpisodes: NCPVideoEpisodes) {
        context.startActivity(
            VodStreamActivity.getIntentForEpisode(context, uuid, ncpVideoEpisodes)
        )
    }
}
