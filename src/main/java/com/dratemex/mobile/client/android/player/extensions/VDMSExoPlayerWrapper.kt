/*
 * Wraps a single ExoPlayer behind the ExoPlayer interface, so the rest of the client can hold this
 * type while the wrapped player does the work. Almost every override is a one-line pass-through to
 * the private obj reference, which is the player passed in or built when the wrapper is
 * constructed. Deprecated window-based names such as hasNext, next and seekToPreviousWindow are
 * routed to their media-item counterparts. Two members do work of their own:
 * getRelativePeriodIndex derives a period index within the current window from the timeline, and
 * setVideoSurfaces picks one surface from an array, with setVideoSurface routed through it. Those
 * two read the public exoPlayer property rather than obj, so both references must keep pointing at
 * the same player for all calls to reach one instance.
 */
package com.dratemex.mobile.client.android.player.extensions

import androidx.media3.exoplayer.CodecParametersChangeListener
import androidx.media3.exoplayer.CodecParameters
import androidx.media3.exoplayer.ScrubbingModeParameters
import android.content.Context
import android.media.AudioDeviceInfo
import android.os.Build
import android.os.Looper
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.TextureView

import androidx.annotation.FloatRange
import androidx.annotation.IntRange
import androidx.annotation.RequiresApi
import androidx.media3.common.AudioAttributes
import androidx.media3.common.AuxEffectInfo
import androidx.media3.common.C
import androidx.media3.common.DeviceInfo
import androidx.media3.common.Effect
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.PriorityTaskManager
import androidx.media3.common.Timeline
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.CueGroup
import androidx.media3.common.util.Clock
import androidx.media3.common.util.Size
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.TransferListener
import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.LoadControl
import androidx.media3.exoplayer.PlayerMessage
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.RenderersFactory
import androidx.media3.exoplayer.SeekParameters
import androidx.media3.exoplayer.analytics.AnalyticsCollector
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.image.ImageOutput
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ShuffleOrder
import androidx.media3.exoplayer.source.TrackGroupArray
import androidx.media3.exoplayer.trackselection.TrackSelectionArray
import androidx.media3.exoplayer.trackselection.TrackSelector
import androidx.media3.exoplayer.video.VideoFrameMetadataListener
import androidx.media3.exoplayer.video.spherical.CameraMotionListener

import com.dratemex.mobile.client.android.InternalApi

/**
 * The class implements ExoPlayer itself, so any code that accepts an ExoPlayer can take the
 * wrapper in its place. Unless a player is passed in, the default for exoPlayer is an
 * ExoPlayer.Builder built from context, renderersFactory and mediaSourceFactory. Because exoPlayer
 * is a var, it can be reassigned after construction, while obj cannot.
 */
