package com.yahoo.mobile.client.android.yvideosdk;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemDelegate;
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation;

/**
 * The legacy SDK's video toolbox: a {@link VideoController} that knows the SDK instance; the
 * activity-bound kind is {@link YVideoToolboxWithActivity}.
 */
public class YVideoToolbox extends VideoController {

    // Injected (YVideoToolbox_MembersInjector), else set on initialize().
    MediaItemDelegate sapiMediaItemDelegate;
    YVideoSdk yVideoSdk;

    // The presentation that shows this toolbox now.
    @Nullable
    private VideoPresentation mPresentation;
    // The presentations of a transition under way: the toolbox moves from the source to the target.
    @Nullable
    private VideoPresentation mTransitionSource;
    @Nullable
    private VideoPresentation mTransitionTarget;
    @Nullable
    private YVideoContinuousPlayDelegate mContinuousPlayDelegate;

    // A completed video is followed by the play list's next one where the presentation plays
    // continuously.
    private final PlaybackEventListener mContinuousPlayListener = new PlaybackEventListener() {
        @Override
        public void onPlayComplete() {
            YVideoContinuousPlayDelegate delegate = mContinuousPlayDelegate;
            if (delegate != null && mPresentation != null && mPresentation.isContinuousPlayEnabled()) {
                delegate.playNextVideo();
            }
        }
    };

    YVideoToolbox(@NonNull Context applicationContext) {
        super(applicationContext);
    }

    @Override
    public void initialize() {
        if (yVideoSdk == null) {
            yVideoSdk = YVideoSdk.getInstance();
        }
        if (sapiMediaItemDelegate == null) {
            sapiMediaItemDelegate = mSapiMediaItemDelegate;
        }
        super.initialize();
    }

    /**
     * The activity that owns this toolbox; a plain toolbox has none.
     */
    @Nullable
    public Activity getActivity() {
        return null;
    }

    /**
     * Null while no presentation shows this toolbox.
     */
    public VideoPresentation getPresentation() {
        return mPresentation;
    }

    /**
     * Set by the presentation that shows this toolbox (null once none does).
     */
    public void setPresentation(@Nullable VideoPresentation presentation) {
        mPresentation = presentation;
    }

    /**
     * Starts moving this toolbox from one presentation to another; the sinks move on
     * {@link #mapSinksForPresentationTransition()}.
     */
    public void beginPresentationTransition(@Nullable VideoPresentation source, @Nullable VideoPresentation target) {
        mTransitionSource = source;
        mTransitionTarget = target;
    }

    /**
     * The source presentation lets go of this toolbox and the target's sinks take it.
     */
    public void mapSinksForPresentationTransition() {
        // The target takes the toolbox first, so that it hears where the toolbox came from.
        if (mTransitionTarget != null && mTransitionTarget.getPlayer() != this) {
            mTransitionTarget.push(this);
        }
        if (mTransitionSource != null && mTransitionSource != mTransitionTarget && mTransitionSource.getPlayer() == this) {
            mTransitionSource.pop();
        }
    }

    public void endPresentationTransition() {
        mTransitionSource = null;
        mTransitionTarget = null;
    }

    @Nullable
    public YVideoContinuousPlayDelegate getContinuousPlayDelegate() {
        return mContinuousPlayDelegate;
    }

    /**
     * The play list that this toolbox goes on with when a video completes (null: none).
     */
    public void setContinuousPlayDelegate(@Nullable YVideoContinuousPlayDelegate continuousPlayDelegate) {
        if (mContinuousPlayDelegate == null && continuousPlayDelegate != null) {
            addPlaybackEventListener(mContinuousPlayListener);
        } else if (mContinuousPlayDelegate != null && continuousPlayDelegate == null) {
            removePlaybackEventListener(mContinuousPlayListener);
        }
        mContinuousPlayDelegate = continuousPlayDelegate;
    }
}
