/*
 * Holds the shared settings and state of a video ad player and decides, through visibility rules,
 * when it should play or pause. Setters store flags, listeners and the overlay provider, and
 * setNativeVideoAd binds the ad unit and fills in the visibility threshold. loadVideoAdView
 * records the container and position and, with autoplay on, posts an inline or full screen
 * tracking task to the background handler unless the matching tracked flag is already set. The
 * four rules read the subclass's player state and the views' focus and visibility, and the track
 * listeners post play or pause back to the main handler.
 */
package com.flurry.android.ymadlite.widget.video.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.flurry.android.common.util.NetworkUtils;
import com.flurry.android.impl.ads.FlurryAdModuleInternal;
import com.flurry.android.impl.ads.core.log.Flog;
import com.flurry.android.impl.ads.viewability.TrackListener;
import com.flurry.android.impl.ads.viewability.TrackRule;
import com.flurry.android.internal.AdParams;
import com.flurry.android.internal.YahooNativeAdUnit;
import com.flurry.android.ymadlite.widget.video.overlay.VideoOverlayProvider;
import com.flurry.android.ymadlite.widget.video.utils.ViewUtils;

/**
 * Subclasses supply the player itself: the inline and full screen views, the playing, error,
 * completed and full screen state, and mute, unMute and pause.
 */
public abstract class AbstractVideoManager {
    /**
     * Set by loadVideoAdView and used to build the stream impression params reported on clicks.
     */
    public int adPosition = 0;
    public YahooNativeAdUnit nativeAdUnit;
    /**
     * -1 means unset, and setNativeVideoAd then fills it from the ad unit. The play rules need a
     * visible percent at or above this value, and the pause rules match below it.
     */
    public int minimumVisibilityPercent = -1;
    public boolean audioEnabled;
    public boolean audioIconVisible;
    public boolean autoLoopEnabled;
    public boolean autoPlayEnabled;
    /**
     * Full screen audio, full screen mode and its icon default to on; the other boolean settings
     * default to off.
     */
    public boolean fullScreenAudioEnabled = true;
    public boolean fullScreenEnabled = true;
    public boolean fullScreenIconVisible = true;
    public boolean fullScreenSplitViewEnabled;
    public boolean seekBarVisible;
    public boolean timeVisible;

    /*
    * Player callbacks
    * */
    public OnVideoClickListener clickListener;
    public OnVideoCompleteListener completeListener;
    public OnVideoLoadListener loadListener;
    public OnVideoPlaybackListener playbackListener;
    /**
     * Inline rules play or pause by the visibility of the ad's tracking view while not in full screen.
     * Full screen rules play or pause by the focus of the inline view and the visibility of the
     * full screen view while in full screen.
     */
    public final InlinePlayRule inlinePlayRule;
    public final InlinePauseRule inlinePauseRule;
    public final FullScreenPlayRule fullScreenPlayRule;
    public final FullScreenPauseRule fullScreenPauseRule;
    public ViewGroup container;
    /**
     * Volatile so a write on one thread is seen on another, since tracking tasks go to a
     * background handler. loadVideoAdView skips posting a task while the flag is set, and the rule
     * validity checks clear it.
     */
    public volatile boolean inlineTracked;
    public volatile boolean fullScreenTracked;

    public PlayerContext playerContext;
    public VideoOverlayProvider overlayProvider;

    /**
     * Starts in the inline context. The rules are inner classes, so each one reads this manager's
     * current state.
     */
    public AbstractVideoManager() {
        this.playerContext = PlayerContext.INLINE;
        inlinePlayRule = new InlinePlayRule();
        inlinePauseRule = new InlinePauseRule();
        fullScreenPlayRule = new FullScreenPlayRule();
        fullScreenPauseRule = new FullScreenPauseRule();
    }

    public boolean audioEnabled() {
        return audioEnabled;
    }

    public boolean audioIconVisible() {
        return audioIconVisible;
    }

    public boolean autoLoopEnabled() {
        return autoLoopEnabled;
    }

    public boolean autoPlayEnabled() {
        return autoPlayEnabled;
    }

    public abstract View getInlineView();

    public abstract View getFullScreenView();

