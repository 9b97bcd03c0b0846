/*
 * Holds a current id and an NCPVideoEpisodes set, and passes the mute flag to VodStreamRequest.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.vodstream

import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.NCPVideoEpisodes

class EpisodeRequest(
    val currentId: String,
    val ncpEpisodes: NCPVideoEpisodes,
    isMuted: Boolean
) : VodStreamRequest(isMuted)
