/*
 * Assembles a PlayerView hierarchy from options that the fluent with* setters store in fields;
 * build() then turns them into views. The order is fixed: the video surface, an optional poster,
 * subtitle and double-tap seek layers, then one ControlsLayout created on first need that holds
 * ViewStub placeholders. After those come the ad overlay, the centered orbs, the loading and error
 * views, and finally the behavior and cache policy. The bottom toolbar stub carries its own child
 * stubs, which ToolbarInflateListener adds and inflates when the toolbar inflates. build() gets
 * its containers from the public factory methods getPlayerView, createVideoSurface and
 * getControlsLayout, so a subclass can swap them.
 */
package com.dratemex.mobile.client.android.player.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.OptIn;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.common.util.UnstableApi;

import com.dratemex.mobile.client.android.player.ui.ControlsLayout;
import com.dratemex.mobile.client.android.player.ui.DoubleTapToSeekAnimationOverlay;
import com.dratemex.mobile.client.android.player.ui.DoubleTapToSeekView;
import com.dratemex.mobile.client.android.player.ui.ErrorHandlingView;
import com.dratemex.mobile.client.android.player.ui.LoadingControlView;
import com.dratemex.mobile.client.android.player.ui.LogoView;
import com.dratemex.mobile.client.android.player.ui.MuteControlView;
import com.dratemex.mobile.client.android.player.ui.PlayOrbControlView;
import com.dratemex.mobile.client.android.player.ui.PlayPauseControlView;
import com.dratemex.mobile.client.android.player.ui.PlayerView;
import com.dratemex.mobile.client.android.player.ui.PosterControlView;
import com.dratemex.mobile.client.android.player.ui.R;
import com.dratemex.mobile.client.android.player.ui.ReplayControlView;
import com.dratemex.mobile.client.android.player.ui.SkipControlView;
import com.dratemex.mobile.client.android.player.ui.SubtitleView;
import com.dratemex.mobile.client.android.player.ui.VideoSurfaceLayout;
import com.dratemex.mobile.client.android.player.ui.behaviors.BaseAutoManagedPlayerViewBehavior;
import com.dratemex.mobile.client.android.player.ui.behaviors.BasicPlayerViewBehavior;
import com.dratemex.mobile.client.android.player.ui.behaviors.NetworkAutoPlayConnectionRule;

import java.util.ArrayList;
import java.util.List;

public class PlayerViewBuilder {
    private static final float DEFAULT_RATIO = 16f / 9f;

    /**
     * Passed to every view and ViewStub the builder creates; it is protected, so subclasses
     * overriding the factory methods can use it.
     */
    protected final Context context;
    /**
     * Set unchanged on the PlayerView in build(); every build() call applies this same instance.
     */
    private final LayoutParams layoutParams;
    private boolean withPlayButton;
    private LogoView logoView;
    private boolean fixedLogo;
    private boolean withPlaytimeAroundSeekbar;
    private boolean withPlaytimeUnderSeekbar;
    private boolean withFullscreenButton;
    private boolean withVolumeButton;
    private boolean withClosedCaptionsButton;
    private boolean withMultiAudio;
    private boolean withPlayBackSpeedSelector;
    private boolean withLiveBadge;
    /**
     * Copied when build() creates the seek-bar stub and applied to the inflated bar; it matters
     * only when withSeekBar is also set.
     */
    private boolean withSeekingEnabled = true; // enabled by default
    /**
     * When true, build() layers a DoubleTapToSeekView and its animation overlay inside the video
     * surface.
     */
    private boolean withDoubleTapToSeekEnabled = false; // disabled by default
    private boolean withLoadingIndicator;
    private boolean withErrorView;
    /**
     *  The display mode to use to render the video surface.
     */
    private int videoScaling = 4;
    private boolean withPlayOrb;
    private boolean withReplayOrb;
    /**
     * On unless withAd(false) is called. It is passed to PlayerView.setAdEnabled in both cases,
     * and it also decides whether the ad views are added and setupAdOverlayInfos runs.
     */
    private boolean withAd = true;
    private boolean withBehavior;
    /**
     * Read only by buildBehavior, so it has an effect only with withBehavior(true) or a direct
     * buildBehavior call; it starts as AUTO_PLAY_NEVER.
     */
    protected NetworkAutoPlayConnectionRule.Type withAutoPlayRule = NetworkAutoPlayConnectionRule.Type.AUTO_PLAY_NEVER;
    /**
     * The builder does not interpret this value; it is forwarded unchanged to
     * PlayerView.setCachePolicy at the end of build().
     */
    protected int cachePolicy = 2;
    private boolean withVideoQualitySelector;
    private boolean withSeekBar;
    private boolean withSubtitles;
    private boolean withPoster;
    /**
     * The skip flag, drawable and amount fields are written together by the Skip-based setters and
     * reset to false, 0 and 0 by withNoBackSkip or withNoForwardSkip.
     */
    private boolean withBackSkip;
    private boolean withForwardSkip;
    private ScaleType posterScaleType = ScaleType.FIT_CENTER;
    /**
     * Icon resource id taken from the chosen Skip, or 0 when back skip is off.
     */
    private int withBackSkipDrawable;
    private int withForwardSkipDrawable;
    /**
     * Signed amount in milliseconds; back values are negative, e.g. -10000 after
     * withBackSkip(Skip.BACK10).
     */
    private int withBackSkipMS;
    private int withForwardSkipMS;

