package com.yahoo.mobile.client.android.yvideosdk.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.yvideosdk.interfaces.PlaybackInterface;
import com.yahoo.mobile.client.share.logging.Log;

/**
 * Base class for overlays in YVideoView
 */

@Deprecated
public abstract class BaseDefaultVideoOverlay implements YCustomOverlay {

    public static final String TAG = "BaseDefaultVideoOverlay";

    private final PlaybackInterface mPlaybackInterface;

    private View mView;

    // Load state: 0 = initial, 1 = inflated, 2 = loading, 3 = load complete, 4 = reset
    private int mLoadState;
    // Load result: 0 = none, 1 = failed, 2 = succeeded
    private int mLoadResult;

    /**
     * Use this constructor if you are extending this class to the play control by using controlling functions in your class.
     */
    public BaseDefaultVideoOverlay() {
        this(null);
    }

    /**
     * Use this constructor if you want to use the default methods provided by PlaybackInterface.
     * For e.g. play(), pause(), retry() in overlays
     * @param playbackInterface Playback interface for the overlay
     */
    public BaseDefaultVideoOverlay(PlaybackInterface playbackInterface) {
        mPlaybackInterface = playbackInterface;
        mLoadState = 0;
        mLoadResult = 0;
    }

    @LayoutRes
    public abstract int getLayoutResId();

    public abstract void onViewInflated(@NonNull View view);

    protected void onLoadStateChanged(int loadState){
        Log.v(TAG, "onLoadStateChanged - State: " + String.valueOf(loadState));
    }

    /**
     * Changing the result does not notify subclasses; only state changes call onLoadStateChanged.
     */
    private void setLoadResult(int loadResult) {
        if (loadResult == mLoadResult) {
            return;
        }

        mLoadResult = loadResult;
    }

    private void setLoadState(int loadState) {
        if (loadState == mLoadState) {
            return;
        }

        mLoadState = loadState;
        onLoadStateChanged(loadState);
    }

    /**
     * Without a playback interface this returns an empty string, which matches none of the
     * explicit codes checked by subclasses.
     */
    protected String getErrorStatusCode() {
        return (mPlaybackInterface != null) ? mPlaybackInterface.getFatalErrorStatusCode() : "";
    }

    protected int getLoadResult(){
        return mLoadResult;
    }

    protected int getLoadState(){
        return mLoadState;
    }

    @Override
    public View getView() {
        return mView;
    }

    /**
     * Reports false when there is no playback interface.
     */
    protected boolean hasLocation() {
        return (mPlaybackInterface != null) ? mPlaybackInterface.hasLocation() : false;
    }

    @Override
    public void inflate(LayoutInflater layoutInflater, ViewGroup parent) {
        mView = layoutInflater.inflate(getLayoutResId(), parent, false);
        onViewInflated(mView);

        // Only the initial state advances to inflated; reinflating after loading has begun keeps
        // the current state.
        if (mLoadState == 0) {
            setLoadState(1);
        }
    }

    @Override
    public void onLoadComplete(boolean success) {
        // The result is set before the state so that a subclass reacting to the state change sees
        // the matching result.
        setLoadResult(success ? 2 : 1);
        setLoadState(3);
    }

    @Override
    public void onLoadStarted() {
        setLoadState(2);
    }

    @Override
    public void onReset() {
        setLoadResult(0);
        setLoadState(4);
    }

    /**
     * Moves to the loading state even when there is no playback interface to carry out the retry.
     */
    protected void retryPlayback() {
        setLoadState(2);
        if (mPlaybackInterface != null) {
            mPlaybackInterface.retry();
        }
    }

    protected void startPlayback() {
        setLoadState(2);
        if (mPlaybackInterface != null) {
            mPlaybackInterface.play();
        }
    }
}