    /**
     * Pauses first, then tells the ad unit it was removed, so nativeAdUnit must already be set by
     * setNativeVideoAd.
     */
    public void destroy() {
        pause();
        nativeAdUnit.notifyRemoved();
    }

    public abstract boolean isFullScreen();

    public abstract boolean isError();

    public abstract boolean isVideoCompleted();

    public boolean fullScreenAudioEnabled() {
        return fullScreenAudioEnabled;
    }

    public boolean fullScreenEnabled() {
        return fullScreenEnabled;
    }

    public boolean fullScreenIconVisible() {
        return fullScreenIconVisible;
    }

    public boolean fullScreenSplitViewEnabled() {
        return fullScreenSplitViewEnabled;
    }

    public YahooNativeAdUnit getNativeAdUnit() {
        return nativeAdUnit;
    }

    public PlayerContext getPlayerContext() {
        return playerContext;
    }

    /**
     * An overlay provider must be set first, for example through setOverlayProvider. Without
     * autoplay, only the container and position are stored and no tracking starts.
     */
    public void loadVideoAdView(ViewGroup parent, int adPosition) throws IllegalStateException {
        if(overlayProvider == null) {
            throw new IllegalStateException("The video ad overlay provider can't be null. Provide a video ad overlay provider before calling this method.");
        }

        container = parent;
        this.adPosition = adPosition;
        // isFullScreen picks the full screen or the inline task. When the matching tracked flag is
        // already set, nothing is posted and only a debug line is logged.
        if(this.autoPlayEnabled()) {
            if (isFullScreen()) {
                if (!fullScreenTracked) {
                    FlurryAdModuleInternal.getInstance().postOnBackgroundHandler(new FullScreenTrackingTask(this));
                } else {
                    Flog.p(3, "AbstractVideoManager", "Video view in full screen has been tracked already");
                }
            } else {
                if (!inlineTracked) {
                    FlurryAdModuleInternal.getInstance().postOnBackgroundHandler(new InlineTrackingTask(this));
                } else {
                    Flog.p(3, "AbstractVideoManager", "Video view has been tracked already");
                }
            }
        }
    }

    public abstract void mute();

    /**
     * Picks the click kind in order. A Flurry click URL wins with hit region 0. Next comes an
     * available call to action with region 8. Both of these are reported as call-to-action clicks.
     * Otherwise a plain click is reported, with region 1 when the interaction type value is 1 and
     * region 2 for any other value. For example, no click URL, no call to action and interaction
     * type 3 give region 2.
     */
    public void notifyClicked() {
        int interactionTypeVal = nativeAdUnit.getInteractionTypeVal();
        boolean callActionAvailable = nativeAdUnit.isCallActionAvailable();
        // the hit region tells which part of the ad was clicked
        if (!TextUtils.isEmpty(nativeAdUnit.getClickUrlForFlurry())) {
            AdParams params = AdParams.buildStreamImpression(adPosition);
            nativeAdUnit.setClickHitRegion(0);
            nativeAdUnit.notifyCallToActionClicked(params);
        } else if (callActionAvailable) {
            AdParams params = AdParams.buildStreamImpression(adPosition);
            nativeAdUnit.setClickHitRegion(8);
            nativeAdUnit.notifyCallToActionClicked(params);
        } else {
            int hitRegion = interactionTypeVal != 1 ? 2 : 1;
            AdParams params = AdParams.buildStreamImpression(adPosition);
            nativeAdUnit.setClickHitRegion(hitRegion);
            nativeAdUnit.notifyClicked(params);
        }
    }

    public abstract void pause();

    /**
     * Gets the application context to check connectivity. With no network, it returns false and
     * does not play.
     */
    public boolean play() {
        Context appContext = FlurryAdModuleInternal.getInstance().getApplicationContext();
        if(NetworkUtils.isNetworkConnected(appContext)) {
            throw null;
        }

        return false;
    }

