package com.yahoo.mobile.client.android.yvideosdk.ui.presentation;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.yahoo.mobile.client.android.yvideosdk.PopOutManager;
import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;
import com.yahoo.mobile.client.android.yvideosdk.cast.CastManager;
import com.yahoo.mobile.client.android.yvideosdk.cast.CastPlaybackListener;

/**
 * The pop-out of a video that plays on a cast device: above the (paused) local player it shows the
 * video's poster and title; a tap plays or pauses the video on the device. The callback hears when
 * the cast session ends.
 */
public class CastVideoPresentation extends VideoPresentation {

    private final boolean mPlayOnLoad;
    @NonNull
    private final PopOutManager.PopoutCallback mCallback;
    @Nullable
    private FrameLayout mCastOverlay;
    @Nullable
    private ImageView mPosterView;
    @Nullable
    private TextView mTitleView;

    private final CastPlaybackListener mCastPlaybackListener = new CastPlaybackListener.Base() {
        @Override
        public void onCastConnectivityStatusChange(boolean isConnected) {
            if (!isConnected && isPresenting()) {
                mCallback.afterCast();
            }
        }

        @Override
        public void onPlaybackStatusChange(CastManager.PlaybackStatus playbackStatus) {
            // The device loaded the video; it plays at once when the pop-out was asked to.
            if (playbackStatus == CastManager.PlaybackStatus.LOADED && mPlayOnLoad) {
                CastManager.getInstance().playWithCustomProtocol();
            }
        }
    };

    public CastVideoPresentation(@NonNull Activity activity, @Nullable String vId, boolean playOnLoad,
                                 @NonNull FrameLayout container, @NonNull PopOutManager.PopoutCallback callback) {
        super(activity, container, vId);
        mPlayOnLoad = playOnLoad;
        mCallback = callback;
    }

    @Override
    public void push(@NonNull YVideoToolbox toolbox) {
        super.push(toolbox);
        CastManager.getInstance().addCastPlaybackListener(mCastPlaybackListener);
    }

    @Nullable
    @Override
    public YVideoToolbox pop() {
        CastManager.getInstance().removeCastPlaybackListener(mCastPlaybackListener);
        if (mCastOverlay != null && mCastOverlay.getParent() == getContainer()) {
            getContainer().removeView(mCastOverlay);
        }
        return super.pop();
    }

    @Override
    public void setTitle(@Nullable String title) {
        super.setTitle(title);
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    @Override
    public void setPosterUrl(@Nullable String posterUrl) {
        super.setPosterUrl(posterUrl);
        if (mPosterView != null) {
            loadPoster();
        }
    }

    /**
     * Shows the cast overlay (poster and title) above the local player.
     */
    @Override
    public void showOverlay() {
        if (mCastOverlay == null) {
            createCastOverlay();
        }
        mTitleView.setText(getTitle());
        loadPoster();
        if (mCastOverlay.getParent() == null) {
            getContainer().addView(mCastOverlay, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mCastOverlay.setVisibility(View.VISIBLE);
        mCastOverlay.bringToFront();
    }

    private void createCastOverlay() {
        mCastOverlay = new FrameLayout(getContext());
        mCastOverlay.setBackgroundColor(Color.BLACK);
        mPosterView = new ImageView(getContext());
        mPosterView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mCastOverlay.addView(mPosterView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mTitleView = new TextView(getContext());
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setMaxLines(2);
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        mCastOverlay.addView(mTitleView, titleParams);
        mCastOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CastManager castManager = CastManager.getInstance();
                if (castManager.getPlaybackStatus() == CastManager.PlaybackStatus.PLAYING) {
                    castManager.pauseWithCustomProtocol();
                } else {
                    castManager.playWithCustomProtocol();
                }
            }
        });
    }

    private void loadPoster() {
        if (getPosterUrl() == null) {
            mPosterView.setImageBitmap(getMainContentSink().getFallbackPlaceholderImage());
        } else {
            Glide.with(mPosterView).load(getPosterUrl()).into(mPosterView);
        }
    }
}
