package com.quatador.mobile.ads.sponsoredmoments.panorama;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;

/**
 * Sub classing the horizontal scroll view in order to track scroll events and other native features
 * of the horizontal scroll view.
 */
@SuppressWarnings("FieldCanBeLocal")
public class SMPanoHorizontalScrollView extends HorizontalScrollView {
    /**
     * The tag is taken from the platform HorizontalScrollView class, not from this subclass.
     */
    public static final String TAG = HorizontalScrollView.class.getSimpleName();
    public static final String SECTION = "sm_section";

    public boolean scrollingDisabled;
    public boolean swipeDisabled;
    public boolean adVisible50;
    public int sectionPercentage;

    /*
      Will hold boolean values which indicate if a section of this scroller has been viewed, e.g.
      x<20%, x>20% x<40%, etc.
     */
    public final ArrayList<Boolean> sectionFlags = new ArrayList<>();

    public IHorizontalScrollViewListener scrollChangeListener;

    public SMPanoHorizontalScrollView(Context context) {
        super(context);
    }

    public SMPanoHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SMPanoHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SMPanoHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr,
                                      int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int computeHorizontalScrollExtent() {
        return super.computeHorizontalScrollExtent();
    }

    @Override
    public int computeHorizontalScrollRange() {
        return super.computeHorizontalScrollRange();
    }

    public void disableSwipe(boolean disableSwipe) {
        this.swipeDisabled = disableSwipe;
    }

    public void firePercentageSplit(int currentScrollPercentage) {
        // The last list entry is never checked, so only sections 0 to 4 (0 to 100 percent in steps
        // of 20) can fire. Each one fires at most once, since its flag is never cleared.
        for (int i = 0; i < sectionFlags.size() - 1; i++) {
            int section = sectionPercentage * i;
            boolean isAlreadyFired = sectionFlags.get(i);
            if (!isAlreadyFired &&
                    currentScrollPercentage >= section &&
                    currentScrollPercentage < (section + sectionPercentage)) {
                sectionFlags.set(i, true);
                Log.d(TAG, "Fired for section - " + (i + 1) + "  percentage - " +
                        currentScrollPercentage + "is visible - " + adVisible50);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scrolling disabled, child views receive all touches.
        return !scrollingDisabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        /*
         * Tracking scroll state tracking logic. This performs the proper calculations for scroll
         * events and defines the sections which the events will fire for
         * Algorithm: scroll position * 100 / scroll range
         */
        if (!scrollingDisabled) {
            // The offset is scaled over the whole range so that the right edge reaches 100
            // percent and the position grows steadily.
            int maxOffset = computeHorizontalScrollRange() - computeHorizontalScrollExtent();
            int scrollPosition = (maxOffset > 0) ?
                    (int) ((long) computeHorizontalScrollOffset() * computeHorizontalScrollRange() / maxOffset) :
                    computeHorizontalScrollOffset();

            if (computeHorizontalScrollRange() > 0) {
                // For example with position 600 and range 2000, the percentage is 30, which falls
                // in section 1 (20 to 40).
                int percentage = (scrollPosition * 100) / computeHorizontalScrollRange();
                // Sections are tracked only while the ad is flagged at least 50 percent visible;
                // the flag list is created lazily on the first such scroll.
                if (adVisible50) {
                    if (sectionFlags.isEmpty()) {
                        /*
                         * Sections of 20 percent each. The list holds 6 elements, but only the
                         * first 5 are checked as sections.
                         */
                        sectionPercentage = 20;

                        for (int i = 0; i <= 5; i++) {
                            sectionFlags.add(false);
                        }
                    }

                    firePercentageSplit(percentage);
                }
            }

            // The listener is notified only while scrolling is enabled.
            if (scrollChangeListener != null) {
                scrollChangeListener.onScrollChanged(getScrollX());
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Disabled scrolling returns false so the touch passes on. Disabled swipe consumes the
        // touch without scrolling.
        if (scrollingDisabled) {
            return false;
        }

        if (swipeDisabled) {
            return true;
        }

        return super.onTouchEvent(ev);
    }

    /**
     * Accepts a creative id but does not keep it.
     */
    public void setCreativeId(final String creativeId) {
    }

    public void setDisableScrolling(boolean disableScrolling) {
        this.scrollingDisabled = disableScrolling;

    }

    public void setIsADVisible50(boolean adVisibility) {
        this.adVisible50 = adVisibility;
    }

    public void setScrollChangeListener(IHorizontalScrollViewListener listener) {
        this.scrollChangeListener = listener;
    }
}
