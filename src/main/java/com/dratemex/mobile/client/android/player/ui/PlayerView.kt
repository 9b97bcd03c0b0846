package com.dratemex.mobile.client.android.player.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.IntentFilter
import android.content.res.TypedArray
import android.graphics.Rect
import android.media.AudioManager
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.IdRes
import androidx.annotation.OptIn
import androidx.fragment.app.Fragment
import androidx.media3.common.AdOverlayInfo
import androidx.media3.common.AdViewProvider
import androidx.media3.common.util.UnstableApi

import com.dratemex.mobile.client.android.analytics.events.player.AdOverlayInfoEvent
import com.dratemex.mobile.client.android.analytics.events.player.ContainerLayoutChangedEvent
import com.dratemex.mobile.client.android.analytics.events.player.ContainerViewChangedEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.ExperienceUpdateEvent
import com.dratemex.mobile.client.android.log.BreadcrumbWithTag
import com.dratemex.mobile.client.android.log.TinyLoggerBase
import com.dratemex.mobile.client.android.mediaitemprovider.base.DefaultMediaItem
import com.dratemex.mobile.client.android.player.JumpToVideoStatus
import com.dratemex.mobile.client.android.player.PlayerConfig
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerStateSnapshot
import com.dratemex.mobile.client.android.player.listeners.VDMSPlayerListener
import com.dratemex.mobile.client.android.player.ui.accessibility.UIAccessibilityUtil
import com.dratemex.mobile.client.android.player.ui.behaviors.BasicPlayerViewBehavior
import com.dratemex.mobile.client.android.player.ui.util.ActivityUtil
import com.dratemex.mobile.client.android.player.ui.util.MediaItemInteractionUtil
import com.dratemex.mobile.client.android.player.ui.widget.DefaultPlayerViewBehavior
import com.dratemex.mobile.client.android.player.ui.widget.VolumeChangedReceiver
import com.dratemex.mobile.client.android.player.ui.widget.WindowUtils
import com.valsatec.mobile.client.android.opss.OPSSInfoType
import com.valsatec.mobile.client.android.opss.ui.GestureOutcome
import com.valsatec.mobile.client.android.opss.ui.OPSSEnableGestureListener
import com.valsatec.mobile.client.android.opss.ui.OPSSView
import com.valsatec.mobile.client.android.opss.ui.OnGestureOutcome
import com.valsatec.mobile.client.android.opss.util.DebugOverlayShowHelper
import com.valsatec.mobile.client.android.opss.util.OPSSFactory

import java.lang.ref.WeakReference
import java.lang.reflect.Constructor
import java.util.concurrent.TimeUnit

/**
 * PlayerView is a widget you can add to your application's layout to display the surface
 * of a VDMS player and associated controls.
 *
 * Your application's layout XML file can use the entire PlayerView interface as follows:
 *
 *      <com.dratemex.mobile.client.android.player.ui.PlayerView
 *              android:id="@+id/vdms_player_view"
 *              android:layout_width="match_parent"
 *              android:layout_height="wrap_content">
 *      </com.dratemex.mobile.client.android.player.ui.PlayerView>
 *
 *  You can also add your own controls within the surface using the following technique:
 *
 *      <com.dratemex.mobile.client.android.player.ui.PlayerView
 *              android:id="@+id/vdms_player_view"
 *              android:layout_width="match_parent"
 *              android:layout_height="wrap_content">
 *          <ControlsLayout>
 *              <my_controls_play_button>
 *              <my_controls_timeline>
 *          </ControlsLayout>
 *      </com.dratemex.mobile.client.android.player.ui.PlayerView>
 *
 *  You can create your own Behaviors as described in the documentation for {@link PlayerViewBehavior}
 */
open class PlayerView : FrameLayout, AdViewProvider {
    companion object {
        private const val TAG = "PlayerView"
        private const val Default_Opss_Enable_Threshold_Seconds = 3
        const val VIEW_VISIBLE_PERCENT_NOT_AVAILABLE = -1.0f

        private val DEFAULT_PLAYBACK_USECASE : PlaybackUseCase = PlaybackUseCase.VIDEO

        private const val BUNDLE_KEY_BEHAVIOR_DATA = "BEHAVIOR_DATA"
        private const val BUNDLE_KEY_SUPER = "SUPER"
        private const val MEDIA_VOLUME_CHANGE_ACTION = "android.media.VOLUME_CHANGED_ACTION"
    }

    private var maxBitrate: Int = 0
    var playerViewBehavior: PlayerViewBehavior? = null
        set(value) {
            // Unbinds the previous behavior before replacing it so it stops driving the old
            // player.
            field?.bind(null)
            field = value
        }
    private var localPlayerViewEventListener: LocalPlayerViewEventListener? = null
    private var isOPSSEnabled: Boolean = false

    var player: VDMSPlayer? = null
        private set

    // hold a reference to the wrapped listener
    private var proxy: OnHierarchyChangeListener? = null

