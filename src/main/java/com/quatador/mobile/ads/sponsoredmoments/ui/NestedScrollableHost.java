/*
 * FrameLayout that wraps a scrollable first child inside a ViewPager2 and decides, for each touch
 * gesture, whether ancestors may intercept it. On the first pre-draw it walks up the parent chain
 * and caches the nearest ViewPager2; until one is found, touches go through plain FrameLayout
 * handling. During interception it records the down position, weighs the movement on each axis
 * against the touch slop, and asks the child whether it can still scroll along the pager's axis.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

public class NestedScrollableHost extends FrameLayout {

    public int touchSlop = 0;
    public float initialX = 0.0f;
    public float initialY = 0.0f;
    public ViewPager2 viewPager;

    public NestedScrollableHost(@NonNull Context context) {
        super(context);
        init(context);
    }

    public NestedScrollableHost(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NestedScrollableHost(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public NestedScrollableHost(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public final void init(Context context) {
        ViewConfiguration vc = ViewConfiguration.get(context);
        // The distance in pixels a touch must move before it counts as a scroll, scaled for screen
        // density.
        touchSlop = vc.getScaledTouchSlop();

        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                View v = NestedScrollableHost.this;

                // Stops at the first ViewPager2 or at the root; if the root is reached, viewPager
                // stays null.
                while (v.getParent() instanceof View && !(v instanceof ViewPager2)) {
                    v = (View) v.getParent();
                }

                if(v instanceof ViewPager2) {
                    viewPager = (ViewPager2) v;
                }

                // Removed after one pass so the lookup runs only once; returning false cancels
                // that first draw pass.
                NestedScrollableHost.this.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    public final boolean canScroll(float delta, int direction) {
        if(direction == ViewPager2.ORIENTATION_HORIZONTAL) {
            // Only the sign of the cast value matters: a positive delta checks whether the child
            // can scroll in the negative direction. Requires at least one child.
            return getChildAt(0).canScrollHorizontally((int) -delta);
        } else if (direction == ViewPager2.ORIENTATION_VERTICAL) {
            return getChildAt(0).canScrollVertically((int) -delta);
        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (viewPager == null) {
            return super.onInterceptTouchEvent(ev);
        }

        int orientation = viewPager.getOrientation();

        // The child cannot move either way along the pager axis, so the gesture is left to normal
        // dispatch.
        if (!canScroll(-1.0f, orientation) && !canScroll(1.0f, orientation)) {
            return super.onInterceptTouchEvent(ev);
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            initialX = ev.getX();
            initialY = ev.getY();
            // Claims the gesture at down time; the move branch below may hand it back to the
            // parents.
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {

            float dx = ev.getX() - initialX;
            float dy = ev.getY() - initialY;

            boolean isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL;

            // movement along the pager's axis is weighted by half
            float scaledDx = Math.abs(dx) * (isVpHorizontal ? .5f : 1f);
            float scaledDy = Math.abs(dy) * (isVpHorizontal ? 1f : .5f);

            if (scaledDx > touchSlop || scaledDy > touchSlop) {
                // Example with a horizontal pager and a slop of 16: dx 40 and dy 30 scale to 20
                // and 30, dy wins, and the gesture is perpendicular. dx 80 and dy 10 scale to 40
                // and 10, so the gesture is parallel and the child is asked about dx.
                if (isVpHorizontal == (scaledDy > scaledDx)) {
                    // Gesture is perpendicular, allow all parents to intercept
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    // Gesture is parallel, query child if movement in that direction is possible
                    if (canScroll(isVpHorizontal ? dx : dy, orientation)) {
                        // Child can scroll, disallow all parents to intercept
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        // Child cannot scroll, allow all parents to intercept
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
            }
        }


        return super.onInterceptTouchEvent(ev);
    }
}
