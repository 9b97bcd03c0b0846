package com.dratemex.mobile.client.android.player.ui.cast

import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.mediarouter.app.MediaRouteButton
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.cast.data.CastDataHelper
import com.dratemex.mobile.client.android.player.ui.cast.data.LiveCastRequest
import com.dratemex.mobile.client.android.player.ui.cast.data.VodCastRequest
import com.dratemex.mobile.client.android.player.ui.cast.data.generated.castplaybackcomplete.CastPlaybackComplete
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig
import com.google.android.gms.cast.CastStatusCodes
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.common.api.Status
import java.util.Locale
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Casts the unified player's video to a Cast receiver: it follows the Cast session, tells its
 * [CastPlaybackListener]s when the connection changes, and talks to the receiver over the unified
 * player's custom protocol channel (request cast, play, pause, query status).
 */
class CastManager private constructor() {

    enum class PlaybackStatus {
        NOTSETUP,
        PAUSED,
        PLAYING,
        BUFFERING,
        LOADING,
        COMPLETED,
        ERROR
    }

    private val castPlaybackListeners = CopyOnWriteArraySet<CastPlaybackListener>()
    private val unifiedPlayerChannel = UnifiedPlayerChannel()
    private var context: Context? = null
    private var castContext: CastContext? = null
    private var castSession: CastSession? = null

    /** The id of the video the receiver was last asked to cast; null when none. */
    var mCurrentContentId: String? = null
        private set

