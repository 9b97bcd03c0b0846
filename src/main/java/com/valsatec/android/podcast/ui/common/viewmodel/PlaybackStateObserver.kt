/*
 * Copies every playback state it receives into the view model's playbackState field, which the
 * progress poll reads.
 */
package com.valsatec.android.podcast.ui.common.viewmodel

import androidx.lifecycle.Observer
import com.valsatec.android.podcast.service.media.client.model.PlaybackState

internal class PlaybackStateObserver(
    private val viewModel: GeneralViewModel
): Observer<PlaybackState> {
    override fun onChanged(state: PlaybackState) {
        viewModel.playbackState = state
    }
}
