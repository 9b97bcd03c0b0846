/*
 * Play-state video overlay with one mute button. Tapping the button flips isMute, and the isMute
 * setter redraws the button icon and passes the new value to onMuteClickListener. isMute may be
 * set before the layout is inflated, in which case onViewInflated draws the icon from the stored
 * value.
 */
package com.yahoo.mobile.client.android.apactv.common.video.videosdk.view

import android.view.View
import android.widget.ImageView

import com.yahoo.mobile.client.android.apactv.R
import com.yahoo.mobile.client.android.yvideosdk.interfaces.PlaybackInterface
import com.yahoo.mobile.client.android.yvideosdk.ui.BaseDefaultVideoOverlay

class StreamVideoPlayOverlay(
    playbackInterface: PlaybackInterface,
    private val onMuteClickListener: (Boolean) -> Unit
) : BaseDefaultVideoOverlay(playbackInterface) {

    /**
     * Null until onViewInflated runs.
     */
    private var ivMuteButton: ImageView? = null

    var isMute = true
        set(value) {
            field = value
            ivMuteButton?.let { updateMuteDrawable(it) }
            // Runs on every assignment, including assignments made from code rather than by a tap.
            onMuteClickListener.invoke(value)
        }

    override fun getLayoutResId(): Int {
        return R.layout.view_stream_video_play_overlay
    }

    override fun onViewInflated(view: View) {
        view.findViewById<ImageView>(R.id.ivMuteButton).apply {
            ivMuteButton = this
            updateMuteDrawable(this)
            setOnClickListener { isMute = !isMute }
        }
    }

    private fun updateMuteDrawable(imageView: ImageView) {
        if (isMute) {
            imageView.setImageResource(R.drawable.ic_fuji_volume_un_muted)
        } else {
            imageView.setImageResource(R.drawable.ic_fuji_volume_muted)
        }
    }
}
