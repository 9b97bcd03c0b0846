package com.yahoo.android.slideshow.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yahoo.android.slideshow.fragment.SlideshowFragment;

public class SlideshowPager extends ViewPager {
    private GestureDetector gestureDetector;

    public SlideshowPager(Context context) {
        super(context);
    }

    public SlideshowPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The adapter must be a FragmentStatePagerAdapter whose items are SlideshowFragment; for
        // an existing page, instantiateItem returns the fragment already created.
        SlideshowFragment currentFragment = (SlideshowFragment) ((FragmentStatePagerAdapter) getAdapter())
                .instantiateItem(this, getCurrentItem());
        // Paging is considered only when the current image sits at its bounds; otherwise every
        // event goes to the gesture detector.
        if (currentFragment.getCurrentView().getImageOnBound()) {
            MotionEvent interceptEvent = event;
            if (event.getPointerCount() > 1) {
                // A copy of a multi-touch gesture is turned into a cancel so the pager does not
                // start swiping during a pinch.
                interceptEvent = MotionEvent.obtain(event);
                interceptEvent.setAction(MotionEvent.ACTION_CANCEL);
            }
            try {
                if (super.onInterceptTouchEvent(interceptEvent)) {
                    if (interceptEvent != event) {
                        interceptEvent.recycle();
                    }
                    return true;
                }
            } catch (IllegalArgumentException e) {
                // ViewPager may throw here when MotionEvents arrive out of sequence
                Log.e("SlideshowPager", e.toString());
            }
            // first return super if the scroller is in the middle.
            // then revert to the tapping or dragging event
            boolean handled = gestureDetector.onTouchEvent(interceptEvent);
            if (interceptEvent != event) {
                interceptEvent.recycle();
            }
            return handled;
        }

        // setGestureDetector must be called before any touch event arrives, or this line throws
        // NullPointerException.
        return gestureDetector.onTouchEvent(event);
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }
}
