/*
 * Wraps another PlaybackEventListener and forwards each callback to it unchanged, except for two.
 * Content-changed calls that repeat the last type, media item and break item are dropped.
 * Play-incomplete calls are enriched with the last media and break items seen. The three last-seen
 * fields are shared between these two methods: onContentChanged writes them, and onPlayIncomplete
 * reads them and then clears the two item fields.
 */
package com.dratemex.mobile.client.android.player;

import androidx.annotation.NonNull;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.player.error.VDMSPlayerError;
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener;

@InternalApi
public class PlayerEventListenerOnContentChangedDeDuperAndIncompleteEnricher implements PlaybackEventListener {
    public final PlaybackEventListener delegate;
    /**
     * The initial null and -1 mean nothing has been seen yet. Because a forwarded media item is
     * never null, the first non-null content change always differs and always passes.
     */
    public MediaItem lastMediaItem = null;
    public BreakItem lastBreakItem = null;
    public int lastContentType = -1;

    public PlayerEventListenerOnContentChangedDeDuperAndIncompleteEnricher(@NonNull PlaybackEventListener delegate){
        this.delegate = delegate;
    }

    @Override public void onAudioChanged(long sessionPlayTimeMs, float audioLevel, float normalizedChange) {
        delegate.onAudioChanged(sessionPlayTimeMs, audioLevel, normalizedChange);
    }

    @Override public void onCachedPlaylistAvailable(boolean isCachedAndConfigured) {
        delegate.onCachedPlaylistAvailable(isCachedAndConfigured);
    }

    @Override public void onContentChanged(int whichItem, MediaItem mediaItem, BreakItem breakItem) {
        // A null media item is neither forwarded nor recorded, so it leaves the last-seen state as
        // it was.
        if (mediaItem == null) return;
        // Uses reference comparison, not equals, so a distinct but equal MediaItem object counts
        // as a change. Example: the same item and type with a break going from B to null differs
        // in breakItem and is forwarded.
        if (whichItem != lastContentType || mediaItem != lastMediaItem || breakItem != lastBreakItem) {
            lastBreakItem = breakItem;
            lastMediaItem = mediaItem;
            lastContentType = whichItem;
            delegate.onContentChanged(whichItem, mediaItem, breakItem);
        }
    }

    @Override public void onContentSkipped(MediaItem skippedItem, MediaItem nextItem) {
        delegate.onContentSkipped(skippedItem, nextItem);
    }

    @Override public void onFatalErrorRetry() {
        delegate.onFatalErrorRetry();
    }

    @Override public void onFrame() {
        delegate.onFrame();
    }

    @Override public void onIdle() {
        delegate.onIdle();
    }

    @Override public void onInitialized() {
        delegate.onInitialized();
    }

    @Override public void onInitializing() {
        delegate.onInitializing();
    }

    @Override public void onIntentToPlay() {
        delegate.onIntentToPlay();
    }

    @Override public void onPaused() {
        delegate.onPaused();
    }

    @Override public void onPlayComplete() {
        delegate.onPlayComplete();
    }

    @Override public void onPlayIncomplete() {
        // The delegate gets both overloads for one event: first the enriched one with the last
        // items, which are both null if no content change was recorded, then the plain one.
        delegate.onPlayIncomplete(lastMediaItem, lastBreakItem);
        delegate.onPlayIncomplete();
        // lastContentType is kept, but with the media item cleared, a following onContentChanged
        // for the same item and type is forwarded again.
        lastMediaItem = null;
        lastBreakItem = null;
    }

    @Override public void onPlayInterrupted() {
        delegate.onPlayInterrupted();
    }

    @Override public void onPlayRequest() {
        delegate.onPlayRequest();
    }

    @Override public void onPlaybackBegun() {
        delegate.onPlaybackBegun();
    }

    @Override public void onPlaybackFatalErrorEncountered(String errorMessage, String details) {
        delegate.onPlaybackFatalErrorEncountered(errorMessage, details);
    }

    @Override public void onPlaybackNonFatalErrorEncountered(String errorMessage, String errorCode) {
        delegate.onPlaybackNonFatalErrorEncountered(errorMessage, errorCode);
    }

    @Override public void onPlaybackParametersChanged(PlaybackParameters params) {
        delegate.onPlaybackParametersChanged(params);
    }

    @Override public void onPlayerErrorEncountered(VDMSPlayerError errorCode) {
        delegate.onPlayerErrorEncountered(errorCode);
    }

    @Override public void onPlayerSizeAvailable(long width, long height) {
        delegate.onPlayerSizeAvailable(width, height);
    }

    @Override public void onPlaying() {
        delegate.onPlaying();
    }

    @Override public void onPrepared() {
        delegate.onPrepared();
    }

    @Override public void onPreparing() {
        delegate.onPreparing();
    }

    @Override public void onRenderedFirstFrame() {
        delegate.onRenderedFirstFrame();
    }

    @Override public void onSizeAvailable(long width, long height) {
        delegate.onSizeAvailable(width, height);
    }
}