    /**
     * Plays the video with in full screen mode.
     */
    public boolean playInFullScreen() {
        // Returns false without acting unless the network is connected and full screen is enabled.
        // When already in full screen, the video is replayed instead.
        Context appContext = FlurryAdModuleInternal.getInstance().getApplicationContext();
        if (NetworkUtils.isNetworkConnected(appContext) && fullScreenEnabled()) {
            if (isFullScreen()) {
                replay();
            } else {
                throw null;
            }
        }

        return false;
    }

    public abstract boolean playing();

    public boolean replay() {
        throw null;
    }

    public boolean seekBarVisible() {
        return seekBarVisible;
    }

    public void setAudioEnabled(boolean audioEnabled) {
        this.audioEnabled = audioEnabled;
    }

    public void setAudioIconVisible(boolean audioIconVisible) {
        this.audioIconVisible = audioIconVisible;
    }

    public void setAutoLoopEnabled(boolean autoLoopEnabled) {
        this.autoLoopEnabled = autoLoopEnabled;
    }

    public void setAutoPlayEnabled(boolean autoPlayEnabled) {
        this.autoPlayEnabled = autoPlayEnabled;
    }

    public void setFullScreenAudioEnabled(boolean fullScreenAudioEnabled) {
        this.fullScreenAudioEnabled = fullScreenAudioEnabled;
    }

    public void setFullScreenEnabled(boolean fullScreenEnabled) {
        this.fullScreenEnabled = fullScreenEnabled;
    }

    public void setFullScreenIconVisible(boolean fullScreenIconVisible) {
        this.fullScreenIconVisible = fullScreenIconVisible;
    }

    public void setFullScreenSplitViewEnabled(boolean fullScreenSplitViewEnabled) {
        this.fullScreenSplitViewEnabled = fullScreenSplitViewEnabled;
    }

    public void setMinimumVisibilityPercent(int minimumVisibilityPercent) {
        this.minimumVisibilityPercent = minimumVisibilityPercent;
    }

    /**
     * The threshold is filled only while it is still -1, so a value set earlier through
     * setMinimumVisibilityPercent is kept. For example, a required percent of 0 gives 50 and 70
     * gives 70. The ad unit and its video section must be non-null.
     */
    public void setNativeVideoAd(YahooNativeAdUnit nativeAdUnit) {
        this.nativeAdUnit = nativeAdUnit;
        if(minimumVisibilityPercent == -1) {
            int requiredMinPixelsPercent = nativeAdUnit.getVideoSection().getRequiredMinPixelsPercent();
            minimumVisibilityPercent = requiredMinPixelsPercent == 0 ? 50 : requiredMinPixelsPercent;
        }
    }