    @IdRes
    private var adViewGroupId: Int = R.id.vdms_exo_ad_overlay
    private var adViewGroup: ViewGroup? = null
    private var adOverlayInfosYahoo: List<AdOverlayInfoEvent.AdOverlayInfoYahoo> = mutableListOf()
    private var adOverlayInfoEventSendOnBind: AdOverlayInfoEvent? = null

    private val volumeChangedReceiver = VolumeChangedReceiver(VolumeChangeHandler())

    private val playerListeners: MutableList<IPlayerControl> = mutableListOf()
    private val vdmsPlayerListener: VDMSPlayerListener.Base = VDMSPlayerListener.Base()
    private var currentOpssOverlay: OPSSView? = null

    private var initializedToMuted: Boolean = false

    /**
     * @param initializeMuted initialize the player to be muted when it gets bound.
     */
    fun setInitializeMuted(initializeMuted: Boolean) {
        this.initializedToMuted = initializeMuted
    }

    /**
     * set to false if the player does not support ads
     */
    var isAdEnabled: Boolean = true

    /**
     * Set the playback use case.  This allows the player to know how to handle / treat
     * certain user interactions in various use cases.
     */
    open var playbackUseCase: PlaybackUseCase = DEFAULT_PLAYBACK_USECASE

    private val onLayoutChangeListener: View.OnLayoutChangeListener =
            ContainerLayoutChangeListener()

    /**
     * Cache policy, read from the cachePolicy attribute.
     */
    var cachePolicy = 0

    private val gestureOutcome: OnGestureOutcome = object : OnGestureOutcome {
        override fun result(outcome: GestureOutcome) {
            when (outcome) {
                GestureOutcome.OPSS -> {
                    showOpss()
                }
                else -> {}
            }
        }
    }

    private val opssEnableGestureListener: OPSSEnableGestureListener =
            OPSSEnableGestureListener(gestureOutcome)

