package com.yahoo.mobile.client.android.abu.video.ui.control;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An abstract base class for chrome (control) views
 */
public abstract class AbuPlaybackControl<V extends View> {
    /**
     * Stays null until onContainerAvailable; while it is null show() does nothing, so no view is
     * inflated.
     */
    private ViewGroup mContainer;
    private boolean mGone = false;
    private Listener mPlaybackControlListener;
    /**
     * The state the caller asked for; it is kept even before any view exists and is applied once a
     * container arrives.
     */
    private boolean mShowing = false;
    private V mView;

    /**
     * Constructor
     *
     * @param listener listener
     */
    public AbuPlaybackControl(@Nullable Listener listener) {
        mPlaybackControlListener = listener;
    }

    /**
     * Does nothing before inflation, so no hidden callback fires for a view that was never
     * created.
     */
    private void hide() {
        if (mView != null) {
            hideView();
            if (mPlaybackControlListener != null) {
                mPlaybackControlListener.onControlHidden(this);
            }
        }
    }

    /**
     * Inflates lazily on the first show, reports onControlInflated only that once, and then
     * reports onControlShown on every call.
     */
    private void show() {
        if (mContainer != null) {
            if (mView == null) {
                mView = inflateView(mContainer);
                if (mPlaybackControlListener != null) {
                    mPlaybackControlListener.onControlInflated(this);
                }
            }
            showView();
            if (mPlaybackControlListener != null) {
                mPlaybackControlListener.onControlShown(this);
            }
        }
    }

    /**
     * @return inflated view
     */
    @Nullable
    public final V getView() {
        V view = mView;
        return view;
    }

    /**
     * Hides the view
     */
    protected void hideView() {
        mView.setVisibility(View.GONE);
    }

    /**
     * @return if the control is hidden
     */
    public boolean isGone() {
        return mGone;
    }

    /**
     * @return if the control is showing
     */
    public final boolean isShowing() {
        return mShowing;
    }

    /**
     * @param container the container to put the view
     */
    public void onContainerAvailable(@NonNull ViewGroup container) {
        // Only the first container is kept; later calls are ignored, so the view is never inflated
        // twice into different parents.
        if (mContainer == null) {
            mContainer = container;
            if (mShowing) {
                show();
            } else {
                hide();
            }
        }
    }

    /**
     * Set if the control is hidden
     *
     * @param hidden if the control is hidden
     */
    public void setIsGone(boolean hidden) {
        // The showing state is re-applied even when the flag did not change, so listeners may get
        // repeated shown or hidden callbacks.
        mGone = hidden;
        if (mShowing) {
            show();
        } else {
            hide();
        }
    }

    /**
     * Set if the control is showing
     *
     * @param showing if the control is showing
     */
    public void setShowing(boolean showing) {
        // Repeating the current value does nothing and fires no callback.
        if (mShowing != showing) {
            mShowing = showing;
            if (showing) {
                show();
            } else {
                hide();
            }
        }
    }

    /**
     * Shows the view
     */
    protected void showView() {
        // A showing control that is also gone stays GONE but still counts as showing and still
        // reports onControlShown.
        if (mGone) {
            mView.setVisibility(View.GONE);
        } else {
            mView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates the view of the control
     *
     * @param parent parent view group
     * @return inflated view
     */
    @NonNull
    abstract V inflateView(@NonNull ViewGroup parent);

    /**
     * Listener to control state changes
     */
    public interface Listener {
        /**
         * @param control control
         */
        void onControlHidden(@NonNull AbuPlaybackControl control);

        /**
         * @param control control
         */
        void onControlInflated(@NonNull AbuPlaybackControl control);

        /**
         * @param control control
         */
        void onControlShown(@NonNull AbuPlaybackControl control);
    }
}