    /**
     * Pairs a signed skip amount in milliseconds with its icon; negative amounts seek backwards,
     * so BACK30 carries -30000 and FORWARD30 carries 30000.
     */
    public enum Skip {
        FORWARD5(5000, R.drawable.ic_baseline_forward_5_24px),
        FORWARD10(10000, R.drawable.ic_baseline_forward_10_24px),
        FORWARD30(30000, R.drawable.ic_baseline_forward_30_24px),
        BACK5(-5000, R.drawable.ic_baseline_replay_5_24px),
        BACK10(-10000, R.drawable.ic_baseline_replay_10_24px),
        BACK30(-30000, R.drawable.ic_baseline_replay_30_24px);

        private final int amountMS;
        private final int drawableId;

        Skip(int amountMS, int drawableId) {
            this.amountMS = amountMS;
            this.drawableId = drawableId;
        }
        public int getAmountMS() {
            return amountMS;
        }

        public int getDrawableId() {
            return drawableId;
        }
    }

    /**
     * Create a builder to configure the aspects of the {@link PlayerView}
     *
     * <br>
     * <b>Note: This doesn't include the Player!</b>
     *
     * @param context any Android Context
     * @param layoutParams the {@link LayoutParams} that configure how the created {@link PlayerView} should be laid out
     *
     * @see PlayerView
     * @see androidx.media3.common.Player
     */
    public PlayerViewBuilder(@NonNull Context context, @NonNull LayoutParams layoutParams) {
        this.context = context;
        this.layoutParams = layoutParams;
    }

    /**
     * @deprecated Please use {@link #withVideoScaling(int)}
     * @param scalingType scaling type to be used
     * @return the same builder
     */
    @Deprecated
    public PlayerViewBuilder withScaling(int scalingType) {
        // Writes the same videoScaling field as the newer setter, so mixing both leaves the last
        // value.
        return withVideoScaling(scalingType);
    }

    /**
     * Show the play/pause button
     */
    public PlayerViewBuilder withPlayButton(boolean b) {
        // Adds a play/pause stub at the start of the bottom toolbar; any enabled toolbar item
        // makes build() create the toolbar.
        this.withPlayButton = b;
        return this;
    }

    /**
     * When true, build() adds a LogoView to the PlayerView and registers it with the
     * ControlsLayout, creating that layout even if no other control needs it.
     */
    public PlayerViewBuilder fixedLogo(boolean fixedLogo) {
        this.fixedLogo = fixedLogo;
        return this;
    }

    public PlayerViewBuilder withPosterScaling(@NonNull ScaleType scaleType) {
        this.posterScaleType = scaleType;
        return this;
    }

    /**
     * Adds two label stubs inside the ControlsLayout on either side of the seek bar, unlike
     * withPlaytimeUnderSeekbar, which adds one stub to the bottom toolbar.
     */
    public PlayerViewBuilder withPlaytimeAroundSeekbar(boolean b) {
        this.withPlaytimeAroundSeekbar = b;
        return this;
    }

    public PlayerViewBuilder withPlaytimeUnderSeekbar(boolean b) {
        this.withPlaytimeUnderSeekbar = b;
        return this;
    }

    public PlayerViewBuilder withFullscreenButton(boolean b) {
        this.withFullscreenButton = b;
        return this;
    }

    public PlayerViewBuilder withVolumeButton(boolean b) {
        this.withVolumeButton = b;
        return this;
    }

    public PlayerViewBuilder withClosedCaptionsButton(boolean b) {
        this.withClosedCaptionsButton = b;
        return this;
    }

    public PlayerViewBuilder withMultiAudio(boolean b) {
        this.withMultiAudio = b;
        return this;
    }
    public PlayerViewBuilder withPlayBackSpeedSelector(boolean b) {
        this.withPlayBackSpeedSelector = b;
        return this;
    }

    public PlayerViewBuilder withLiveBadge(boolean b) {
        this.withLiveBadge = b;
        return this;
    }