    public void setOnVideoClickListener(OnVideoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnVideoCompleteListener(OnVideoCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    public void setOnVideoLoadListener(OnVideoLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setOnVideoPlaybackListener(OnVideoPlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    public void setOverlayProvider(VideoOverlayProvider overlayProvider) {
        this.overlayProvider = overlayProvider;
    }

    public void setPlayerContext(PlayerContext playerContext) {
        this.playerContext = playerContext;
    }

    public void setSeekBarVisible(boolean seekBarVisible) {
        this.seekBarVisible = seekBarVisible;
    }

    public void setTimeVisible(boolean timeVisible) {
        this.timeVisible = timeVisible;
    }

    public boolean timeVisible() {
        return timeVisible;
    }

    public abstract void unMute();

    public enum PlayerContext {
        INLINE,
        FULLSCREEN
    }

    public final class InlinePlayRule extends InlineTrackRule {
        @Override
        public boolean isRuleMatched() {
            // Matches only when the device is online and autoplay is on. The video must also be
            // not completed, not playing and not in error. Finally, the tracking view must have
            // window focus with a visible percent at or above the threshold. For example, with a
            // threshold of 50, a view that is 49 percent visible does not match.
            if(!NetworkUtils.isNetworkConnected(FlurryAdModuleInternal.getInstance().getApplicationContext())) {
                return false;
            }

            // the rule is only evaluated with autoplay enabled
            if(!autoPlayEnabled()) {
                return false;
            }

            // don't play when video completed, playing or in error
            if (isVideoCompleted() || playing() || isError()) {
                return false;
            }

            View trackingView = nativeAdUnit.getTrackingViewForVideo();
            return trackingView != null && ViewUtils.hasWindowFocus(trackingView)
                    && ViewUtils.getVisiblePercent(nativeAdUnit.getTrackingViewForVideo()) >= minimumVisibilityPercent;
        }
    }

    public final class InlinePauseRule extends InlineTrackRule {
        @Override public boolean isRuleMatched() {
            // Only a playing video can match. It does so when the tracking view is null, has lost
            // window focus, or shows less than the threshold.
            if (!playing()) {
                return false;
            }

            View trackingView = nativeAdUnit.getTrackingViewForVideo();
            return trackingView == null || !ViewUtils.hasWindowFocus(trackingView)
                    || ViewUtils.getVisiblePercent(nativeAdUnit.getTrackingViewForVideo()) < minimumVisibilityPercent;
        }
    }

    public final class FullScreenPlayRule extends FullScreenTrackRule {
        @Override public boolean isRuleMatched() {
            // Also requires full screen mode. Window focus is checked on the inline view, while
            // visibility is measured on the full screen view.
            if(!NetworkUtils.isNetworkConnected(FlurryAdModuleInternal.getInstance().getApplicationContext())) {
                return false;
            }

            // don't play when video completed, playing, in error or not in full screen
            if (isVideoCompleted() || playing() || isError() || !isFullScreen()) {
                return false;
            }

            View inlineView = getInlineView();
            return inlineView != null && ViewUtils.hasWindowFocus(inlineView)
                    && ViewUtils.getVisiblePercent(getFullScreenView()) >= minimumVisibilityPercent;
        }
    }

    public final class FullScreenPauseRule extends FullScreenTrackRule {
        @Override public boolean isRuleMatched() {
            // Matches a playing full screen video whose inline view is null or unfocused, or whose
            // full screen view shows less than the threshold.
            return playing() && isFullScreen() &&
                    (getInlineView() == null || !ViewUtils.hasWindowFocus(getInlineView()) || ViewUtils.getVisiblePercent(getFullScreenView()) < minimumVisibilityPercent);
        }
    }

    public final class PlayTrackListener implements TrackListener {
        @Override public void doAfterTrack() {
            // Play is posted to the main handler, so it runs on the main thread whatever thread
            // the tracker calls from.
            FlurryAdModuleInternal.getInstance().postOnMainHandler(new Runnable() {
                @Override public void run() {
                    play();
                }
            });
        }
    }

    public final class PauseTrackListener implements TrackListener {
        @Override public void doAfterTrack() {
            FlurryAdModuleInternal.getInstance().postOnMainHandler(new Runnable() {
                @Override public void run() {
                    pause();
                }
            });
        }
    }

    public final PlayTrackListener playTrackListener = new PlayTrackListener();
    public final PauseTrackListener pauseTrackListener = new PauseTrackListener();

    /**
     * Validity check shared by both inline rules. The rule is invalid when the tracking view is
     * null, when the video is in error or full screen, or when it completed with auto loop off.
     * Each invalid case also clears inlineTracked, so a later loadVideoAdView can post a new
     * inline task.
     */
    public abstract class InlineTrackRule implements TrackRule {
        @Override public boolean isRuleValid() {
            boolean ruleValid = true;
            View trackingView = nativeAdUnit.getTrackingViewForVideo();
            if (trackingView == null) {
                Flog.p(3, "AbstractVideoManager", "Tracking view is null");
                ruleValid = false;
                inlineTracked = false;
            }

            // With auto loop on, completion alone does not make the rule invalid.
            if ((!autoLoopEnabled() && isVideoCompleted()) || isError() || isFullScreen()) {
                ruleValid = false;
                inlineTracked = false;
            }

            return ruleValid;
        }
    }

    public abstract class FullScreenTrackRule implements TrackRule {
        @Override public boolean isRuleValid() {
            boolean ruleValid = true;
            // Invalid once the video has completed, whatever the auto loop setting, or when it is
            // in error or out of full screen. Clearing fullScreenTracked lets a later load post a
            // new full screen task.
            if (isVideoCompleted() || isError() || !isFullScreen()) {
                ruleValid = false;
                fullScreenTracked = false;
            }

            return ruleValid;
        }
    }
}
