package com.valsatec.android.podcast.core.sub_module.ui_state

/** The episode (audio) page of one episode. */
data class PCTUiAudioPageState(val episodeId: String, val podcastId: String) : PCTUiPageState()
