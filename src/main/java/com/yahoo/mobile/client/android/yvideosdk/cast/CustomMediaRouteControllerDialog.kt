/*
 * Builds a cast control dialog whose play and pause buttons follow status messages from the
 * receiver. When the control view is created, both buttons are disabled, the dialog registers its
 * listener with CastManager and asks for the current status. Each CastStatus reply enables the
 * button that fits the reported state, or disconnects and dismisses the dialog on error or end. A
 * button press disables that button, sends the command and asks for status again, so the buttons
 * stay disabled until the receiver reports the new state. The listener is removed when the dialog
 * detaches from its window.
 */
package com.yahoo.mobile.client.android.yvideosdk.cast

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import androidx.mediarouter.app.MediaRouteControllerDialog
import com.yahoo.mobile.client.android.yvideosdk.R
import com.yahoo.mobile.client.android.yvideosdk.cast.data.CastDataHelper
import com.yahoo.mobile.client.android.yvideosdk.cast.data.generated.castplaybackcomplete.CastPlaybackComplete
import com.yahoo.mobile.client.android.yvideosdk.cast.data.generated.caststatus.CastStatus
import com.yahoo.mobile.client.android.yvideosdk.cast.data.generated.playbackprogress.CastPlaybackProgress

/**
 * This view is shown to allow users to control the media for a media route, and disconnect from the
 * media route if desired.
 *
 *
 * It should only be used for media routes that support controls.
 *
 */
class CustomMediaRouteControllerDialog : MediaRouteControllerDialog, View.OnClickListener {


    val tag = "CustMediaRteCtrlDialog"
    /**
     * Both buttons are set in onCreateMediaControlView; as lateinit fields, touching either one
     * before that throws.
     */
    private lateinit var pauseButton: Button
    private lateinit var playButton: Button
    var doesPlayButtonRestartVideo: Boolean = false
    private var myOwnerActivity: Activity? = null

    /**
     * Receives custom protocol messages relayed by CastManager while registered; only CastStatus
     * changes the buttons, and parse failures are just logged.
     */
    val listener = object : CastDataHelper.CustomProtocolListener {
        override fun onMessageNotUnderstood(msg: String?, errorMsg: String) {
            super.onMessageNotUnderstood(msg, errorMsg)
        }


        override fun onMessageParseException(e: Exception, messageType: CastDataHelper.MessageType) {
            Log.w(tag, "$e for messageType: $messageType")
        }

        override fun onMessage(msg: CastPlaybackComplete) {
            super.onMessage(msg)
        }

        override fun onMessage(msg: CastPlaybackProgress) {
            super.onMessage(msg)
        }

        override fun onMessage(msg: CastStatus) {
            Log.d(tag, "CastStatus plabackState= {${msg.data.playbackState}}")
            // Matches exact lowercase state strings, e.g. "playing" leaves only pause enabled,
            // "paused" leaves only play enabled, and any other value is only logged.
            when (msg.data.playbackState) {
                "playing" -> enablePauseButton()
                "paused" -> enablePlayButtonForResume()
                "error" -> castManagerDisconnect()
                "ended" -> castManagerDisconnect()
                else -> Log.w(tag, "Unknown cast playbackState: ${msg.data.playbackState}")
            }
        }
    }



    constructor(context: Context) : super(context)

    constructor(context: Context, theme: Int) : super(context, theme)

    /**
     * Used for the "error" and "ended" states: ends the cast session and closes this dialog.
     */
    private fun castManagerDisconnect() {
        CastManager.getInstance().disconnect()
        dismiss()
    }

    private fun enablePauseButton() {
        pauseButton.isEnabled = true
        playButton.isEnabled = false

        doesPlayButtonRestartVideo = false

    }

    private fun enablePlayButtonForResume() {
        pauseButton.isEnabled = false
        playButton.isEnabled = true

        doesPlayButtonRestartVideo = false
    }

    override fun onClick(view: View?) {
        // Both buttons share this listener and are told apart by view id; a null view or any other
        // id does nothing.
        when (view?.id) {
            R.id.cast_pause_button -> {
                Log.d(tag, "cast_pause_button pressed")
                pauseButton.isEnabled = false
                CastManager.getInstance().pauseWithCustomProtocol()
                CastManager.getInstance().queryStatusWithCustomProtocol()

            }
            R.id.cast_play_button -> {
                Log.d(tag, "cast playbutton pressed")
                playButton.isEnabled = false
                if (doesPlayButtonRestartVideo) {
                    CastManager.getInstance().playWithCustomProtocol()
                } else {
                    CastManager.getInstance().playWithCustomProtocol()
                }
                CastManager.getInstance().queryStatusWithCustomProtocol()
            }
        }
    }

    override fun onCreateMediaControlView(savedInstanceState: Bundle?): View? =
        layoutInflater.inflate(R.layout.custom_media_route_controller_dialog, null).also { view ->
            pauseButton = view.findViewById<Button>(R.id.cast_pause_button).apply {
                setOnClickListener(this@CustomMediaRouteControllerDialog)
            }
            playButton = view.findViewById<Button>(R.id.cast_play_button).apply {
                setOnClickListener(this@CustomMediaRouteControllerDialog)
            }
            myOwnerActivity = ownerActivity

            pauseButton.isEnabled = false
            playButton.isEnabled = false
            // The listener is registered before the status query, so it is already in place when
            // the reply comes back.
            CastManager.getInstance().addCustomProtocolListener(listener)
            CastManager.getInstance().queryStatusWithCustomProtocol()
        }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        CastManager.getInstance().removeCustomProtocolListener(listener)
    }



}
