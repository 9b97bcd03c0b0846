/*
 * A Cast controller dialog whose play and pause buttons drive the receiver through a custom
 * message protocol via the shared CastManager. Building the control view disables both buttons,
 * registers a listener and sends a status query; each status reply then enables the button that
 * fits the reported state. A button press disables that button, sends its command and queries
 * status again, so the reply re-enables the right one. An ended or error state disconnects and
 * closes the dialog, and the listener is removed on detach.
 */
package com.dratemex.mobile.client.android.player.ui.cast

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button

import androidx.mediarouter.app.MediaRouteControllerDialog

import com.dratemex.mobile.client.android.log.TinyLoggerBase
import com.dratemex.mobile.client.android.player.ui.R
import com.dratemex.mobile.client.android.player.ui.cast.data.CastDataHelper
import com.dratemex.mobile.client.android.player.ui.cast.data.generated.caststatus.CastStatus

class CustomMediaRouteControllerDialog : MediaRouteControllerDialog, View.OnClickListener {
    val tag: String = "CustMediaRteCtrlDialog"
    /**
     * Shared instance, so the listener registered here stays attached to it until
     * onDetachedFromWindow removes it.
     */
    private val castManager = CastManager.getInstance()
    /**
     * Assigned in onCreateMediaControlView before the listener is registered, so status callbacks
     * find these already set.
     */
    private lateinit var pauseButton: Button
    private lateinit var playButton: Button

    var doesPlayButtonRestartVideo : Boolean = false
    /**
     * Maps the receiver's playbackState string onto button states; for example "paused" enables
     * play and disables pause, and an unrecognised state is only logged.
     */
    val listener = object : CastDataHelper.CustomProtocolListener {
        override fun onMessage(castStatus: CastStatus) {
            Log.d(tag, "CastStatus plabackState= {" + castStatus.data.playbackState + "}")

            when (castStatus.data.playbackState) {
                "paused" -> {
                    pauseButton.isEnabled = false
                    playButton.isEnabled = true
                    doesPlayButtonRestartVideo = false
                }
                "playing" -> {
                    pauseButton.isEnabled = true
                    playButton.isEnabled = false
                    doesPlayButtonRestartVideo = false
                }
                "ended" -> {
                    // Once playback has ended on the receiver, the session is ended and the dialog
                    // closed instead of showing stale buttons.
                    castManager.disconnect()
                    dismiss()
                }
                "error" -> {
                    castManager.disconnect()
                    dismiss()
                }
                else -> Log.d(tag, "Unknown cast playbackState: ${castStatus.data.playbackState}")
            }
        }

        override fun onMessageParseException(exception: Exception, messageType: CastDataHelper.MessageType) {
            TinyLoggerBase.logE(tag, exception.toString() + " for messageType: " + messageType, exception)
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, theme: Int) : super(context, theme)

    override fun onCreateMediaControlView(savedInstanceState: Bundle?): View? {
        //retrieve the layout for the cast dialog view and convert it to a view
        val inflater = layoutInflater
        val mediaControlView = inflater.inflate(R.layout.custom_media_route_controller_dialog, null)

        //add a button listener and assign the button to 'pauseButton'
        this.pauseButton = mediaControlView.findViewById(R.id.cast_pause_button) as Button
        this.pauseButton.setOnClickListener(this)

        //add a button listener and assign the button to 'playButton'
        this.playButton = mediaControlView.findViewById(R.id.cast_play_button) as Button
        this.playButton.setOnClickListener(this)

        // Return the view and disable the play and pause button.
        // The state will be set when the first status message arrives
        this.getOwnerActivity()
        pauseButton.isEnabled = false
        playButton.isEnabled = false


        // The listener is registered before the query is sent, so the first reply is not missed.
        castManager.addCustomProtocolListener(listener)
        castManager.queryStatusWithCustomProtocol()

        return mediaControlView
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.cast_pause_button -> {
                Log.d(tag, "cast_pause_button pressed")
                // Disabling the button first blocks repeat presses until the next status reply
                // re-enables a button.
                pauseButton.isEnabled = false
                castManager.pauseWithCustomProtocol()
                castManager.queryStatusWithCustomProtocol()
            }
            R.id.cast_play_button -> {
                Log.d(tag, "cast playbutton pressed")
                playButton.isEnabled = false

                if (doesPlayButtonRestartVideo) {
                    castManager.playWithCustomProtocol()
                } else if ( !doesPlayButtonRestartVideo) {
                    castManager.playWithCustomProtocol()
                }

                castManager.queryStatusWithCustomProtocol()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        castManager.removeCustomProtocolListener(listener)
    }

}
