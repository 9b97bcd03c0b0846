package com.dratemex.mobile.client.android.player.listeners;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.player.PlaybackParameters;
import com.dratemex.mobile.client.android.player.error.VDMSPlayerError;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * Callback listener for playback based events
 */
public interface PlaybackEventListener {

    /**
     * Content-type codes passed to onContentChanged. TYPE_UNDEFINED is negative so it cannot be
     * mistaken for a real type.
     */
    int TYPE_UNDEFINED = -1;
    int TYPE_CONTENT = 0;
    int TYPE_AD = 1;
    int TYPE_LIVE_AD = 2;

    /**
     * Annotation used only for source checks on contentType parameters; it is not kept at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ContentType {}

    /**
     * Occurs when the library is prepared to start fetching media queue and transition to the preparing state.
     */
    default void onInitializing(){}

    /**
     * Occurs when the library transition to the initialized state and prepared to start playing media.
     */
    default void onInitialized(){}

    /**
     * Occurs when the library start preparing to call play and transition to the preparing state after play requested
     */
    default void onPreparing(){}

    /**
     * Occurs when the library has been prepared to play and transition to the prepared state after play request
     */
    default void onPrepared(){}

    /**
     * Occurs when the playback experience has been started
     */
    default void onPlaybackBegun(){}


    /**
     * Occurs when the media item has played to completion.
     */
    default void onPlayComplete(){}


    /**
     * Occurs when the playback timer is stopped prior to the media item playing to completion.
     */
    default void onPlayIncomplete(){}
    /**
     * Occurs when the playback starts in forward playback mode, or resumes after a paused state.
     */
    default void onPlaying(){}

    /**
     * Occurs when the playback timer is stopped intentionally by pausing the playback experience.
     */
    default void onPaused(){}

    /**
     * Occurs when the player has finished playing a MediaItem, but has transitioned to an idle state as no further play request has been made.
     */
    default void onIdle(){}

    /**
     * Occurs in order to notify a consumer that the playback is responding to a play request and is being prepared to begin playing.
     * Clients interested in listening play request related events can consume this method.
     */
    default void onPlayRequest(){}

    /**
     * Used to notify of a new frame size.
     * @param width new frame width
     * @param height new frame height
     */
    default void onSizeAvailable(long width, long height) {}
    /**
     * Delivered when the player size is available.
     *
     * @param width new frame width
     * @param height new frame height
     */
    default void onPlayerSizeAvailable(long width, long height) {}


    /**
     * Notifies observing clients that the library has transitioned to an error
     * (and idle) state and requires a call to reset to correct.
     */
    default void onFatalErrorRetry(){}

    /**
     * Occurs when playback has been interrupted.
     */
    default void onPlayInterrupted(){}

    /**
     * Occurs when the player has received an intent to play media and is now preparing to do so
     */
    default void onIntentToPlay() {}

    /**
     * Occurs when the player has at least 1 frame buffered and is able to play. This is a one time callback.
     */
    default void onRenderedFirstFrame() {}

    /**
     * Occurs whenever a complete frame has been rendered.
     */
    default void onFrame() {}


    /**
     * Occurs when the current content has changed during the playback.
     *
     * @param contentType the type of the content changed to
     * @param mediaItem   the MediaItem that was changed to
     * @param breakItem   the BreakItem that was changed to
     */
    default void onContentChanged(@ContentType int contentType, MediaItem mediaItem, @Nullable BreakItem breakItem){}

    /**
     * Occurs when audio is changed from one stream to another
     *
     * @param trackIndex new index
     * @param volume     volume
     * @param bitRate    bit rate
     */
    default void onAudioChanged(long trackIndex, float volume, float bitRate){}

    /**
     * Occurs when a content is skipped by the playhead.
     *
     * @param skippedFrom the content that has been skipped
     * @param skippedTo   the content that has been skipped to
     */
    default void onContentSkipped(MediaItem skippedFrom, MediaItem skippedTo){}

    /**
     * Occurs when the start of playback has been delayed
     */
    default void onPlaybackStartDelayed(){}

    /**
     * Occurs when playback of the given item stopped before completion
     */
    default void onPlayIncomplete(MediaItem mediaItem, BreakItem breakItem){}

