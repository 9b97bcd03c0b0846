/*
 * Replaces the parent layout's spinner drawable with a DottedFujiProgressBarDrawable and ties its
 * animation to the refresh gesture. When the circle's animation ends while refreshing, the
 * drawable is made opaque and started. The refresh listener is then called if mNotify is set, and
 * the circle's top is recorded. Otherwise the layout resets, which also stops the drawable.
 */
package com.yahoo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

public class DottedFujiSwipeRefreshLayout extends FujiSwipeRefreshLayout {

    public DottedFujiSwipeRefreshLayout(Context context) {
        super(context);
    }

    public DottedFujiSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void createProgressView() {
        // The parent's setup runs first, so the drawable and listener set here are the ones left
        // in place.
        super.createProgressView();

        super.setCircleImageView(new DottedFujiProgressBarDrawable(getContext()));
        setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            @SuppressLint("NewApi")
            public void onAnimationEnd(Animation animation) {
                if (isRefreshing()) {
                    getCircleView().getDrawable().setAlpha(255);
                    ((DottedFujiProgressBarDrawable) getCircleView().getDrawable()).start();
                    if (mNotify) {
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    }
                    // This keeps the tracked offset equal to the circle's position after the
                    // animation.
                    mCurrentTargetOffsetTop = getCircleView().getTop();
                } else {
                    reset();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @NonNull
    @Override
    public CircleImageView getCircleView() {
        return super.getCircleView();
    }

    @Override
    public void moveSpinner(float overscrollTop) {
        super.moveSpinner(overscrollTop);
        // The rotation in degrees equals the overscroll value, so an overscroll of 90 turns the
        // circle a quarter turn.
        getCircleView().setRotation(overscrollTop);
    }

    @Override
    public void reset() {
        // The cast expects the drawable set in createProgressView to still be on the circle view.
        super.reset();
        ((DottedFujiProgressBarDrawable) getCircleView().getDrawable()).stop();
    }
}
