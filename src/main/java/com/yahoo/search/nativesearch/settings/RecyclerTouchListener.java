/*
 * Turns single taps on RecyclerView rows into ClickListener callbacks carrying the tapped child
 * view and its position. Touches are watched in the intercept hook and fed to a GestureDetector
 * whose listener accepts only single-tap-ups. The hook always declines to intercept, so scrolling
 * and the children's own touch handling carry on as usual.
 */
package com.yahoo.search.nativesearch.settings;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    public final GestureDetector detector;
    public final ClickListener clickListener;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
        this.clickListener = clickListener;
        detector = new GestureDetector(context, new SingleTapListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());

        // Because of short-circuiting, the detector only sees events that land on a child while a
        // listener is set, so a touch that starts between rows never reaches it.
        if (child != null && (clickListener != null && detector.onTouchEvent(e))) {
            clickListener.onClick(child, rv.getChildPosition(child));
        }

        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public interface ClickListener {
        void onClick(View view, int position);
    }

    public static final class SingleTapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public final boolean onSingleTapUp(MotionEvent e) {
            return true;
        }
    }
}
