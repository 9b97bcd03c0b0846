/*
 * A circular Lottie animation view for a swipe-refresh spinner. The constructor reads the spinner
 * background color from the theme's SwipeRefreshLayout attributes, paints an oval ShapeDrawable
 * background with it, and lifts the view by a density-scaled elevation. Lottie's animation start
 * and end callbacks are passed on to an optional Animation.AnimationListener, and
 * setBackgroundColor recolors the oval in place.
 */
package com.yahoo.mobile.client.android.abu.common.view.swiperefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.animation.Animation;

import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.R;

import com.airbnb.lottie.LottieAnimationView;

class CircleLottieAnimationView extends LottieAnimationView {
    /**
     * This is the fallback color when the theme does not set the spinner background attribute.
     */
    private static final int DEFAULT_BACKGROUND_COLOR = -328966;
    private static final int SHADOW_ELEVATION = 4;
    /**
     * This is optional. While it is null, animation start and end are not passed on. The listener
     * receives getAnimation(), which is null when no view Animation is attached.
     */
    private Animation.AnimationListener mListener;
    /**
     * This mirrors the oval's paint color and is updated only when setBackgroundColor succeeds.
     */
    private int mBackgroundColor;

    public CircleLottieAnimationView(Context context) {
        super(context);
        // Pixels per dp, used to scale the elevation.
        float density = getContext().getResources().getDisplayMetrics().density;
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(R.styleable.SwipeRefreshLayout);
        this.mBackgroundColor = obtainStyledAttributes.getColor(R.styleable.SwipeRefreshLayout_swipeRefreshLayoutProgressSpinnerBackgroundColor, DEFAULT_BACKGROUND_COLOR);
        // The TypedArray must be recycled after use, and the color has already been copied into
        // the field.
        obtainStyledAttributes.recycle();
        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        // The elevation is 4 dp converted to pixels, so a density of 2.0 gives 8 px.
        ViewCompat.setElevation(this, 4.0f * density);
        shapeDrawable.getPaint().setColor(this.mBackgroundColor);
        setBackground(shapeDrawable);
    }

    public int getBackgroundColor() {
        return this.mBackgroundColor;
    }

    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        // The listener is read once so that the null check and the call use the same reference.
        Animation.AnimationListener animationListener = this.mListener;
        if (animationListener != null) {
            animationListener.onAnimationEnd(getAnimation());
        }
    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        Animation.AnimationListener animationListener = this.mListener;
        if (animationListener != null) {
            animationListener.onAnimationStart(getAnimation());
        }
    }

    public void setAnimationListener(Animation.AnimationListener animationListener) {
        this.mListener = animationListener;
    }

    @Override
    public void setBackgroundColor(int i) {
        // The oval is recolored only while the background is still a ShapeDrawable. If
        // setBackground has replaced it, the call does nothing and getBackgroundColor keeps
        // returning the old color.
        if (getBackground() instanceof ShapeDrawable) {
            ((ShapeDrawable) getBackground()).getPaint().setColor(i);
            this.mBackgroundColor = i;
        }
    }
}
