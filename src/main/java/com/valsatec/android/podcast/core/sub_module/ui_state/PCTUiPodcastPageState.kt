package com.valsatec.android.podcast.core.sub_module.ui_state

/** The page of one podcast with its episodes. */
data class PCTUiPodcastPageState(val podcastId: String) : PCTUiPageState()