    /**
     * Occurs when an error that is below fatal has been encountered.
     * And notifies that it may still continue playback.
     */
    @Deprecated
    default void onPlaybackNonFatalErrorEncountered(String errorCode, String errorDescription){}

    /**
     * Occurs if the player cannot recover from the error
     */
    @Deprecated
    default void onPlaybackFatalErrorEncountered(String errorCode, String errorDescription) {}

    /**
     * Occurs when a player error has been encountered
     */
    default void onPlayerErrorEncountered(VDMSPlayerError error) {}

    /**
     * Occurs when the playback parameters has been changed.
     * @param playbackParameters the new playback parameters
     */
    default void onPlaybackParametersChanged(PlaybackParameters playbackParameters){}

    /**
     * Occurs when it is known whether a cached playlist is available.
     * @param isCached whether a cached playlist is available
     */
    default void onCachedPlaylistAvailable(boolean isCached){}

    /**
     * Dispatcher that forwards playback events to every registered listener. It also tracks
     * whether onFirstFrame is due after the next rendered frame.
     */
    @InternalApi
    class Base extends VideoEventListenerDispatcher<PlaybackEventListener> implements PlaybackEventListener {

        /**
         * Set by onPlaying and cleared after the first onFrame that follows, so onFirstFrame fires
         * at most once per onPlaying.
         */
        boolean firstFramePending = false;

        public Base() {
        }

        /**
         * Starts dispatching to the given listeners, so events reach them without a separate
         * registration.
         */
        public Base(ArrayList<PlaybackEventListener> listenerDispatchers) {
            super(listenerDispatchers);
        }

        @Override
        public void onInitializing() {
            for (PlaybackEventListener listener : mListeners) {
                listener.onInitializing();
            }
        }

        @Override
        public void onInitialized() {
            for (PlaybackEventListener listener : mListeners) {
                listener.onInitialized();
            }
        }

        @Override
        public void onPreparing() {
            for (PlaybackEventListener listener : mListeners) {
                listener.onPreparing();
            }
        }

        @Override
        public void onPrepared() {
            for (PlaybackEventListener listener : mListeners) {
                listener.onPrepared();
            }
        }

        @Override
        public void onPlaybackBegun() {
            for (PlaybackEventListener listener : mListeners) {
                listener.onPlaybackBegun();
            }
        }

        @Override
        public void onPlayComplete() {
            for (PlaybackEventListener listener : mListeners) {
                listener.onPlayComplete();
            }
        }

        @Override
        public void onPlayIncomplete() {
            for (PlaybackEventListener listener : mListeners) {
                listener.onPlayIncomplete();
            }
        }

        /**
         * Subclasses must call super: the fan-out happens here and the first-frame flag is armed
         * here.
         */
        @Override
        @CallSuper
        public void onPlaying() {
            for (PlaybackEventListener listener : mListeners) {
                listener.onPlaying();
            }
            // The flag is armed after the listeners run, so the next onFrame, not an earlier one,
            // triggers onFirstFrame.
            setFirstFramePending();
        }

        @Override
        public void onPaused() {
            for (PlaybackEventListener listener : mListeners) {
                listener.onPaused();
            }
        }

        @Override
        public void onIdle() {
            for (PlaybackEventListener listener : mListeners) {
                listener.onIdle();
            }
        }

        /**
         * Subclasses overriding this must call super, or registered listeners never see play
         * requests.
         */
        @Override
        @CallSuper
        public void onPlayRequest() {
            for (PlaybackEventListener listener : mListeners) {
                listener.onPlayRequest();
            }
        }

        @Override
        public void onSizeAvailable(long width, long height) {
            for (PlaybackEventListener listener : mListeners) {
                listener.onSizeAvailable(width, height);
            }
        }

        @Override
        public void onPlayerSizeAvailable(long width, long height) {
            for (PlaybackEventListener listener : mListeners) {
                listener.onPlayerSizeAvailable(width, height);
            }
        }

        @Override
        public void onFatalErrorRetry() {
            for (PlaybackEventListener listener : mListeners) {
                listener.onFatalErrorRetry();
            }
        }