    private val sessionManagerListener = object : SessionManagerListener<CastSession> {
        override fun onSessionStarting(session: CastSession) = notifyConnectivity(CastPlaybackListener.ConnectivityStatus.CONNECTING)
        override fun onSessionStarted(session: CastSession, sessionId: String) = onApplicationConnected(session)
        override fun onSessionStartFailed(session: CastSession, error: Int) = onSessionError(session, error)
        override fun onSessionEnding(session: CastSession) = notifyConnectivity(CastPlaybackListener.ConnectivityStatus.DISCONNECTING)
        override fun onSessionEnded(session: CastSession, error: Int) = onSessionError(session, error)
        override fun onSessionResuming(session: CastSession, sessionId: String) {}
        override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) = onApplicationConnected(session)
        override fun onSessionResumeFailed(session: CastSession, error: Int) = onSessionError(session, error)
        override fun onSessionSuspended(session: CastSession, reason: Int) {}
    }

    /** True once [initialize] found the Cast framework. */
    val isInitialized: Boolean
        get() = castContext != null

    /** The friendly name of the device being cast to, or an empty string. */
    val castDeviceName: String
        get() = castContext?.sessionManager?.currentCastSession?.castDevice?.friendlyName ?: ""

    /**
     * Keeps the application context and the shared Cast context; when the Cast framework is not
     * available, the manager stays uninitialized and the cast controls stay hidden.
     */
    fun initialize(context: Context) {
        this.context = context.applicationContext
        try {
            castContext = CastContext.getSharedInstance(context)
            castSession = castContext?.sessionManager?.currentCastSession
        } catch (throwable: Throwable) {
            Log.e(TAG, "failed to initialize", throwable)
        }
    }

    /** Sets up the given button as a media route button for casting. */
    fun associateCastButton(castButton: MediaRouteButton?) {
        val context = context ?: return
        if (castButton != null) {
            CastButtonFactory.setUpMediaRouteButton(context, castButton)
        }
    }

    /** Starts following the Cast session (from a screen's resume or a tap on the cast button). */
    fun onResume() {
        castContext?.sessionManager?.let {
            it.removeSessionManagerListener(sessionManagerListener, CastSession::class.java)
            it.addSessionManagerListener(sessionManagerListener, CastSession::class.java)
            castSession = it.currentCastSession
        }
    }

    /** Stops following the Cast session. */
    fun onPause() {
        castContext?.sessionManager?.removeSessionManagerListener(sessionManagerListener, CastSession::class.java)
    }

    /** Ends the Cast session (and stops the receiver's application). */
    fun disconnect() {
        castContext?.sessionManager?.endCurrentSession(true)
    }

    /**
     * Asks the receiver to cast the player's current video: live videos from their live point,
     * others from the player's position. A video the receiver is already casting is not asked
     * again; only videos with an id can be cast.
     */
    fun startCasting(player: VDMSPlayer, captionsEnabled: Boolean, videoSessionId: String, playerSessionId: String) {
        val uuid = player.currentMediaItem?.mediaItemIdentifier?.id
        if (uuid.isNullOrEmpty()) {
            Log.d(TAG, "only videos with an id can be cast")
            return
        }
        if (isCastingSameVideo(player)) {
            return
        }
        Log.d(TAG, "startCasting $uuid vs=$videoSessionId pls=$playerSessionId")
        val config = SapiMediaItemProviderConfig.getInstance()
        val language = Locale.getDefault().toLanguageTag()
        val message = if (player.isLive) {
            MessageFormatter().formatJSONForLiveRequestCastWithUUID(
                LiveCastRequest(true, uuid, site = config.site, region = config.region, lang = language, showCC = captionsEnabled)
            )
        } else {
            val seconds = player.currentPositionMs / 1000
            MessageFormatter().formatJSONForVodRequestCastWithUUID(
                VodCastRequest(true, uuid, site = config.site, region = config.region, lang = language,
                    startTime = seconds.toString(), showCC = captionsEnabled)
            )
        }
        if (castSession?.isConnected == true) {
            mCurrentContentId = uuid
        }
        sendCustomProtocolMessage(message)
        // The session ends when the receiver reports that the video finished.
        addCustomProtocolListener(object : CastDataHelper.CustomProtocolListener {
            override fun onMessage(message: CastPlaybackComplete) {
                removeCustomProtocolListener(this)
                disconnect()
            }
        })
    }

    /** True while a session is connected and the receiver was asked to cast the player's video. */
    fun isCastingSameVideo(player: VDMSPlayer?): Boolean {
        val uuid = player?.currentMediaItem?.mediaItemIdentifier?.id
        val session = castSession
        return session != null && (session.isConnected || session.isConnecting) &&
                !TextUtils.isEmpty(mCurrentContentId) && mCurrentContentId.equals(uuid, ignoreCase = true)
    }

    fun pauseWithCustomProtocol() = sendCustomProtocolMessage(MessageFormatter().formatJSONForPause())

    fun playWithCustomProtocol() = sendCustomProtocolMessage(MessageFormatter().formatJSONForPlay())

    fun queryStatusWithCustomProtocol() = sendCustomProtocolMessage(MessageFormatter().formatJSONForQueryStatus())

    fun addCastPlaybackListener(listener: CastPlaybackListener?) {
        listener?.let { castPlaybackListeners.add(it) }
    }

    fun removeCastPlaybackListener(listener: CastPlaybackListener?) {
        listener?.let { castPlaybackListeners.remove(it) }
    }

    fun addCustomProtocolListener(listener: CastDataHelper.CustomProtocolListener) =
        unifiedPlayerChannel.addCustomProtocolListener(listener)

    fun removeCustomProtocolListener(listener: CastDataHelper.CustomProtocolListener) =
        unifiedPlayerChannel.removeCustomProtocolListener(listener)

    private fun sendCustomProtocolMessage(message: String) {
        val session = castSession
        if (session == null || !session.isConnected) {
            Log.d(TAG, "no connected cast session for: $message")
            return
        }
        unifiedPlayerChannel.sendMessage(session, message, ResultCallback<Status> { status ->
            if (!status.isSuccess) {
                Log.w(TAG, "custom protocol message failed: ${status.statusCode}")
            }
        })
    }

    private fun onApplicationConnected(session: CastSession) {
        castSession = session
        try {
            unifiedPlayerChannel.registerChannel(session)
        } catch (e: Exception) {
            Log.e(TAG, "not able to register the cast channel", e)
        }
        notifyConnectivity(
            if (session.isConnected) CastPlaybackListener.ConnectivityStatus.CONNECTED
            else CastPlaybackListener.ConnectivityStatus.CONNECTING
        )
    }

    private fun onSessionError(session: CastSession, error: Int) {
        if (error != 0) {
            Log.d(TAG, "cast session error: " + CastStatusCodes.getStatusCodeString(error))
        }
        try {
            unifiedPlayerChannel.unregisterChannel(session)
        } catch (e: Exception) {
            Log.w(TAG, e)
        }
        mCurrentContentId = null
        notifyConnectivity(CastPlaybackListener.ConnectivityStatus.DISCONNECTED)
    }

    private fun notifyConnectivity(status: CastPlaybackListener.ConnectivityStatus) {
        for (listener in castPlaybackListeners) {
            listener.onCastConnectivityStatusChange(status)
        }
    }

    companion object {
        private const val TAG = "CastManager"
        private val instance = CastManager()

        @JvmStatic
        fun getInstance(): CastManager = instance
    }
}