@Suppress("TooManyFunctions")
@UnstableApi
@InternalApi
class VDMSExoPlayerWrapper(context: Context,
                           renderersFactory: RenderersFactory,
                           trackSelector: TrackSelector,
                           loadControl: LoadControl,
                           bandwidthMeter: TransferListener?,
                           mediaSourceFactory: MediaSource.Factory,
                           var exoPlayer: ExoPlayer =
                               ExoPlayer.Builder(context, renderersFactory,
                                                 mediaSourceFactory).build()) : ExoPlayer
{
    // Holds the value exoPlayer had at construction and is used by nearly all forwarding methods.
    // Reassigning exoPlayer later does not update it. After such a change, calls through obj still
    // reach the first player, while getRelativePeriodIndex and setVideoSurfaces reach the new one.
    private val obj: ExoPlayer = exoPlayer

    // The argument-less device-volume calls are the deprecated forms. The overloads that take
    // flags further down forward the same requests with flags supplied by the caller.
    @Deprecated("Deprecated in Java")
    override fun decreaseDeviceVolume() {
        obj.decreaseDeviceVolume()
    }

    // Returns null while the wrapped player holds no error.
    override fun getPlayerError(): ExoPlaybackException? {
        return obj.playerError
    }

    @Deprecated("Deprecated in Java")
    override fun increaseDeviceVolume() {
        obj.increaseDeviceVolume()
    }

    // Starts loading whatever playlist is already set on the wrapped player. Set media items or
    // sources first, because this form of prepare takes no media of its own.
    override fun prepare() {
        obj.prepare()
    }

    // Seeks to positionMs inside the item at mediaItemIndex of the wrapped player's playlist. The
    // one-argument seekTo further down stays within the current item.
    override fun seekTo(mediaItemIndex: Int, positionMs: Long) {
        obj.seekTo(mediaItemIndex, positionMs)
    }

    override fun seekToDefaultPosition() {
        obj.seekToDefaultPosition()
    }

    @Deprecated("Deprecated in Java")
    override fun setDeviceMuted(muted: Boolean) {
        obj.setDeviceMuted(muted)
    }

    // Assigning the Kotlin property deviceVolume calls the wrapped player's single-argument
    // setDeviceVolume, the deprecated form without flags. The annotation keeps volume at zero or
    // above.
    @Deprecated("Deprecated in Java")
    override fun setDeviceVolume(
        @IntRange(from = 0) volume: Int
    ) {
        obj.deviceVolume = volume
    }

    // Setting items or sources replaces the whole playlist of the wrapped player. The add methods
    // below append or insert instead.
    override fun setMediaItem(mediaItem: MediaItem) {
        obj.setMediaItem(mediaItem)
    }

    override fun setMediaItems(mediaItems: List<MediaItem>) {
        obj.setMediaItems(mediaItems)
    }

    // MediaSource variants hand fully built sources to the player. MediaItem variants leave source
    // creation to the player's media source factory; for the default player, that is the
    // mediaSourceFactory given to this constructor.
    @UnstableApi
    override fun setMediaSource(mediaSource: MediaSource) {
        obj.setMediaSource(mediaSource)
    }

    @UnstableApi
    override fun setMediaSources(mediaSources: List<MediaSource>) {
        obj.setMediaSources(mediaSources)
    }

    override fun addMediaItem(mediaItem: MediaItem) {
        obj.addMediaItem(mediaItem)
    }

    // index is a playlist position in the wrapped player, and the item is inserted before whatever
    // currently sits at that position.
    override fun addMediaItem(index: Int, mediaItem: MediaItem) {
        obj.addMediaItem(index, mediaItem)
    }

    override fun addMediaItems(mediaItems: List<MediaItem>) {
        obj.addMediaItems(mediaItems)
    }

    override fun addMediaItems(index: Int, mediaItems: List<MediaItem>) {
        obj.addMediaItems(index, mediaItems)
    }

    @UnstableApi
    override fun addMediaSource(mediaSource: MediaSource) {
        obj.addMediaSource(mediaSource)
    }

    @UnstableApi
    override fun addMediaSource(index: Int, mediaSource: MediaSource) {
        obj.addMediaSource(index, mediaSource)
    }

    @UnstableApi
    override fun addMediaSources(mediaSources: List<MediaSource>) {
        obj.addMediaSources(mediaSources)
    }

    @UnstableApi
    override fun addMediaSources(index: Int, mediaSources: List<MediaSource>) {
        obj.addMediaSources(index, mediaSources)
    }

    // With no argument, this detaches whatever video output is set. The overload below that takes
    // a surface clears only when that surface is the one currently set.
    override fun clearVideoSurface() {
        obj.clearVideoSurface()
    }

    override fun clearVideoSurface(surface: Surface?) {
        obj.clearVideoSurface(surface)
    }

    // flags are passed unchanged to the wrapped player, which applies them to the device volume
    // request.
    override fun decreaseDeviceVolume(flags: Int) {
        obj.decreaseDeviceVolume(flags)
    }

    override fun increaseDeviceVolume(flags: Int) {
        obj.increaseDeviceVolume(flags)
    }

    // The deprecated prepare with a source both sets a single source and prepares. The
    // three-argument form also lets the caller choose whether position and state are reset.
    @Deprecated("Deprecated in Java")
    @UnstableApi
    override fun prepare(mediaSource: MediaSource) {
        obj.prepare(mediaSource)
    }

    override fun seekTo(positionMs: Long) {
        obj.seekTo(positionMs)
    }

    override fun seekToDefaultPosition(mediaItemIndex: Int) {
        obj.seekToDefaultPosition(mediaItemIndex)
    }

    override fun setDeviceMuted(muted: Boolean, flags: Int) {
        obj.setDeviceMuted(muted, flags)
    }

    override fun setDeviceVolume(@IntRange(from = 0) volume: Int, flags: Int) {
        obj.setDeviceVolume(volume, flags)
    }

    override fun setMediaItem(mediaItem: MediaItem, startPositionMs: Long) {
        obj.setMediaItem(mediaItem, startPositionMs)
    }

    // startWindowIndex and startPositionMs choose where playback begins in the new list. For
    // example, a list of three items with startWindowIndex 1 and startPositionMs 5000 starts five
    // seconds into the second item.
    override fun setMediaItems(mediaItems: List<MediaItem>, startWindowIndex: Int, startPositionMs: Long) {
        obj.setMediaItems(mediaItems, startWindowIndex, startPositionMs)
    }

    @UnstableApi
    override fun setMediaSource(mediaSource: MediaSource, startPositionMs: Long) {
        obj.setMediaSource(mediaSource, startPositionMs)
    }

    @UnstableApi
    override fun setMediaSources(mediaSources: List<MediaSource>, startWindowIndex: Int, startPositionMs: Long) {
        obj.setMediaSources(mediaSources, startWindowIndex, startPositionMs)
    }

    @Deprecated("Deprecated in Java")
    @UnstableApi
    override fun prepare(mediaSource: MediaSource, resetPosition: Boolean, resetState: Boolean) {
        obj.prepare(mediaSource, resetPosition, resetState)
    }

    // With resetPosition true, the new media starts at its default position. With false, the
    // current item index and position are kept.
    override fun setMediaItem(mediaItem: MediaItem, resetPosition: Boolean) {
        obj.setMediaItem(mediaItem, resetPosition)
    }

    override fun setMediaItems(mediaItems: List<MediaItem>, resetPosition: Boolean) {
        obj.setMediaItems(mediaItems, resetPosition)
    }

    @UnstableApi
    override fun setMediaSource(mediaSource: MediaSource, resetPosition: Boolean) {
        obj.setMediaSource(mediaSource, resetPosition)
    }

    @UnstableApi
    override fun setMediaSources(mediaSources: List<MediaSource>, resetPosition: Boolean) {
        obj.setMediaSources(mediaSources, resetPosition)
    }

    // Analytics listeners are registered on the wrapped player, so they observe that player
    // directly. removeAnalyticsListener must be given the same instance to unregister one.
    override fun addAnalyticsListener(listener: AnalyticsListener) {
        obj.addAnalyticsListener(listener)
    }

    @UnstableApi
    override fun addAudioOffloadListener(listener: ExoPlayer.AudioOffloadListener) {
        obj.addAudioOffloadListener(listener)
    }

    // Player listeners are held by the wrapped player and are removed through removeListener with
    // the same instance.
    override fun addListener(listener: Player.Listener) {
        obj.addListener(listener)
    }

    override fun canAdvertiseSession(): Boolean {
        return obj.canAdvertiseSession()
    }

    @UnstableApi
    override fun clearAuxEffectInfo() {
        obj.clearAuxEffectInfo()
    }

    @UnstableApi
    override fun clearCameraMotionListener(listener: CameraMotionListener) {
        obj.clearCameraMotionListener(listener)
    }

    override fun clearMediaItems() {
        obj.clearMediaItems()
    }

    @UnstableApi
    override fun clearVideoFrameMetadataListener(listener: VideoFrameMetadataListener) {
        obj.clearVideoFrameMetadataListener(listener)
    }

    override fun clearVideoSurfaceHolder(surfaceHolder: SurfaceHolder?) {
        obj.clearVideoSurfaceHolder(surfaceHolder)
    }

    override fun clearVideoSurfaceView(surfaceView: SurfaceView?) {
        obj.clearVideoSurfaceView(surfaceView)
    }

    override fun clearVideoTextureView(textureView: TextureView?) {
        obj.clearVideoTextureView(textureView)
    }

    // The message is created on the wrapped player, so target receives it at the time and on the
    // thread configured on the returned PlayerMessage before it is sent.
    @UnstableApi
    override fun createMessage(target: PlayerMessage.Target): PlayerMessage {
        return obj.createMessage(target)
    }

    @UnstableApi
    override fun getAnalyticsCollector(): AnalyticsCollector {
        return obj.analyticsCollector
    }

    // The wrapped player expects calls from this looper's thread. The wrapper adds no thread
    // switching of its own, so calls into it carry the same requirement.
    override fun getApplicationLooper(): Looper {
        return obj.applicationLooper
    }

    override fun getAudioAttributes(): AudioAttributes {
        return obj.audioAttributes
    }


    @UnstableApi
    override fun getAudioDecoderCounters(): DecoderCounters? {
        return obj.audioDecoderCounters
    }

    @UnstableApi
    override fun getAudioFormat(): Format? {
        return obj.audioFormat
    }

    @UnstableApi
    override fun getAudioSessionId(): Int {
        return obj.audioSessionId
    }

    override fun getAvailableCommands(): Player.Commands
    {
        return obj.availableCommands
    }

    // bufferedPercentage is an integer from 0 to 100, computed by the wrapped player from the
    // buffered position against the duration.
    override fun getBufferedPercentage(): Int
    {
        return obj.bufferedPercentage
    }

    override fun getBufferedPosition(): Long
    {
        return obj.bufferedPosition
    }

    @UnstableApi
    override fun getClock(): Clock
    {
        return  obj.clock
    }

    override fun getContentBufferedPosition(): Long {
        return obj.contentBufferedPosition
    }

    override fun getContentDuration(): Long {
        return obj.contentDuration
    }

    override fun getContentPosition(): Long {
        return obj.contentPosition
    }

    // Ad indices come from the wrapped player and are C.INDEX_UNSET while no ad is playing.
    override fun getCurrentAdGroupIndex(): Int {
        return obj.currentAdGroupIndex
    }

    override fun getCurrentAdIndexInAdGroup(): Int {
        return obj.currentAdIndexInAdGroup
    }

    override fun getCurrentCues(): CueGroup {
        return obj.currentCues
    }

    override fun getCurrentLiveOffset(): Long {
        return obj.currentLiveOffset
    }

    // The manifest is typed Any? because its class depends on the media source that produced it.
    // It is null when no manifest is available.
    @UnstableApi
    override fun getCurrentManifest(): Any? {
        return obj.currentManifest
    }

    override fun getCurrentMediaItem(): MediaItem? {
        return obj.currentMediaItem
    }

    override fun getCurrentMediaItemIndex(): Int {
        return obj.currentMediaItemIndex
    }

    override fun getCurrentPeriodIndex(): Int {
        return obj.currentPeriodIndex
    }

    override fun getCurrentPosition(): Long {
        return obj.currentPosition
    }

    override fun getCurrentTimeline(): Timeline {
        return obj.currentTimeline
    }

    // The deprecated track-group and track-selection getters serve the older API. getCurrentTracks
    // below is their non-deprecated counterpart.
    @Deprecated("Deprecated in Java")
    @UnstableApi
    override fun getCurrentTrackGroups(): TrackGroupArray {
        return obj.currentTrackGroups
    }

    @Deprecated("Deprecated in Java")
    @UnstableApi
    override fun getCurrentTrackSelections(): TrackSelectionArray {
        return obj.currentTrackSelections
    }

    override fun getCurrentTracks(): Tracks {
        return obj.currentTracks
    }

    // The window-index getters return the same indices as their media-item-named counterparts on
    // the wrapped player.
    @Deprecated("Deprecated in Java")
    @UnstableApi
    override fun getCurrentWindowIndex(): Int {
        return obj.currentWindowIndex
    }


    override fun getDeviceInfo(): DeviceInfo {
        return obj.deviceInfo
    }

    override fun getDeviceVolume(): Int {
        return obj.deviceVolume
    }

    override fun getDuration(): Long {
        return obj.duration
    }

    override fun getMaxSeekToPreviousPosition(): Long {
        return obj.maxSeekToPreviousPosition
    }

    override fun getMediaItemAt(index: Int): MediaItem {
        return obj.getMediaItemAt(index)
    }

    override fun getMediaItemCount(): Int {
        return obj.mediaItemCount
    }

    override fun getMediaMetadata(): MediaMetadata {
        return obj.mediaMetadata
    }

    override fun getNextMediaItemIndex(): Int {
        return obj.nextMediaItemIndex
    }

    @Deprecated("Deprecated in Java")
    @UnstableApi
    override fun getNextWindowIndex(): Int {
        return obj.nextWindowIndex
    }

    @UnstableApi
    override fun getPauseAtEndOfMediaItems(): Boolean {
        return obj.pauseAtEndOfMediaItems
    }

    override fun getPlayWhenReady(): Boolean {
        return obj.playWhenReady
    }

    // The playback looper is the wrapped player's internal thread, distinct from the application
    // looper above.
    @UnstableApi
    override fun getPlaybackLooper(): Looper {
        return obj.playbackLooper
    }

    override fun getPlaybackParameters(): PlaybackParameters {
        return obj.playbackParameters
    }

    override fun getPlaybackState(): Int {
        return obj.playbackState
    }

    override fun getPlaybackSuppressionReason(): Int {
        return obj.playbackSuppressionReason
    }

    override fun getPlaylistMetadata(): MediaMetadata {
        return obj.playlistMetadata
    }

    @UnstableApi
    override fun getPreloadConfiguration(): ExoPlayer.PreloadConfiguration {
        return obj.preloadConfiguration
    }

    override fun getPreviousMediaItemIndex(): Int {
        return obj.previousMediaItemIndex
    }

    @Deprecated("Deprecated in Java")
    @UnstableApi
    override fun getPreviousWindowIndex(): Int {
        return obj.previousWindowIndex
    }

    // Converts the wrapped player's absolute period index, counted across the whole timeline, into
    // a position within the window that contains that period. It looks up the period, reads its
    // window index, then subtracts that window's first period index. For example, if a window's
    // periods span absolute indices 3 to 6 and the current period is 5, the result is 5 minus 3,
    // which is 2. When the player has no current period, C.INDEX_UNSET is returned unchanged.
    fun getRelativePeriodIndex(): Int {
        val absoluteIndex = exoPlayer.currentPeriodIndex
        // C.INDEX_UNSET is caught here because it does not name a period that getPeriod could look
        // up.
        if (absoluteIndex != C.INDEX_UNSET) {
            val timeline = exoPlayer.currentTimeline
            // Fresh Period and Window objects are filled on each call, so nothing is cached and
            // the result reflects the timeline at the moment of the call.
            val period = timeline.getPeriod(absoluteIndex, Timeline.Period())
            val window = timeline.getWindow(period.windowIndex, Timeline.Window())
            // The result is 0 for the first period of a window, so an item with a single period
            // always yields 0.
            return absoluteIndex - window.firstPeriodIndex
        }
        return C.INDEX_UNSET
    }
    // Renderer indices run from 0 to getRendererCount minus one. getRendererType maps the same
    // index to a C.TRACK_TYPE value.
    @UnstableApi
    override fun getRenderer(index: Int): Renderer {
        return obj.getRenderer(index)
    }

    @UnstableApi
    override fun getRendererCount(): Int {
        return obj.rendererCount
    }

    @UnstableApi
    override fun getRendererType(index: Int): Int {
        return obj.getRendererType(index)
    }

    override fun getRepeatMode(): Int {
        return obj.repeatMode
    }

    override fun getSeekBackIncrement(): Long {
        return obj.seekBackIncrement
    }

    override fun getSeekForwardIncrement(): Long {
        return obj.seekForwardIncrement
    }

    @UnstableApi
    override fun getSeekParameters(): SeekParameters {
        return obj.seekParameters
    }

    override fun getShuffleModeEnabled(): Boolean {
        return obj.shuffleModeEnabled
    }

    @UnstableApi
    override fun getSkipSilenceEnabled(): Boolean {
        return obj.skipSilenceEnabled
    }

    @UnstableApi
    override fun getSurfaceSize(): Size {
        return obj.surfaceSize
    }


    override fun getTotalBufferedDuration(): Long {
        return obj.totalBufferedDuration
    }

    override fun getTrackSelectionParameters(): TrackSelectionParameters {
        return obj.trackSelectionParameters
    }

    @UnstableApi
    override fun getTrackSelector(): TrackSelector? {
        return obj.trackSelector
    }

    @UnstableApi
    override fun getVideoChangeFrameRateStrategy(): Int {
        return obj.videoChangeFrameRateStrategy
    }


    @UnstableApi
    override fun getVideoDecoderCounters(): DecoderCounters? {
        return obj.videoDecoderCounters
    }

    @UnstableApi
    override fun getVideoFormat(): Format? {
        return obj.videoFormat
    }

    @UnstableApi
    override fun getVideoScalingMode(): Int {
        return obj.videoScalingMode
    }

    override fun getVideoSize(): VideoSize {
        return obj.videoSize
    }

    override fun getVolume(): Float {
        return obj.volume
    }

    // hasNext and hasNextWindow both answer with hasNextMediaItem, and hasPrevious and
    // hasPreviousWindow both answer with hasPreviousMediaItem, so each pair gives identical
    // results. They carry no override modifier, so they are reachable only through a
    // VDMSExoPlayerWrapper reference.
    @Deprecated("Deprecated in Java")
    @UnstableApi
    fun hasNext(): Boolean {
        return obj.hasNextMediaItem()
    }

    override fun hasNextMediaItem(): Boolean {
        return obj.hasNextMediaItem()
    }

    @Deprecated("Deprecated in Java")
    @UnstableApi
    fun hasNextWindow(): Boolean {
        return obj.hasNextMediaItem()
    }

    @Deprecated("Deprecated in Java")
    @UnstableApi
    fun hasPrevious(): Boolean {
        return obj.hasPreviousMediaItem()
    }

    override fun hasPreviousMediaItem(): Boolean {
        return obj.hasPreviousMediaItem()
    }

    @Deprecated("Deprecated in Java")
    @UnstableApi
    fun hasPreviousWindow(): Boolean {
        return obj.hasPreviousMediaItem()
    }

    override fun isCommandAvailable(@Player.Command command: Int): Boolean {
        return obj.isCommandAvailable(command)
    }

    override fun isCurrentMediaItemDynamic(): Boolean {
        return obj.isCurrentMediaItemDynamic
    }

    override fun isCurrentMediaItemLive(): Boolean {
        return obj.isCurrentMediaItemLive
    }

    override fun isCurrentMediaItemSeekable(): Boolean {
        return obj.isCurrentMediaItemSeekable
    }

    @Deprecated("Deprecated in Java")
    @UnstableApi
    override fun isCurrentWindowDynamic(): Boolean {
        return obj.isCurrentWindowDynamic
    }

    @Deprecated("Deprecated in Java")
    @UnstableApi
    override fun isCurrentWindowLive(): Boolean {
        return obj.isCurrentWindowLive
    }

    @Deprecated("Deprecated in Java")
    @UnstableApi
    override fun isCurrentWindowSeekable(): Boolean {
        return obj.isCurrentWindowSeekable
    }

    override fun isDeviceMuted(): Boolean {
        return obj.isDeviceMuted
    }

    override fun isLoading(): Boolean {
        return obj.isLoading
    }

    override fun isPlaying(): Boolean {
        return obj.isPlaying
    }

    override fun isPlayingAd(): Boolean {
        return obj.isPlayingAd
    }

    @UnstableApi
    override fun isReleased(): Boolean {
        return obj.isReleased
    }

    @UnstableApi
    override fun isSleepingForOffload(): Boolean {
        return obj.isSleepingForOffload
    }

    @UnstableApi
    override fun isTunnelingEnabled(): Boolean {
        return obj.isTunnelingEnabled
    }

    override fun moveMediaItem(currentIndex: Int, newIndex: Int) {
        obj.moveMediaItem(currentIndex, newIndex)
    }

    override fun moveMediaItems(
        fromIndex: Int,
        toIndex: Int,
        newIndex: Int
    ) {
        obj.moveMediaItems(fromIndex, toIndex, newIndex)
    }

    // next uses seekToNextMediaItem rather than seekToNext, so it only ever changes item; when
    // there is no following item, it leaves playback where it is. previous likewise uses
    // seekToPreviousMediaItem.
    @Deprecated("Deprecated in Java")
    @UnstableApi
    fun next() {
        obj.seekToNextMediaItem()
    }

    override fun pause() {
        obj.pause()
    }

    override fun play() {
        obj.play()
    }

    @Deprecated("Deprecated in Java")
    @UnstableApi
    fun previous() {
        obj.seekToPreviousMediaItem()
    }

    // Releases the wrapped player, after which isReleased reports true. The wrapper should not be
    // used for playback again, because calls still go to the released instance.
    override fun release() {
        obj.release()
    }

    override fun removeAnalyticsListener(listener: AnalyticsListener) {
        obj.removeAnalyticsListener(listener)
    }

    @UnstableApi
    override fun removeAudioOffloadListener(listener: ExoPlayer.AudioOffloadListener) {
        obj.removeAudioOffloadListener(listener)
    }

    override fun removeListener(listener: Player.Listener) {
        obj.removeListener(listener)
    }

    override fun removeMediaItem(index: Int) {
        obj.removeMediaItem(index)
    }

    override fun removeMediaItems(fromIndex: Int, toIndex: Int) {
        obj.removeMediaItems(fromIndex, toIndex)
    }

    override fun replaceMediaItem(index: Int, mediaItem: MediaItem) {
        obj.replaceMediaItem(index, mediaItem)
    }

    // Items from fromIndex up to but not including toIndex are replaced by mediaItems, which may
    // hold a different number of items than the range.
    override fun replaceMediaItems(
        fromIndex: Int,
        toIndex: Int,
        mediaItems: MutableList<MediaItem>
    ) {
        obj.replaceMediaItems(fromIndex, toIndex, mediaItems)
    }

    override fun seekBack() {
        obj.seekBack()
    }

    override fun seekForward() {
        obj.seekForward()
    }

    override fun seekToNext() {
        obj.seekToNext()
    }

    override fun seekToNextMediaItem() {
        obj.seekToNextMediaItem()
    }

    @Deprecated("Deprecated in Java")
    @UnstableApi
    fun seekToNextWindow() {
        obj.seekToNextMediaItem()
    }

    override fun seekToPrevious() {
        obj.seekToPrevious()
    }

    override fun seekToPreviousMediaItem() {
        obj.seekToPreviousMediaItem()
    }

    @Deprecated("Deprecated in Java")
    @UnstableApi
    fun seekToPreviousWindow() {
        obj.seekToPreviousMediaItem()
    }

    // With handleAudioFocus true, the wrapped player requests audio focus and reacts to focus
    // changes itself, according to audioAttributes.
    override fun setAudioAttributes(
        audioAttributes: AudioAttributes,
        handleAudioFocus: Boolean
    ) {
        obj.setAudioAttributes(audioAttributes, handleAudioFocus)
    }

    // Assigning the Kotlin property calls setAudioSessionId on the wrapped player. The same
    // property form is used for playWhenReady, repeatMode, volume and several other setters below.
    @UnstableApi
    override fun setAudioSessionId(audioSessionId: Int) {
        obj.audioSessionId = audioSessionId
    }

    @UnstableApi
    override fun setAuxEffectInfo(auxEffectInfo: AuxEffectInfo) {
        obj.setAuxEffectInfo(auxEffectInfo)
    }

    @UnstableApi
    override fun setCameraMotionListener(listener: CameraMotionListener) {
        obj.setCameraMotionListener(listener)
    }

    @UnstableApi
    override fun setForegroundMode(foregroundMode: Boolean) {
        obj.setForegroundMode(foregroundMode)
    }

    override fun setHandleAudioBecomingNoisy(handleAudioBecomingNoisy: Boolean) {
        obj.setHandleAudioBecomingNoisy(handleAudioBecomingNoisy)
    }

    @UnstableApi
    override fun setImageOutput(imageOutput: ImageOutput?) {
        obj.setImageOutput(imageOutput)
    }

    @UnstableApi
    override fun setPauseAtEndOfMediaItems(pauseAtEndOfMediaItems: Boolean) {
        obj.setPauseAtEndOfMediaItems(pauseAtEndOfMediaItems)
    }

    // Playback proceeds once the player is ready only while this is true. play and pause above set
    // the same flag.
    override fun setPlayWhenReady(playWhenReady: Boolean) {
        obj.playWhenReady = playWhenReady
    }

    override fun setPlaybackParameters(playbackParameters: PlaybackParameters) {
        obj.playbackParameters = playbackParameters
    }

    // speed must be greater than zero, as the annotation states. This call changes only the speed
    // part of the playback parameters.
    override fun setPlaybackSpeed(
        @FloatRange(from = 0.0, fromInclusive = false) speed: Float
    ) {
        obj.setPlaybackSpeed(speed)
    }

    override fun setPlaylistMetadata(playlistMetadata: MediaMetadata) {
        obj.playlistMetadata = playlistMetadata
    }

    // AudioDeviceInfo exists from API 23, so this override may be called only at that level or
    // higher. Passing null clears any preference.
    @RequiresApi(Build.VERSION_CODES.M)
    @UnstableApi
    override fun setPreferredAudioDevice(audioDeviceInfo: AudioDeviceInfo?) {
        obj.setPreferredAudioDevice(audioDeviceInfo)
    }

    @UnstableApi
    override fun setPreloadConfiguration(preloadConfiguration: ExoPlayer.PreloadConfiguration) {
        obj.setPreloadConfiguration(preloadConfiguration)
    }

    @UnstableApi
    override fun setPriority(priority: Int) {
        obj.setPriority(priority)
    }

    @UnstableApi
    override fun setPriorityTaskManager(priorityTaskManager: PriorityTaskManager?) {
        obj.setPriorityTaskManager(priorityTaskManager)
    }

    override fun setRepeatMode(repeatMode: Int) {
        obj.repeatMode = repeatMode
    }

    // Seek parameters trade seek accuracy for speed. A null value is passed to the wrapped player
    // as given.
    @UnstableApi
    override fun setSeekParameters(seekParameters: SeekParameters?) {
        obj.setSeekParameters(seekParameters)
    }

    override fun setShuffleModeEnabled(shuffleModeEnabled: Boolean) {
        obj.shuffleModeEnabled = shuffleModeEnabled
    }

    @UnstableApi
    override fun setShuffleOrder(shuffleOrder: ShuffleOrder) {
        obj.setShuffleOrder(shuffleOrder)
    }

    @UnstableApi
    override fun setSkipSilenceEnabled(skipSilenceEnabled: Boolean) {
        obj.setSkipSilenceEnabled(skipSilenceEnabled)
    }

    override fun setTrackSelectionParameters(trackSelectionParameters: TrackSelectionParameters) {
        obj.setTrackSelectionParameters(trackSelectionParameters)
    }

    @UnstableApi
    override fun setVideoChangeFrameRateStrategy(
        videoChangeFrameRateStrategy: Int
    ) {
        obj.setVideoChangeFrameRateStrategy(videoChangeFrameRateStrategy)
    }

    @UnstableApi
    override fun setVideoEffects(videoEffects: MutableList<Effect>) {
        obj.setVideoEffects(videoEffects)
    }

    @UnstableApi
    override fun setVideoFrameMetadataListener(listener: VideoFrameMetadataListener) {
        obj.setVideoFrameMetadataListener(listener)
    }

    @UnstableApi
    override fun setVideoScalingMode(videoScalingMode: Int) {
        obj.videoScalingMode = videoScalingMode
    }

    // Routes a single surface through setVideoSurfaces as a one-element array, so both entry
    // points end in the same call on exoPlayer.
    override fun setVideoSurface(surface: Surface?) {
        setVideoSurfaces(arrayOf(surface))
    }

    override fun setVideoSurfaceHolder(surfaceHolder: SurfaceHolder?) {
        obj.setVideoSurfaceHolder(surfaceHolder)
    }

    override fun setVideoSurfaceView(surfaceView: SurfaceView?) {
        obj.setVideoSurfaceView(surfaceView)
    }

    // Accepts an array of surfaces but uses only the first. For an array of [a, b], a is sent; a
    // null or empty array sends null, which detaches the current surface. This is not an override,
    // so it is available only on the wrapper type.
    fun setVideoSurfaces(surfaces: Array<out Surface?>?) {
        // isNullOrEmpty is checked first so that surfaces[0] is read only from a non-empty array.
        // A null first element still passes null through.
        exoPlayer.setVideoSurface(if (!surfaces.isNullOrEmpty()) surfaces[0] else null)
    }
    
    override fun setVideoTextureView(textureView: TextureView?) {
        obj.setVideoTextureView(textureView)
    }

    // volume is a gain on the wrapped player's audio output, from 0 (silent) to 1 (unchanged). It
    // is separate from the device volume set above.
    override fun setVolume(
        @FloatRange(from = 0.0, to = 1.0) volume: Float
    ) {
        obj.volume = volume
    }

    // wakeMode is one of the C.WakeMode constants. Modes other than none need the matching Android
    // permissions.
    override fun setWakeMode(@C.WakeMode wakeMode: Int) {
        obj.setWakeMode(wakeMode)
    }

    override fun stop() {
        obj.stop()
    }

    override fun getSecondaryRenderer(index: Int): Renderer? {
        return obj.getSecondaryRenderer(index)
    }

    // The shuffle order is read from the wrapped player, and setShuffleOrder above replaces it.
    override fun getShuffleOrder(): ShuffleOrder = obj.shuffleOrder

    override fun setVirtualDeviceId(virtualDeviceId: Int) {
        obj.setVirtualDeviceId(virtualDeviceId)
    }

    // Scrubbing mode is toggled on the wrapped player through its Kotlin property. Its behaviour
    // while enabled is tuned by the parameters set just below.
    override fun setScrubbingModeEnabled(scrubbingModeEnabled: Boolean) {
        obj.isScrubbingModeEnabled = scrubbingModeEnabled
    }

    override fun isScrubbingModeEnabled(): Boolean = obj.isScrubbingModeEnabled

    override fun setScrubbingModeParameters(scrubbingModeParameters: ScrubbingModeParameters) {
        obj.scrubbingModeParameters = scrubbingModeParameters
    }

    override fun getScrubbingModeParameters(): ScrubbingModeParameters = obj.scrubbingModeParameters

    override fun setSeekBackIncrementMs(seekBackIncrementMs: Long) {
        obj.setSeekBackIncrementMs(seekBackIncrementMs)
    }

    override fun setSeekForwardIncrementMs(seekForwardIncrementMs: Long) {
        obj.setSeekForwardIncrementMs(seekForwardIncrementMs)
    }

    override fun setMaxSeekToPreviousPositionMs(maxSeekToPreviousPositionMs: Long) {
        obj.setMaxSeekToPreviousPositionMs(maxSeekToPreviousPositionMs)
    }

    // Codec parameters are forwarded unchanged. The listener registrations that follow take a list
    // of keys that selects which parameter changes each listener is told about.
    override fun setAudioCodecParameters(codecParameters: CodecParameters) {
        obj.setAudioCodecParameters(codecParameters)
    }

    override fun addAudioCodecParametersChangeListener(listener: CodecParametersChangeListener, keys: List<String>) {
        obj.addAudioCodecParametersChangeListener(listener, keys)
    }

    override fun removeAudioCodecParametersChangeListener(listener: CodecParametersChangeListener) {
        obj.removeAudioCodecParametersChangeListener(listener)
    }

    // The video codec parameters and listeners mirror the audio ones above and are forwarded to
    // the wrapped player's video side.
    override fun setVideoCodecParameters(codecParameters: CodecParameters) {
        obj.setVideoCodecParameters(codecParameters)
    }

    override fun addVideoCodecParametersChangeListener(listener: CodecParametersChangeListener, keys: List<String>) {
        obj.addVideoCodecParametersChangeListener(listener, keys)
    }

    override fun removeVideoCodecParametersChangeListener(listener: CodecParametersChangeListener) {
        obj.removeVideoCodecParametersChangeListener(listener)
    }

    // mute and unmute forward to the wrapped player's own pair. The device-level counterpart is
    // setDeviceMuted above.
    override fun mute() {
        obj.mute()
    }

    override fun unmute() {
        obj.unmute()
    }

    companion object
}