        @Override
        public void onPlayInterrupted() {
            for (PlaybackEventListener listener : mListeners) {
                listener.onPlayInterrupted();
            }
        }

        @Override
        public void onIntentToPlay() {
            for (PlaybackEventListener listener : mListeners) {
                listener.onIntentToPlay();
            }
        }

        @Override
        public void onRenderedFirstFrame() {
            for (PlaybackEventListener listener : mListeners) {
                listener.onRenderedFirstFrame();
            }
        }

        /**
         * Hook for subclasses. It runs once, on the first onFrame after each onPlaying; the
         * default does nothing.
         */
        public void onFirstFrame() {
        }

        /**
         * Subclasses must call super, or listeners miss frames and onFirstFrame never fires.
         */
        @CallSuper
        @Override
        public void onFrame() {
            for (PlaybackEventListener listener : mListeners) {
                listener.onFrame();
            }
            // The flag is cleared after the hook runs. If onFirstFrame throws, the flag stays set
            // and the hook runs again on the next frame.
            if (firstFramePending) {
                onFirstFrame();
                firstFramePending = false;
            }
        }

        @Override
        public void onContentChanged(int contentType, MediaItem mediaItem, BreakItem breakItem) {
            for (PlaybackEventListener listener : mListeners) {
                listener.onContentChanged(contentType, mediaItem, breakItem);
            }
        }

        @Override
        public void onAudioChanged(long trackIndex, float volume, float bitRate) {
            for (PlaybackEventListener listener : mListeners) {
                listener.onAudioChanged(trackIndex, volume, bitRate);
            }
        }

        @Override
        public void onContentSkipped(MediaItem skippedFrom, MediaItem skippedTo) {
            for (PlaybackEventListener listener : mListeners) {
                listener.onContentSkipped(skippedFrom, skippedTo);
            }
        }

        @Override
        public void onPlaybackStartDelayed() {
            for (PlaybackEventListener listener : mListeners) {
                listener.onPlaybackStartDelayed();
            }
        }

        @Override
        public void onPlayIncomplete(MediaItem mediaItem, BreakItem breakItem) {
            for (PlaybackEventListener listener : mListeners) {
                listener.onPlayIncomplete(mediaItem, breakItem);
            }
        }

        @Override
        public void onPlaybackNonFatalErrorEncountered(String errorCode, String errorDescription) {
            for (PlaybackEventListener listener : mListeners) {
                listener.onPlaybackNonFatalErrorEncountered(errorCode, errorDescription);
            }
        }

        @Override
        public void onPlaybackFatalErrorEncountered(String errorCode, String errorDescription) {
            for (PlaybackEventListener listener : mListeners) {
                listener.onPlaybackFatalErrorEncountered(errorCode, errorDescription);
            }
        }

        /**
         * The deprecated callbacks run first, and the full error object follows on every path.
         * Types other than 1 and 2 reach only onPlayerErrorEncountered.
         */
        @Override
        public void onPlayerErrorEncountered(VDMSPlayerError error) {
            // Error type 2 is non-fatal, 1 is fatal; both are also forwarded to the deprecated callbacks
            if (2 == error.getErrorType()) {
                for (PlaybackEventListener listener : mListeners) {
                    listener.onPlaybackNonFatalErrorEncountered(error.getErrorCode(), error.getErrorMessage());
                }
            } else if (1 == error.getErrorType()) {
                for (PlaybackEventListener listener : mListeners) {
                    listener.onPlaybackFatalErrorEncountered(error.getErrorCode(), error.getErrorMessage());
                }
            }
            for (PlaybackEventListener listener : mListeners) {
                listener.onPlayerErrorEncountered(error);
            }
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            for (PlaybackEventListener listener : mListeners){
                listener.onPlaybackParametersChanged(playbackParameters);
            }
        }

        @Override
        public void onCachedPlaylistAvailable(boolean isCached) {
            for(PlaybackEventListener playbackEventListener: mListeners){
                playbackEventListener.onCachedPlaylistAvailable(isCached);
            }
        }

        /**
         * Public so callers can re-arm the first-frame hook without an onPlaying call. Calling it
         * again before a frame arrives has no further effect.
         */
        public void setFirstFramePending() {
            firstFramePending = true;
        }
    }
}
