/*
 * Forwards an episode picked in the episode drawer to VodStreamActivity, together with its uuid
 * and the episode list, so that the activity opens that episode.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.vodstream

import com.yahoo.mobile.client.android.oldpilot.tv.episodes.EpisodeDrawer
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.NCPVideoEpisodes

class EpisodeStartLabelClickListener(private val activity: VodStreamActivity) : EpisodeDrawer.EpisodeClickListener {
    override fun onEpisodeClicked(uuid: String, ncpVideoEpisodes: NCPVideoEpisodes) {
        activity.openEpisode(uuid, ncpVideoEpisodes)
    }
}
