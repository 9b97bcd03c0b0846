package com.valsatec.android.podcast.ui.audio.uimodel

import com.valsatec.android.podcast.ui.common.uimodel.EpisodeUIModel
import com.valsatec.android.podcast.ui.common.uimodel.PCTUIModel

/**
 *  This class defines the player UI model to rendered in player view.
 */
data class PlayerUIModel(val episodeUIModel: EpisodeUIModel, val playProgressDisplayText: String, val playSpeed: Float) : PCTUIModel