    /**
     * The value is read only when build() runs; changing it afterwards does not touch a seek bar
     * that was already built.
     */
    public PlayerViewBuilder withSeekingEnabled(boolean b) {
        this.withSeekingEnabled = b;
        return this;
    }

    /**
     * Sets withDoubleTapToSeekEnabled, which has its own default of false.
     */
    public PlayerViewBuilder withDoubleToSeekEnabled(boolean b) {
        this.withDoubleTapToSeekEnabled = b;
        return this;
    }

    public PlayerViewBuilder withLoadingIndicator(boolean withLoadingIndicator) {
        this.withLoadingIndicator = withLoadingIndicator;
        return this;
    }

    /**
     * Displays an error view
     *
     * @param withErrorView <code>true</code> for rendering an error view using {@link ErrorHandlingView}
     * @return the same builder
     */
    public PlayerViewBuilder withErrorView(boolean withErrorView) {
        this.withErrorView = withErrorView;
        return this;
    }

    /**
     * The display mode to use to render the video surface.
     *
     * @param videoScaling the display mode to use to render the video surface.
     * @return the same builder
     */
    public PlayerViewBuilder withVideoScaling(int videoScaling) {
        // The int goes straight to VideoSurfaceLayout.setScaleType; the builder does no range
        // check.
        this.videoScaling = videoScaling;
        return this;
    }

    /**
     * Play orb, centered
     */
    public PlayerViewBuilder withPlayOrb(boolean b) {
        this.withPlayOrb = b;
        return this;
    }

    /**
     * Replay orb
     */
    public PlayerViewBuilder withReplayOrb(boolean b) {
        this.withReplayOrb = b;
        return this;
    }

    /**
     * Ad support for Google IMA
     */
    public PlayerViewBuilder withAd(boolean b) {
        this.withAd = b;
        return this;
    }

    /**
     * Player view behavior
     *
     * <p>This manages auto play policies.
     */
    public PlayerViewBuilder withBehavior(boolean b) {
        // When false, build() attaches no PlayerViewBehavior.
        withBehavior = b;
        return this;
    }

    /**
     * Configure AutoPlay behavior for the player
     */
    public PlayerViewBuilder withAutoPlay(NetworkAutoPlayConnectionRule.Type type) {
        withAutoPlayRule = type;
        return this;
    }

    public PlayerViewBuilder withCachePolicy(int cachePolicy) {
        this.cachePolicy = cachePolicy;
        return this;
    }

    public PlayerViewBuilder withVideoQualitySelector(boolean b) {
        this.withVideoQualitySelector = b;
        return this;
    }

    /**
     * The bar's enabled state comes from withSeekingEnabled, captured at build time.
     */
    public PlayerViewBuilder withSeekBar(boolean b) {
        this.withSeekBar = b;
        return this;
    }

    public PlayerViewBuilder withSubtitles(boolean b) {
        this.withSubtitles = b;
        return this;
    }

    public PlayerViewBuilder withPoster(boolean b) {
        this.withPoster = b;
        return this;
    }

    /**
     * true selects Skip.BACK10, which is -10000 ms with the replay-10 icon; false clears the
     * back-skip fields to false and 0.
     */
    public PlayerViewBuilder withBackSkip(boolean b) {
        if (b) {
            withBackSkip(Skip.BACK10);
        } else {
            withNoBackSkip();
        }
        return this;
    }

    /**
     * true selects Skip.FORWARD10, which is +10000 ms with the forward-10 icon; false clears the
     * forward-skip fields.
     */
    public PlayerViewBuilder withForwardSkip(boolean b) {
        if (b) {
            withForwardSkip(Skip.FORWARD10);
        } else {
            withNoForwardSkip();
        }
        return this;
    }

    /**
     * Zeroing the drawable and amount as well keeps the static getters consistent with the
     * disabled flag.
     */
    public PlayerViewBuilder withNoBackSkip() {
        withBackSkip = false;
        withBackSkipDrawable = 0;
        withBackSkipMS = 0;
        return this;
    }

    public PlayerViewBuilder withNoForwardSkip() {
        withForwardSkip = false;
        withForwardSkipDrawable = 0;
        withForwardSkipMS = 0;
        return this;
    }

    /**
     * Overwrites any earlier choice; the last call before build() wins.
     */
    public PlayerViewBuilder withBackSkip(@NonNull Skip skip) {
        withBackSkip = true;
        withBackSkipDrawable = skip.getDrawableId();
        withBackSkipMS = skip.getAmountMS();
        return this;
    }

    public PlayerViewBuilder withForwardSkip(@NonNull Skip skip) {
        withForwardSkip = true;
        withForwardSkipDrawable = skip.getDrawableId();
        withForwardSkipMS = skip.getAmountMS();
        return this;
    }

