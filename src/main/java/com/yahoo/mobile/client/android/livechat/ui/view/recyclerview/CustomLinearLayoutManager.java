/*
 * Replaces the linear layout manager's smooth scroll with one that stops the target item a third
 * of the way into the list instead of at its edge. smoothScrollToPosition builds a
 * TopSnappedSmoothScroller. That scroller takes its direction from the enclosing manager and snaps
 * to start on both axes, and its calculateDtToFit turns start snapping into the one-third offset.
 */
package com.yahoo.mobile.client.android.livechat.ui.view.recyclerview;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public CustomLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Smooth-scrolls with a scroller that places the target item near the top of the list.
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is made on each call, and the state argument is not used.
        RecyclerView.SmoothScroller smoothScroller = new TopSnappedSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    /**
     * This is an inner class, not a static one, so it can reach the enclosing manager to get the
     * scroll direction toward the target.
     */
    public class TopSnappedSmoothScroller extends LinearSmoothScroller {
        public TopSnappedSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return CustomLinearLayoutManager.this
                    .computeScrollVectorForPosition(targetPosition);
        }

        @Override
        public int getVerticalSnapPreference() {
            // Both axes return start, so the scroller asks calculateDtToFit for its start case.
            return SNAP_TO_START;
        }

        @Override
        public int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }

        /**
         * For start snapping, target a third of the way down the box.
         */
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            switch (snapPreference) {
                case SNAP_TO_START:
                    // Example: for a box from 0 to 900 and a view starting at 500, this gives 0 +
                    // 300 - 500 = -200, moving the view up so its start lands at 300. The division
                    // truncates, so a 1000-pixel box gives an offset of 333.
                    return boxStart + (boxEnd - boxStart) / 3 - viewStart;
            }
            // End snapping and any other preference keep the default fitting.
            return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference);
        }
    }
}