    /**
     * Inflates a PlayerView from layout XML.
     *
     *
     *
     *      <com.dratemex.mobile.client.android.player.ui.PlayerView
     *          android:id="@+id/vdms_player_view"
     *          android:layout_width="match_parent"
     *          android:layout_height="wrap_content"
     *          app:behavior="com.domain.yourapplicaiton.YoutubePlayerViewBehavior">
     *
     *          <!-- you controls here -->
     *
     *      </com.dratemex.mobile.client.android.player.ui.PlayerView>
     *
     *
     *
     * You can specify a custom behavior by specifying its class path:
     *
     *      app:behavior="com.domain.yourapplicaiton.YoutubePlayerViewBehavior"
     *
     * If a package is omitted, the default behavior package will be used as the package.
     *
     * The following list shows the relative paths.
     *
     *      Input:      YoutubePlayerViewBehavior
     *      Output      <default behavior package>.YoutubePlayerViewBehavior
     *
     *      Input:      .YoutubePlayerViewBehavior
     *      Output      com.company.yourapplication.YoutubePlayerViewBehavior
     *
     * If you omit the attribute, DefaultPlayerViewBehavior will be used.
     *
     * @param context the application context in which to retrieve its player view behavior
     */
    @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet? = null, styleRes: Int = 0) : super(
        context, attributeSet, styleRes,
    ) {
        processAttributes(context, attributeSet)
        setupAccessibility()
    }

    /**
     * This constructor skips setupAccessibility, so the content description is only set by the
     * other constructor.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context, attrs, defStyleAttr, defStyleRes,
    ) {
        processAttributes(context, attrs)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Every touch is fed to the two-finger long press detector first; the return value is
        // ignored so normal dispatch is unchanged.
        opssEnableGestureListener.isEventTwoFingerLongPress(event)
        return super.dispatchTouchEvent(event)
    }

    inner class ContainerLayoutChangeListener : OnLayoutChangeListener {
        override fun onLayoutChange(
                v: View,
                l: Int,
                t: Int,
                r: Int,
                b: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int,
        ) {
            val displayMetrics = v.context.resources.displayMetrics
            val throughputWidth = displayMetrics.widthPixels
            val throughputHeight = displayMetrics.heightPixels
            val currentWidth = v.width
            val currentHeight = v.height
            val oldBounds = Rect(oldLeft, oldTop, oldRight, oldBottom)
            val newBounds = Rect(l, t, r, b)
            val currentPlayer = player

            if (currentPlayer != null) {
                currentPlayer.logEvent(
                        ContainerLayoutChangedEvent(
                                currentPlayer.currentMediaItem,
                                currentPlayer.currentBreakItem,
                                throughputWidth,
                                throughputHeight,
                                currentWidth,
                                currentHeight,
                                oldBounds,
                                newBounds,
                        ),
                )
            }
        }
    }

    /**
     * Callback invoked when a player gets bound.
     */
    interface BindListener {
        fun onBind(vdmsPlayer: VDMSPlayer?)
    }

    private fun processAttributes(context: Context, attrs: AttributeSet?) {
        // Add this listener so that we intercept calls into our interface,
        // but there's a hook here to let users set their own.
        super.setOnHierarchyChangeListener(PlayerViewHierarchyListener(this))

        // provide a default id if it's not provided in the markup.
        if (id == -1) {
            id = R.id.vdms_player_view
        }

        val a: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.PlayerView)

        try {
            val behaviorClassName = a.getString(R.styleable.PlayerView_behavior)
            playerViewBehavior = createBehavior(context, attrs, behaviorClassName)
            cachePolicy = a.getInt(R.styleable.PlayerView_cachePolicy, 0)

            // Threshold is read in seconds and converted; the default of 3 becomes 3000 ms.
            val thresholdSeconds =
                a.getInt(
                    R.styleable.PlayerView_opssEnableThresholdSeconds,
                    Default_Opss_Enable_Threshold_Seconds,
                )
            opssEnableGestureListener.twoFingerLongPressThreshold =
                TimeUnit.SECONDS.toMillis(
                    thresholdSeconds.toLong(),
                )

            isAdEnabled = a.getBoolean(R.styleable.PlayerView_adEnable, true)
        } finally {
            a.recycle()
        }
    }

    /**
     * Sets the screen to which you can bind a [VDMSPlayer], so that the player can render content to the target.
     *
     * @param aplayer the [VDMSPlayer] to bind.
     */
    open fun bind(aplayer: VDMSPlayer?) {
        bind(aplayer, null)
    }

    fun setAdViewGroupId(@IdRes adViewGroupId: Int) {
        this.adViewGroupId = adViewGroupId
    }

    fun getSaveState(): VDMSPlayerStateSnapshot? = playerViewBehavior?.getSaveState()

    internal fun onAttachedToWindowTesting() {
        onAttachedToWindow()
    }

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Must be paired with the unregister in onDetachedFromWindow; unregistering a receiver
        // that was never registered throws.
        context.registerReceiver(volumeChangedReceiver, IntentFilter(MEDIA_VOLUME_CHANGE_ACTION))
        playerViewBehavior?.onAttachedToWindow()
        addOnLayoutChangeListener(onLayoutChangeListener)
        // A new internal listener is created on each attach and dropped on detach, so attach and
        // detach must stay paired.
        registerInternalListener()
    }

    internal fun onDetachedFromWindowTesting() {
        onDetachedFromWindow()
    }

    public override fun onDetachedFromWindow() {
        // always call super first!!!
        super.onDetachedFromWindow()
        context.unregisterReceiver(volumeChangedReceiver)
        playerViewBehavior?.onDetachedFromWindow()
        removeOpss()
        removeOnLayoutChangeListener(onLayoutChangeListener)
        localPlayerViewEventListener?.let { removePlayerViewEventListener(it) }
        localPlayerViewEventListener = null
    }

    public override fun onFinishInflate() {
        super.onFinishInflate()
        initAds()
    }

    /**
     * Sets the max bitrate used by the player
     * @param bitrate Bitrate in bits per second.
     */
    fun setMaxBitrate(bitrate: Int) {
        maxBitrate = bitrate
        player?.setMaxBitrate(bitrate)
    }

    /**
     * Binds both a Player and an existing save state to an existing PlayerView for rendering.
     *
     * @param aPlayer the [VDMSPlayer] to render. Optional.
     * @param saveState the saved state of the player to be bound to the view. Optional.
     */
    fun bind(aPlayer: VDMSPlayer?, saveState: VDMSPlayerStateSnapshot?) {
        // The listener is moved off the old player first so events from it stop before the new one
        // is stored.
        val oldPlayer = player
        oldPlayer?.removeVDMSPlayerListener(vdmsPlayerListener)
        player = aPlayer

        leaveBindBreadcrumb(oldPlayer, aPlayer)

        // When the current item already had a user mute interaction, the muted-start request only
        // stands if the player is already near silent (below 0.01); otherwise the user's choice
        // wins.
        player?.also { playingPlayerInstance ->
            playingPlayerInstance.currentMediaItem?.also {
                if (MediaItemInteractionUtil.hasUserMuteInteraction(it)) {
                    initializedToMuted =
                        initializedToMuted && playingPlayerInstance.audioLevel < 0.01f
                }
            }

            // A muted player is forced to full volume unless muted start was requested, so binding
            // never leaves a player silently muted by accident.
            if (playingPlayerInstance.isMuted) {
                playingPlayerInstance.audioLevel = if (initializedToMuted) 0f else 1f
            } else {
                // An unmuted player keeps its level unless muted start was requested, in which
                // case it drops to 0.
                playingPlayerInstance.audioLevel =
                    if (initializedToMuted) 0f
                    else playingPlayerInstance.audioLevel
            }
            setupOpssDynamicInformation(playingPlayerInstance)

            // 0 or below means no cap was set, so the player's own limit is left alone.
            if (maxBitrate > 0) {
                playingPlayerInstance.setMaxBitrate(maxBitrate)
            }

            player?.addVDMSPlayerListener(vdmsPlayerListener)
        }

        if (null != playerViewBehavior) {
            playerViewBehavior?.bind(aPlayer)
        }

        // Walks the whole child tree and also installs hierarchy listeners so children added later
        // get the player too.
        attachPlayerToChildren(this, aPlayer)

        for (object_ in playerListeners) {
            object_.bind(aPlayer)
        }

        // Ad overlay infos set before any player was bound are sent once here and then cleared.
        if (null != aPlayer) {
            aPlayer.setAdViewProvider(this)
            aPlayer.mayCancelAd()
            saveState?.also {
                aPlayer.restorePlayerState(it)
            }
            val event = ContainerViewChangedEvent(this)
            aPlayer.logEvent(event)
            adOverlayInfoEventSendOnBind?.let {
                aPlayer.logEvent(it)
                adOverlayInfoEventSendOnBind = null
            }
        }
    }

    /**
     * Recursive; every nested ViewGroup gets its own hierarchy listener so additions at any depth
     * are bound.
     */
    private fun attachPlayerToChildren(vg: ViewGroup, player: VDMSPlayer?) {
        val count = vg.childCount

        for (i in 0 until count) {
            val child = vg.getChildAt(i)

            if (child is IPlayerControl) {
                (child as IPlayerControl).bind(player)
            }

            if (child is ViewGroup) {
                val childVg = child

                childVg.setOnHierarchyChangeListener(PlayerViewHierarchyListener(this))

                attachPlayerToChildren(childVg, player)
            }
        }
    }

    /**
     * Holds the view weakly so child groups' listeners do not keep the PlayerView alive.
     */
    class PlayerViewHierarchyListener(pv: PlayerView) : OnHierarchyChangeListener {
        private val viewRef: WeakReference<PlayerView> = WeakReference(pv)

        override fun onChildViewAdded(parent: View, child: View) {
            viewRef.get()?.apply {
                // Added children get the current player; removed ones are bound to null and lose
                // their listener, then the caller's listener is called.
                bindPlayer(child, player, true)
                proxy?.onChildViewAdded(parent, child)
            }
        }

        override fun onChildViewRemoved(parent: View, child: View) {
            viewRef.get()?.apply {
                bindPlayer(child, null, false)
                proxy?.onChildViewRemoved(parent, child)
            }
        }
    }

    private fun bindPlayer(v: View, aplayer: VDMSPlayer?, addListener: Boolean) {
        if (v is ViewGroup) {
            v.setOnHierarchyChangeListener(
                if (addListener) PlayerViewHierarchyListener(this) else null,
            )

            attachPlayerToChildren(v, aplayer)
        }

        if (v is IPlayerControl) {
            (v as IPlayerControl).bind(aplayer)
        }
    }

    /**
     * Stored as proxy and called after the internal binding; the real listener on this view is
     * always the internal one.
     */
    override fun setOnHierarchyChangeListener(listener: OnHierarchyChangeListener) {
        proxy = listener
    }

    /**
     * Searches direct children only, not nested groups.
     */
    private fun findVideoSurfaceLayout(viewGroup: ViewGroup): VideoSurfaceLayout? {
        for (i in 0 until viewGroup.childCount) {
            val view = viewGroup.getChildAt(i)
            if (view is VideoSurfaceLayout) {
                return view
            }
        }
        return null
    }

    private fun initAds() {
        if (!isAdEnabled) {
            return
        }

        try {
            // Inflates the ad layout only if no ad overlay exists yet, so a layout that already
            // provides one is kept.
            if (findViewById<FrameLayout>(R.id.vdms_exo_ad_overlay) == null) {
                val videoSurfaceLayout = findVideoSurfaceLayout(this)
                if (videoSurfaceLayout != null) {
                    val view =
                        LayoutInflater.from(context).inflate(R.layout.video_ad_layout, null)
                    videoSurfaceLayout.addView(view)
                }
            }

            setAdOverlayInfosYahoo(setAdOverlayInfos(this))

        } catch ( e: Exception) {
            // No ads view added
        }

    }

    /**
     * clears out the current media source
     */
    open fun clearMediaSource() {
        playerViewBehavior?.clearMedia()
    }

    /**
     * Asks the behavior to recreate its player.
     */
    fun recreatePlayer() {
        playerViewBehavior?.recreatePlayer()
    }

    /**
     * In case you'd like to append a new piece of content at the end
     * of the current queue, invoke this function.
     *
     * @param newMediaItems a collection of new media items to associate with the player
     */
    fun addMediaSources(newMediaItems: List<com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem<*, *, *, *, *, *>>) {
        playerViewBehavior?.addedMediaSources(newMediaItems)
    }

    /**
     * In order to set up a video to play on the player screen, provide the video URL / data source
     * that you want to associate with this [VDMSPlayer] instance.
     *
     * @param dataSource the url to set
     */
    fun setUrl(dataSource: String?) {
        setMediaSource(DefaultMediaItem(dataSource, "vod"))
    }

    /**
     * Set the list of media items to play.
     *
     * @param mediaItems video to set
     */
    fun setMediaSource(mediaItems: List<com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem<*, *, *, *, *, *>>) {
        playerViewBehavior?.setMedia(ArrayList(mediaItems))
    }

    /**
     * Set the media item to play.
     *
     * @param mediaItem video to set
     */
    fun setMediaSource(
        mediaItem: com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem<*, *, *, *, *, *>,
    ) {
        setMediaSource(mutableListOf(mediaItem))
    }

    fun setupAdOverlayInfos() {
        val purposes = setAdOverlayInfos(this)

        setAdOverlayInfosYahoo(purposes)
    }

    /**
     * Stores the given ad overlay infos and logs them to the bound player,
     * or keeps the event until a player gets bound.
     */
    open fun setAdOverlayInfosYahoo(yahooInfos: List<AdOverlayInfoEvent.AdOverlayInfoYahoo>) {
        adOverlayInfosYahoo = yahooInfos
        // The list is copied into the event so later changes to the stored list do not alter it.
        val event = AdOverlayInfoEvent(ArrayList(adOverlayInfosYahoo))
        val currentPlayer = player
        if (currentPlayer != null) {
            currentPlayer.logEvent(event)
            adOverlayInfoEventSendOnBind = null
            return
        }
        // Only the latest event is kept; earlier pending ones are replaced.
        adOverlayInfoEventSendOnBind = event
    }

    fun appendAdOverlayInfosYahoo(newYahooInfos: List<AdOverlayInfoEvent.AdOverlayInfoYahoo>) {
        setAdOverlayInfosYahoo(adOverlayInfosYahoo + newYahooInfos)
    }

    /**
     * Asks the preload capable controls inside this view to preload the given media item.
     *
     * @param mediaItem The media item to be preloaded.
     */
    open fun preload(
        mediaItem: com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem<*, *, *, *, *, *>?,
    ) {
        preloadInternal(this, mediaItem)
    }

    private fun preloadInternal(
        vg: ViewGroup,
        mediaItem: com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem<*, *, *, *, *, *>?,
    ) {
        val count = vg.childCount

        for (i in 0 until count) {
            val child = vg.getChildAt(i)

            if (child is IPreloadPlayerControl) {
                (child as IPreloadPlayerControl).preload(mediaItem)
            }

            if (child is ViewGroup) {
                preloadInternal(child, mediaItem)
            }
        }
    }

    /**
     * Plays the video shown in the PlayerView.
     */
    fun play() {
        player?.play()
    }

    /**
     * Seeks the video shown in the PlayerView to the specified time position.
     *
     * @param timeMillis the time to seek to, in milliseconds.
     */
    fun seek(timeMillis: Long) {
        player?.seek(timeMillis)
    }

    /**
     * Pauses the video shown in the PlayerView.
     */
    fun pause() {
        player?.pause()
    }

    /**
     * sets the volume level for the video shown
     *
     * @param volume the volume level
     */
    fun setVolume(volume: Float) {
        player?.audioLevel = volume
    }

    /**
     * returns the current volume level
     *
     * @return Float - returns the volume level on a scale of 0.0 to 1.0
     */
    fun getVolume(): Float =
        player?.audioLevel ?: 0.0f

    /**
     * returns the mute status
     *
     * @return Boolean - returns the mute status
     */
    fun isMuted(): Boolean = player?.isMuted ?: false

    /**
     * Collects the ad overlay infos of the IMA ad controls found inside the given view group.
     */
    open fun setAdOverlayInfos(viewGroup: ViewGroup): ArrayList<AdOverlayInfoEvent.AdOverlayInfoYahoo> {
        val adOverlayInfos = ArrayList<AdOverlayInfoEvent.AdOverlayInfoYahoo>()
        try {
            for (i in 0 until viewGroup.childCount) {
                val view = viewGroup.getChildAt(i)
                when (view.id) {
                    R.id.ima_ad_play_pause ->
                        adOverlayInfos.add(
                            AdOverlayInfoEvent.AdOverlayInfoYahoo(
                                view,
                                AdOverlayInfoEvent.Purpose.PURPOSE_CONTROLS,
                                "ima overlay play pause",
                            ),
                        )

                    R.id.ima_ad_mute_control ->
                        adOverlayInfos.add(
                            AdOverlayInfoEvent.AdOverlayInfoYahoo(
                                view,
                                AdOverlayInfoEvent.Purpose.PURPOSE_CONTROLS,
                                "ima overlay mute",
                            ),
                        )

                    R.id.ima_ad_player_controls ->
                        adOverlayInfos.add(
                            AdOverlayInfoEvent.AdOverlayInfoYahoo(
                                view,
                                AdOverlayInfoEvent.Purpose.PURPOSE_CONTROLS,
                                "ima overlay controls",
                            ),
                        )
                }

                if (view is ViewGroup) {
                    adOverlayInfos.addAll(setAdOverlayInfos(view))
                }
            }
        } catch (e: Exception) {
            TinyLoggerBase.logE(TAG, "problem in populating adoverlay info ${e.message}")
        }

        return adOverlayInfos
    }

    fun getPlayerId(): String? = player?.playerId ?: getSaveState()?.id

    fun addPlayerViewEventListener(aListener: PlayerViewEventListener) {
        addPlayerListener(aListener)
        vdmsPlayerListener.registerListener(aListener)
    }

    fun removePlayerViewEventListener(aListener: PlayerViewEventListener) {
        removePlayerListener(aListener)
        vdmsPlayerListener.unregisterListener(aListener)
    }

    fun setAdViewGroup(anAdViewGroup: ViewGroup?) {
        adViewGroup = anAdViewGroup
    }

    @SuppressLint("CustomViewStyleable")
    fun createBehavior(
        context: Context?,
        attrs: AttributeSet?,
        behaviorClsName: String?,
    ): PlayerViewBehavior {
        val packagePrefix: String = PlayerViewInflater.PACKAGE_NAME
        val behaviorClassName: String
        var constructor: Constructor<*>?
        val behavior: PlayerViewBehavior

        if (TextUtils.isEmpty(behaviorClsName)) {
            behavior = DefaultPlayerViewBehavior(this, attrs)
        } else {
            behaviorClassName = behaviorClsName!!
            val fullClassName: String =
                if (behaviorClassName.startsWith(".")) {
                    context!!.packageName + behaviorClassName
                } else if (behaviorClassName.indexOf('.') >= 0) {
                    // if the class name contains dot char, then it's a full class name
                    behaviorClassName
                } else {
                    if (!TextUtils.isEmpty(packagePrefix)) {
                        packagePrefix + '.' + behaviorClassName
                    } else {
                        behaviorClassName
                    }
                }

            try {
                // check if we get it already from constructor cache
                val cache: ThreadLocal<MutableMap<String, Constructor<*>>> =
                    PlayerViewInflater.CONSTRUCTOR_CACHE
                var constructorMap: MutableMap<String, Constructor<*>>? = cache.get()

                if (constructorMap == null) {
                    constructorMap = HashMap()
                    cache.set(constructorMap)
                }

                constructor = constructorMap[fullClassName]

                if (constructor == null) {
                    val clazz: Class<*> =
                        Class.forName(fullClassName, true, context!!.classLoader)
                    constructor =
                        clazz.getConstructor(*PlayerViewInflater.CONSTRUCTOR_SIGNATURE)
                    constructor.isAccessible = true
                    constructorMap[fullClassName] = constructor
                }
                // The behavior class must have the constructor matching CONSTRUCTOR_SIGNATURE and
                // take (this view, attrs); any failure is rethrown as RuntimeException naming the
                // class.
                behavior = constructor.newInstance(this, attrs) as PlayerViewBehavior
            } catch (e: Exception) {
                throw RuntimeException(
                    "Could not instantiate PlayerViewBehavior subclass $fullClassName",
                    e,
                )
            }
        }
        return behavior
    }

    private fun addPlayerListener(aplayerListener: IPlayerControl) {
        // The listener is bound to the current player right away, which may be null.
        aplayerListener.bind(player)
        playerListeners.add(aplayerListener)
    }

    private fun removePlayerListener(aplayerListener: IPlayerControl) {
        aplayerListener.bind(null)
        playerListeners.remove(aplayerListener)
    }

    override fun getAdOverlayInfos(): List<AdOverlayInfo> {
        val adOverlays: MutableList<AdOverlayInfo> = ArrayList()
        try {
            for (adOverlayInfoYahoo in this.adOverlayInfosYahoo) {
                val builder =
                    AdOverlayInfo.Builder(
                        adOverlayInfoYahoo.view,
                        adOverlayInfoYahoo.purpose.purpose,
                    )
                builder.setDetailedReason(
                    adOverlayInfoYahoo.reasonDetail,
                )
                val adOverlay = builder.build()
                adOverlays.add(adOverlay)
            }
        } catch (e: Exception) {
            TinyLoggerBase.logE(TAG, "problem in getting adOverlayInfos ${e.message}")
        }
        return adOverlays
    }

    override fun getAdViewGroup(): ViewGroup? {
        // Looked up lazily and cached; -1 disables the lookup.
        if (null == adViewGroup && adViewGroupId != -1) {
            adViewGroup = findViewById(adViewGroupId)
        }

        if (null == adViewGroup) {
            TinyLoggerBase.logE(TAG, "adViewGroup is null")
        }
        return adViewGroup
    }

    fun showOpss() {
        if (isOpssInitialized()) {
            currentOpssOverlay?.onShow()
        }
    }

    private fun removeOpss() {
        if (isOpssInitialized()) {
            // Hides before release so the debug overlay flag is cleared too.
            if (isOpssVisible()) hideOpss()
            releaseOpss()
        }
    }

    private fun hideOpss() {
        currentOpssOverlay?.let {
            it.onHide()
            DebugOverlayShowHelper.setShouldShowOverlay(false)
        }
    }

    open fun setupOpssDynamicInformation(player: VDMSPlayer?) {
        // Needs initializeOpss first and a player with a current media item; otherwise nothing is
        // shown.
        if (isOpssInitialized().not() || player == null) return

        if (player.currentMediaItem != null) {
            currentOpssOverlay?.attachToVDMSPlayer(player)
            currentOpssOverlay?.onInitialValues(
                player.currentObservedBitRateBps,
                player.currentIndicatedBitRateBps,
                player.bufferedDurationMs,
                player.currentMediaItem,
            )
        }
    }

    open fun getCanVideoPlayBasedOnCurrentNetwork(): Boolean {
        val playerViewBehavior = playerViewBehavior
        if (playerViewBehavior is BasicPlayerViewBehavior) {
            return playerViewBehavior.getCanVideoPlayBasedOnNetworkRule()
        }
        return false
    }

    open fun getViewPercentVisible(): Float {
        val playerViewBehavior = playerViewBehavior

        if (playerViewBehavior is BasicPlayerViewBehavior) {
            return playerViewBehavior.visibilityPercentage
        } else {
            return VIEW_VISIBLE_PERCENT_NOT_AVAILABLE
        }
    }

    val currentTimeMS: Long?
        get() = player?.currentPositionMs

    open val isCurrentlyInPip: Boolean
        get() {
            ActivityUtil.scanForActivity(context)?.apply {
                return isInPictureInPictureMode
            }
            return false
        }

    @OptIn(UnstableApi::class)
    private fun handleVolumeKeyPressIfVideoIsMuted() {
        // if handling Volume Key Press Enabled, If media is muted, unmute it
        if (PlayerConfig.DEFAULT.handlingVolumeKeyPress) {
            // Only unmutes when the player is playing, so volume keys during pause leave mute
            // alone.
            if (isMuted() && (player?.engineState?.inPlayingState() == true)) {
                player?.audioLevel = 1f
            }
        }
    }

    fun jumpToVideo(
        position: Int,
        initialPlaybackPosition: Long,
    ): JumpToVideoStatus =
        player?.jumpToVideo(position, initialPlaybackPosition)
            ?: JumpToVideoStatus(false, JumpToVideoStatus.StatusDetail.PLAYER_FAILS_TO_JUMP)

    open fun setupAccessibility() {
        UIAccessibilityUtil.setContentDescriptionVideoPlayerView(this)
    }

    fun logEvent(event: TelemetryEvent?) {
        player?.logEvent(event)
    }

    private fun isOpssVisible() = currentOpssOverlay?.isVisible() ?: false

    private fun isOpssInitialized(): Boolean = currentOpssOverlay != null

    fun initializeOpss(isOPSSEnabled: Boolean) {
        currentOpssOverlay = OPSSFactory().getOPSSOverlay(isOPSSEnabled)
        currentOpssOverlay?.enable(context)
        this.isOPSSEnabled = isOPSSEnabled
    }

    fun setOPSSPlayerConfigText(informationList: Map<String, Any>) {
        currentOpssOverlay?.setStaticText(OPSSInfoType.PLAYER_CONFIG, informationList)
    }

    fun setOPSSContextConfigText(informationList: Map<String, Any>) {
        currentOpssOverlay?.setStaticText(OPSSInfoType.CONTEXT_CONFIG, informationList)
    }

    /**
     * The super state and the behavior state are kept under separate keys; onRestoreInstanceState
     * expects this Bundle.
     */
    public override fun onSaveInstanceState(): Parcelable {
        val bundle = Bundle()
        bundle.putParcelable(BUNDLE_KEY_SUPER, super.onSaveInstanceState())

        val behavior = playerViewBehavior
        if (behavior != null) {
            bundle.putParcelable(BUNDLE_KEY_BEHAVIOR_DATA, behavior.onSaveInstanceState())
        }

        return bundle
    }

    public override fun onRestoreInstanceState(state: Parcelable) {
        // Assumes the state was produced by onSaveInstanceState above; any other Parcelable fails
        // the cast.
        val bundle = state as Bundle
        super.onRestoreInstanceState(bundle.getParcelable(BUNDLE_KEY_SUPER))
        val behavior = playerViewBehavior
        if (behavior != null) {
            behavior.onRestoreInstanceState(bundle.getParcelable<Parcelable>(BUNDLE_KEY_BEHAVIOR_DATA)!!)
        }
    }

    fun restoreSaveState(snapshot: VDMSPlayerStateSnapshot) {
        playerViewBehavior?.restoreSaveState(snapshot)
    }

    fun fragmentPaused() {
        playerViewBehavior?.fragmentPaused()
    }

    fun fragmentResumed() {
        playerViewBehavior?.fragmentResumed()
    }

    /**
     * Shows and disables auto hide behavior from the Controls attached to this PlayerView.
     * @param indefinite set to true if you want the controls to stay visible and not respect the time out
     */
    fun showControls(indefinite: Boolean) {
        WindowUtils.findChildViews(ControlsLayout::class.java, this).forEach {
            it.setIndefinite(indefinite)
            it.showControls(false)
        }
    }

    /**
     * Shows and disables auto hide behavior from the Controls attached to this PlayerView.
     * @param indefinite set to true if you want the controls to stay visible and not respect the time out
     * @param contentType is the specified content type filter
     */
    fun showControls(indefinite: Boolean, contentType: Int) {
        WindowUtils.findChildViews(ControlsLayout::class.java, this).forEach {
            if (it.contentType == contentType) {
                it.setIndefinite(indefinite)
                it.showControls(false)
            }
        }
    }

    /**
     * Hides the Controls attached to this PlayerView.
     */
    fun hideControls() {
        WindowUtils.findChildViews(ControlsLayout::class.java, this).forEach {
            it.setIndefinite(false)
            it.hideControls(false)
        }
    }

    /**
     * Hides the Controls attached to this PlayerView.
     * @param contentType is the specified content type filter
     */
    fun hideControls(contentType: Int) {
        WindowUtils.findChildViews(ControlsLayout::class.java, this).forEach {
            if (it.contentType == contentType) {
                it.setIndefinite(false)
                it.hideControls(false)
            }
        }
    }

    private fun registerInternalListener() {
        localPlayerViewEventListener = LocalPlayerViewEventListener(this)
        addPlayerViewEventListener(localPlayerViewEventListener!!)
    }

    private fun leaveBindBreadcrumb(oldPlayer: VDMSPlayer?, player: VDMSPlayer?) {
        try {
            leaveBindBreadcrumbInTry(oldPlayer, player)
        } catch (e: Exception) {
            TinyLoggerBase.logBreadcrumbWithTag(BreadcrumbWithTag(TAG, "could not create bind breadcrumb in $TAG ${e}"))
        }
    }

    private fun leaveBindBreadcrumbInTry(oldPlayer: VDMSPlayer?, player: VDMSPlayer?) {
        val oldInstance = if (oldPlayer == null) BreadcrumbWithTag(TAG, "null player") else oldPlayer.breadcrumbWithTag
        val newInstance = if (player == null) BreadcrumbWithTag(TAG, "null player") else player.breadcrumbWithTag
        TinyLoggerBase.logBreadcrumbWithTag(BreadcrumbWithTag(TAG, "$TAG unbinding $oldInstance binding $newInstance"))
    }

    private fun releaseOpss() {
        currentOpssOverlay?.apply {
            // Detaches from the current player, if any, before release so it stops feeding data.
            player?.apply {
                detachFromVDMSPlayer(this)
            }
            onRelease()
            currentOpssOverlay = null
        }
    }

    fun setPlayerId(playerId: String) {
        playerViewBehavior?.setPlayerId(playerId)
    }

    fun setMuted() {
        player?.audioLevel = 0f
    }

    fun setVisibilityFragment(aFragment: Fragment?) {
        val fragmentRef = if (aFragment != null) java.lang.ref.WeakReference(aFragment) else null
        playerViewBehavior?.setFragmentRef(fragmentRef)
    }

    class LocalPlayerViewEventListener(val playerView: PlayerView) : PlayerViewEventListener {

        /**
         * Every play start is logged as windowed mode; picture in picture is logged only on first
         * frame.
         */
        override fun onPlaying() {
            val event = ExperienceUpdateEvent(
                ExperienceUpdateEvent.ExperienceMode.WINDOWED_EXP_MODE.mode,
                null, null,
            )
            playerView.logEvent(event)
        }

        override fun onRenderedFirstFrame() {
            if (playerView.isCurrentlyInPip) {
                val event = ExperienceUpdateEvent(
                    ExperienceUpdateEvent.ExperienceMode.PIP_EXP_MODE.mode,
                    null, null,
                )
                playerView.logEvent(event)
            }
        }
    }

    inner class VolumeChangeHandler : VolumeChangedReceiver.VolumeChangeListener {
        private var currentVolume: Int = 0
        private val telemetryManager: UiTelemetryManager = UiTelemetryManager()

        /**
         * Starts from the current music stream volume so the first change reports a real previous
         * level.
         */
        init {
            val audioManager =
                context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            audioManager?.apply { currentVolume = getStreamVolume(AudioManager.STREAM_MUSIC) }
        }

        override fun onSystemVolumeChanged(newVolumeLevel: Int) {
            player?.let { player ->
                telemetryManager.logVolumeChange(player, currentVolume, newVolumeLevel)
                handleVolumeKeyPressIfVideoIsMuted()
            }
            // Updated even without a player so the next logged change starts from the right level.
            currentVolume = newVolumeLevel
        }
    }
}