    @OptIn(markerClass = UnstableApi.class)
    public PlayerView build() {
        // Children added later to a ViewGroup draw over earlier ones. So the poster at index 0
        // sits below the surface, and the orbs, loading and error views added last sit on top.
        PlayerView playerView = getPlayerView();
        playerView.setLayoutParams(layoutParams);
        playerView.setBackgroundResource(android.R.color.black);

        //Video Surface
        VideoSurfaceLayout videoSurfaceLayout = createVideoSurface();
        // The fixed id vdms_player_video_surface is set on every surface, including one from an
        // overriding createVideoSurface.
        videoSurfaceLayout.setId(R.id.vdms_player_video_surface);
        videoSurfaceLayout.setScaleType(videoScaling);
        //Layout fills the parent's width and is centered
        playerView.addView(videoSurfaceLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        if (withPoster) {
            final PosterControlView posterControlView = new PosterControlView(context);
            posterControlView.setLayoutParams(
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            );
            posterControlView.setId(R.id.vdms_player_poster);
            posterControlView.setScaleType(posterScaleType);
            // Add it at the bottom of the stack (index == 0) so it doesn't hide the rest of the
            // controllers
            playerView.addView(posterControlView, 0);
        }

        // Added to the surface before the ControlsLayout, so the controls draw above the
        // subtitles.
        if (withSubtitles) {
            SubtitleView subtitleView = new SubtitleView(context);
            subtitleView.setLayoutParams(
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            );
            videoSurfaceLayout.addView(subtitleView);
        }
        // The animation overlay is a child of the seek view, not of the surface, so it shares the
        // seek view's bounds and draws above it.
        if (withDoubleTapToSeekEnabled) {
            DoubleTapToSeekView doubleTapToSeekView = new DoubleTapToSeekView(context);
            doubleTapToSeekView.setLayoutParams(
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            );
            videoSurfaceLayout.addView(doubleTapToSeekView);

            View doubleTapToSeekOverlayAnimation = new DoubleTapToSeekAnimationOverlay(context);
            doubleTapToSeekOverlayAnimation.setLayoutParams(
                    new LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT));
            doubleTapToSeekView.addView(doubleTapToSeekOverlayAnimation);
        }

        // An empty list means no toolbar item was requested. That decides whether a toolbar stub
        // exists and how the time labels below are anchored.
        List<ViewStub> bottomRowViewStubs = getBottomRowViewStubs();
        // Created by whichever block first needs it and shared by all later ones; if it is still
        // null at the end, nothing is added to the surface for it.
        ControlsLayout controlsLayout = null;

        if (!bottomRowViewStubs.isEmpty()) {
            controlsLayout = createControlsLayout();

            // The child stubs are not added here; ToolbarInflateListener attaches and inflates
            // them only when this toolbar stub is inflated.
            ViewStub playerBottomToolbar = createControlsBottomToolbar(bottomRowViewStubs);
            controlsLayout.addView(playerBottomToolbar);
        }

        // show time watched and total time stubs
        if (withPlaytimeAroundSeekbar) {
            if (controlsLayout == null) {
                controlsLayout = createControlsLayout();
            }
            // A ViewStub gives its inflated id and its layout params to the view it inflates, so
            // the id time_watched and the rules below end up on the real label.
            final ViewStub timeWatchedStub = new ViewStub(context, R.layout.control_time_watched);
            timeWatchedStub.setInflatedId(R.id.time_watched);
            setPadding(timeWatchedStub, 8);

            RelativeLayout.LayoutParams timeLayoutParams =
                    new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            // if toolbar is absent, align to the parent's bottom instead of above the toolbar
            if (bottomRowViewStubs.isEmpty()) {
                timeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            } else {
                // The time watched and total time stubs anchor above the toolbar only when a
                // toolbar exists. The seek bar rule always refers to the toolbar id, so it must
                // not rely on that id being present.
                timeLayoutParams.addRule(RelativeLayout.ABOVE, R.id.player_bottom_toolbar);
            }

            timeWatchedStub.setLayoutParams(timeLayoutParams);

            final ViewStub totalTimeStub = new ViewStub(context, R.layout.control_total_time);
            totalTimeStub.setInflatedId(R.id.total_time);
            setPadding(totalTimeStub, 8);
            RelativeLayout.LayoutParams totalTimeLayoutParams =
                    new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (bottomRowViewStubs.isEmpty()) {
                totalTimeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            } else {
                totalTimeLayoutParams.addRule(RelativeLayout.ABOVE, R.id.player_bottom_toolbar);
            }
            // Pushes the total-time label to the trailing edge; the time-watched label has no
            // horizontal rule, so RelativeLayout keeps it at the start.
            totalTimeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
            totalTimeStub.setLayoutParams(totalTimeLayoutParams);
            controlsLayout.addView(timeWatchedStub);
            controlsLayout.addView(totalTimeStub);

        }

        if (withSeekBar) {
            if (controlsLayout == null) {
                controlsLayout = createControlsLayout();
            }
            final ViewStub vdmsPlayerSeekBarStub = new ViewStub(context, R.layout.control_seek_bar);
            vdmsPlayerSeekBarStub.setInflatedId(R.id.vdms_player_seek_bar);
            // The seeking flag is read when build() runs and applied when the stub is inflated.
            final boolean seekingEnabled = withSeekingEnabled;
            vdmsPlayerSeekBarStub.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    inflated.setEnabled(seekingEnabled);
                }
            });
            // 10 dp of horizontal padding and a 35 dp height, both turned into pixels through
            // WindowUtils.
            int padding = WindowUtils.getPxFromDp(10);
            vdmsPlayerSeekBarStub.setPadding(padding, 0, padding, 0);
            RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, WindowUtils.getPxFromDp(35));
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.player_bottom_toolbar);
            // END_OF and START_OF name the ids given to the time stubs, so with
            // withPlaytimeAroundSeekbar the bar fills the gap between the two labels.
            layoutParams.addRule(RelativeLayout.END_OF, R.id.time_watched);
            layoutParams.addRule(RelativeLayout.START_OF, R.id.total_time);
            vdmsPlayerSeekBarStub.setLayoutParams(layoutParams);
            controlsLayout.addView(vdmsPlayerSeekBarStub);
        }

        if (withLiveBadge) {
            if (controlsLayout == null) {
                controlsLayout = createControlsLayout();
            }
            // The live badge gets 2 dp vertical and 10 dp horizontal padding with a 5 dp margin on
            // every side; it has no alignment rule, so it lands at the top start corner.
            final int paddingTopBottom = WindowUtils.getPxFromDp(2);
            final int paddingLeftRight = WindowUtils.getPxFromDp(10);
            final int margin = WindowUtils.getPxFromDp(5);
            final ViewStub vdmsPlayerLiveStub = new ViewStub(context, R.layout.control_live);
            vdmsPlayerLiveStub.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);
            vdmsPlayerLiveStub.setInflatedId(R.id.vdms_player_live_badge);
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(margin, margin, margin, margin);
            vdmsPlayerLiveStub.setLayoutParams(layoutParams);
            controlsLayout.addView(vdmsPlayerLiveStub);
        }
        if (withForwardSkip || withBackSkip) {
            if (controlsLayout == null) {
                controlsLayout = createControlsLayout();
            }
            final ViewStub vdmsPlayerSkipForwardBack = new ViewStub(context, R.layout.control_skip_layout);
            vdmsPlayerSkipForwardBack.setInflatedId(R.id.vdms_player_skip_forward_back_layout);
            // Fills the controls layout; the skip layout resource holds both buttons, and the
            // listener below sets each one up after inflation.
            ConstraintLayout.LayoutParams layoutParams =
                    new ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            vdmsPlayerSkipForwardBack.setLayoutParams(layoutParams);

            // The skip settings are copied into final locals, so the inflate listener uses the
            // values present when build() ran even if the builder changes later.
            final boolean backSkipEnabled = withBackSkip;
            final int backSkipDrawable = withBackSkipDrawable;
            final int backSkipMS = withBackSkipMS;
            final boolean forwardSkipEnabled = withForwardSkip;
            final int forwardSkipDrawable = withForwardSkipDrawable;
            final int forwardSkipMS = withForwardSkipMS;
            vdmsPlayerSkipForwardBack.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    // Back and forward are handled separately. With only
                    // withForwardSkip(Skip.FORWARD30), the forward button shows the forward-30
                    // icon and skips 30000 ms, while the back button is set GONE and marked
                    // permanently invisible.
                    View viewParent = inflated;
                    SkipControlView backSkip = viewParent.findViewById(R.id.vdms_player_skip_back);
                    SkipControlView forwardSkip = viewParent.findViewById(R.id.vdms_player_skip_forward);
                    if (backSkipEnabled) {
                        backSkip.setVisibility(View.VISIBLE);
                        backSkip.setImageResource(backSkipDrawable);
                        backSkip.setSkipAmountMS(backSkipMS);
                    } else if (backSkip != null) {
                        backSkip.setVisibility(View.GONE);
                        backSkip.setPermanentlyInvisible(true);
                    }

                    if (forwardSkipEnabled) {
                        forwardSkip.setVisibility(View.VISIBLE);
                        forwardSkip.setImageResource(forwardSkipDrawable);
                        forwardSkip.setSkipAmountMS(forwardSkipMS);
                    } else if (forwardSkip != null) {
                        forwardSkip.setVisibility(View.GONE);
                        forwardSkip.setPermanentlyInvisible(true);
                    }
                }

            });
            controlsLayout.addView(vdmsPlayerSkipForwardBack);
        }

        // The logo registers as a listener of controlsLayout. That layout is created here if no
        // other control was enabled above.
        if (fixedLogo) {
            if (controlsLayout == null) {
                controlsLayout = createControlsLayout();
            }
            // The margins are 300, 142, 16 and 16 dp for left, top, right and bottom, measured
            // from the PlayerView's top-left corner because no gravity is set.
            int marginLeft = WindowUtils.getPxFromDp(300);
            int marginTop = WindowUtils.getPxFromDp(142);
            int marginRight = WindowUtils.getPxFromDp(16);
            int marginBottom = WindowUtils.getPxFromDp(16);
            // The field keeps the logo from the most recent build(); each build replaces it.
            this.logoView = new LogoView(context);
            controlsLayout.addListener(logoView);
            logoView.setId(R.id.vdms_player_icon);
            logoView.setAdjustViewBounds(true);
            LayoutParams logoLayoutParams =
                    new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            logoLayoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
            logoView.setLayoutParams(logoLayoutParams);
            // The logo is a child of the PlayerView, not of the ControlsLayout; it only listens to
            // that layout.
            playerView.addView(logoView);
        }

        // Added after the subtitle and double-tap layers so the controls draw above them, and
        // before the ad overlay so the ad views draw above the controls.
        if (controlsLayout != null) {
            videoSurfaceLayout.addView(controlsLayout);
        }

        // Called with false too, so the PlayerView always receives the ad setting, even when no ad
        // views are built.
        playerView.setAdEnabled(withAd);
        if (withAd) {
            //Ads stuff
            buildAdView(videoSurfaceLayout);
        }

        if (withPlayOrb) {
            View playOrbControlView = new PlayOrbControlView(context);
            playOrbControlView.setId(R.id.play_orb_view);
            LayoutParams layoutParamsPlayOrb =
                    new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParamsPlayOrb.gravity = Gravity.CENTER;
            playOrbControlView.setLayoutParams(layoutParamsPlayOrb);
            playerView.addView(playOrbControlView);
        }

        if (withReplayOrb) {
            View replayControlView = new ReplayControlView(context);
            LayoutParams layoutParamsReplayOrb =
                    new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParamsReplayOrb.gravity = Gravity.CENTER;
            replayControlView.setLayoutParams(layoutParamsReplayOrb);
            playerView.addView(replayControlView);
        }

        if (withLoadingIndicator) {
            View loadingControlView = new LoadingControlView(context);
            LayoutParams layoutParamsLoadingOrb =
                    new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParamsLoadingOrb.gravity = Gravity.CENTER;
            loadingControlView.setLayoutParams(layoutParamsLoadingOrb);
            playerView.addView(loadingControlView);
        }

        if (withErrorView) {
            buildErrorView(playerView);
        }

        // Runs after the orbs, loading and error views are attached, as the last view step before
        // behavior and cache policy.
        if (withAd) {
            //Ads stuff
            playerView.setupAdOverlayInfos();
        }

        if (withBehavior) {
            buildBehavior(playerView);
        }

        // Applied last, after any behavior has been attached.
        playerView.setCachePolicy(cachePolicy);

        return playerView;
    }

    /**
     * Public, so it can also be called on any PlayerView; it reads withAutoPlayRule at call time
     * and passes null as the behavior's second constructor argument.
     */
    public void buildBehavior(@NonNull PlayerView playerView) {
        final BaseAutoManagedPlayerViewBehavior behavior = new BasicPlayerViewBehavior(playerView, null);
        behavior.updateNetworkConnectionRule(withAutoPlayRule);
        playerView.setPlayerViewBehavior(behavior);
    }

    /**
     * Wrap-content and centered; inside build() it is added after the loading indicator, so it
     * draws above it.
     */
    public void buildErrorView(PlayerView playerView) {
        View errorHandlingView = new ErrorHandlingView(context);
        LayoutParams layoutParamsErrorOrb =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParamsErrorOrb.gravity = Gravity.CENTER;
        errorHandlingView.setLayoutParams(layoutParamsErrorOrb);
        playerView.addView(errorHandlingView);
    }

    /**
     * Adds a full-size empty FrameLayout with id vdms_exo_ad_overlay to the surface, then a second
     * ControlsLayout with the IMA play/pause button centered and the mute button at the bottom
     * right.
     */
    public void buildAdView(VideoSurfaceLayout videoSurfaceLayout) {
        View adView = new FrameLayout(context);
        LayoutParams adLayoutParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        adView.setId(R.id.vdms_exo_ad_overlay);
        adView.setLayoutParams(adLayoutParams);
        videoSurfaceLayout.addView(adView);
        ControlsLayout imaAdControls = createImaAdsControlsLayout();
        if (imaAdControls != null) {
            imaAdControls.addView(getImaAdPlayPauseControlView());
            MuteControlView imaAdMuteControlView = getImaAdMuteControlView();
            if (imaAdMuteControlView != null) {
                imaAdControls.addView(imaAdMuteControlView);
            }
        }
        videoSurfaceLayout.addView(imaAdControls);
    }

    @NonNull
    public PlayPauseControlView getImaAdPlayPauseControlView() {
        PlayPauseControlView imaAdPlayPause =
                new PlayPauseControlView(context);
        imaAdPlayPause.setId(R.id.ima_ad_play_pause);
        int playIcon = R.drawable.ic_play_arrow_35;
        int pauseIcon = R.drawable.ic_big_pause;
        imaAdPlayPause.setPlayResId(playIcon);
        imaAdPlayPause.setPauseResId(pauseIcon);

        RelativeLayout.LayoutParams imaAdPlayPauseLp =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        imaAdPlayPauseLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        imaAdPlayPause.setLayoutParams(imaAdPlayPauseLp);
        return imaAdPlayPause;
    }

    @Nullable
    public MuteControlView getImaAdMuteControlView() {
        final MuteControlView imaAdMute =
                new MuteControlView(context);
        imaAdMute.setId(R.id.ima_ad_mute_control);

        RelativeLayout.LayoutParams imaAdMuteLp =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        imaAdMuteLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        imaAdMuteLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imaAdMute.setLayoutParams(imaAdMuteLp);

        return imaAdMute;
    }

    public ControlsLayout createImaAdsControlsLayout() {
        // Built through getControlsLayout like the main controls, but with its own id, content
        // type 1, a hide delay of 3000L and no gradient background or padding.
        ControlsLayout imaAdsControls = getControlsLayout();
        imaAdsControls.setId(R.id.ima_ad_player_controls);
        imaAdsControls.setLayoutParams(
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imaAdsControls.setContentType(1);
        imaAdsControls.setHideDelay(3000L);
        return imaAdsControls;
    }

    /**
     * Creates the layout that holds the player controls.
     *
     * @see ControlsLayout
     *
     * @return a padded and styled {@link ControlsLayout}
     */
    public ControlsLayout createControlsLayout() {
        // Each call returns a new instance; build() calls it at most once per build because every
        // caller checks for null first.
        ControlsLayout controlsLayout = getControlsLayout();
        controlsLayout.setId(R.id.vdms_player_controls);
        controlsLayout.setLayoutParams(
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controlsLayout.setBackgroundResource(R.drawable.yahoo_videosdk_background_chrome_gradient);
        controlsLayout.setContentType(0);
        // The 10 dp padding applies to all four sides of the main controls.
        int padding = WindowUtils.getPxFromDp(10); // convert value in DP to pixels
        controlsLayout.setPadding(padding, padding, padding, padding);

        return controlsLayout;
    }

    /**
     * Creates the stub of the bottom toolbar. When it is inflated, the given stubs
     * are added to the toolbar and inflated.
     *
     * @return a {@link ViewStub} aligned to the parent's bottom that inflates the toolbar
     */
    public ViewStub createControlsBottomToolbar(List<ViewStub> stubs) {
        // The inflated id player_bottom_toolbar is the anchor that the time labels and the seek
        // bar name in their ABOVE rules.
        final ViewStub viewStub = new ViewStub(context, R.layout.control_player_toolbar);
        viewStub.setInflatedId(R.id.player_bottom_toolbar);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        viewStub.setLayoutParams(layoutParams);

        // The listener keeps the list passed in; the stubs join the toolbar only when this stub
        // inflates.
        viewStub.setOnInflateListener(new ToolbarInflateListener(stubs));

        return viewStub;
    }

    /**
     * Overridable factory; build() calls it once per build and then sets layout params and a black
     * background on the result.
     */
    public PlayerView getPlayerView() {
        return new PlayerView(context);
    }

    @NonNull
    public VideoSurfaceLayout createVideoSurface() {
        return new VideoSurfaceLayout(context);
    }

    @NonNull
    public ControlsLayout getControlsLayout() {
        return new ControlsLayout(context);
    }

    @NonNull
    public List<ViewStub> getBottomRowViewStubs() {
        List<ViewStub> stubs = new ArrayList<>();
        if (withPlayButton) {
            final ViewStub viewStub = new ViewStub(context, R.layout.control_play_pause);
            viewStub.setInflatedId(R.id.play_pause);
            setPadding(viewStub, 5);
            Toolbar.LayoutParams layoutParams =
                    new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.START;
            viewStub.setLayoutParams(layoutParams);
            stubs.add(viewStub);
        }

        if (withPlaytimeUnderSeekbar) {
            final ViewStub viewStub = new ViewStub(context, R.layout.control_play_time);
            viewStub.setInflatedId(R.id.play_time_control);
            setPadding(viewStub, 8);
            Toolbar.LayoutParams layoutParams =
                    new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.START;
            viewStub.setLayoutParams(layoutParams);
            stubs.add(viewStub);
        }

        if (withFullscreenButton) {
            final ViewStub viewStub = new ViewStub(context, R.layout.control_fullscreen);
            viewStub.setInflatedId(R.id.vdms_player_fullscreen);
            setPadding(viewStub, 5);
            Toolbar.LayoutParams layoutParams =
                    new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.END;
            viewStub.setLayoutParams(layoutParams);
            stubs.add(viewStub);
        }

        if (withVolumeButton) {
            final ViewStub viewStub = new ViewStub(context, R.layout.control_mute_unmute);
            viewStub.setInflatedId(R.id.mute_unmute_control);
            setPadding(viewStub, 5);
            Toolbar.LayoutParams layoutParams =
                    new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.END;
            viewStub.setLayoutParams(layoutParams);
            stubs.add(viewStub);
        }

        if (withClosedCaptionsButton) {
            final ViewStub viewStub = new ViewStub(context, R.layout.control_closed_captions);
            viewStub.setInflatedId(R.id.control_closed_captions);
            setPadding(viewStub, 5);
            Toolbar.LayoutParams layoutParams =
                    new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.END;
            viewStub.setLayoutParams(layoutParams);
            stubs.add(viewStub);
        }

        if (withMultiAudio) {
            final ViewStub viewStub = new ViewStub(context, R.layout.control_multi_audio);
            viewStub.setInflatedId(R.id.control_multi_audio);
            setPadding(viewStub, 5);
            Toolbar.LayoutParams layoutParams =
                    new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.END;
            viewStub.setLayoutParams(layoutParams);
            stubs.add(viewStub);
        }

        if (withVideoQualitySelector) {
            final ViewStub viewStub = new ViewStub(context, R.layout.control_video_quality);
            viewStub.setInflatedId(R.id.video_quality_control);
            Toolbar.LayoutParams layoutParams =
                    new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.END;
            viewStub.setLayoutParams(layoutParams);
            stubs.add(viewStub);
        }

        if (withPlayBackSpeedSelector) {
            final ViewStub viewStub = new ViewStub(context, R.layout.playback_speed_control_view);
            viewStub.setInflatedId(R.id.playback_speed_control);
            setPadding(viewStub, 5);
            Toolbar.LayoutParams layoutParams =
                    new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.END;
            viewStub.setLayoutParams(layoutParams);
            stubs.add(viewStub);
        }
        return stubs;
    }

    public void setPadding(View view, int paddingDp) {
        // Applies one pixel value to all four sides; callers use 8 dp for the time labels and 5 dp
        // for most toolbar buttons.
        int padding = WindowUtils.getPxFromDp(paddingDp);
        view.setPadding(padding, padding, padding, padding);
    }

    /**
     * These static readers return the stored skip and seeking settings of the given builder, e.g.
     * -10000 from getWithBackSkipMS after withBackSkip(true).
     */
    public static boolean getWithBackSkip(PlayerViewBuilder playerViewBuilder) {
        return playerViewBuilder.withBackSkip;
    }

    public static int getWithBackSkipDrawable(PlayerViewBuilder playerViewBuilder) {
        return playerViewBuilder.withBackSkipDrawable;
    }

    public static int getWithBackSkipMS(PlayerViewBuilder playerViewBuilder) {
        return playerViewBuilder.withBackSkipMS;
    }

    public static boolean getWithForwardSkip(PlayerViewBuilder playerViewBuilder) {
        return playerViewBuilder.withForwardSkip;
    }

    public static int getWithForwardSkipDrawable(PlayerViewBuilder playerViewBuilder) {
        return playerViewBuilder.withForwardSkipDrawable;
    }

    public static int getWithForwardSkipMS(PlayerViewBuilder playerViewBuilder) {
        return playerViewBuilder.withForwardSkipMS;
    }

    public static boolean getWithSeekingEnabled(PlayerViewBuilder playerViewBuilder) {
        return playerViewBuilder.withSeekingEnabled;
    }
}
