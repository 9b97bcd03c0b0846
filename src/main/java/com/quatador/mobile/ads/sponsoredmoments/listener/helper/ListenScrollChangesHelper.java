/*
 * Attaches one compat scroll listener to each ancestor of a view that scrolls, and records those
 * ancestors so clear() can detach them. Each set call replaces that container's previous scroll
 * listener.
 */
package com.quatador.mobile.ads.sponsoredmoments.listener.helper;

import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to the scroll changes of every scrolling container that holds a view (its parents up to
 * the root), and reports them to one compat listener; clear() removes the listeners it set.
 */
public class ListenScrollChangesHelper {

    /** One listener type for View and NestedScrollView scroll changes. */
    public interface OnScrollChangeListenerCompat {
        void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    private final List<View> listenedViews = new ArrayList<>();

    public void addViewToListen(View view, OnScrollChangeListenerCompat listener) {
        if (view == null || listener == null) {
            return;
        }
        ViewParent parent = view.getParent();
        // The walk ends at the root, whose parent is not a View, or at a null parent, which
        // instanceof also rejects.
        while (parent instanceof View) {
            View container = (View) parent;
            // NestedScrollView is tested first so that it gets its own listener interface. In the
            // next branch, the canScroll checks catch other scrolling views, but only those that
            // can scroll when this runs, so a container whose content still fits is skipped.
            if (container instanceof NestedScrollView) {
                ((NestedScrollView) container).setOnScrollChangeListener(new OnNestedScrollChangeListenerAdapter(listener));
                listenedViews.add(container);
            } else if (container instanceof RecyclerView || container instanceof ScrollView
                    || container instanceof HorizontalScrollView || container instanceof AbsListView
                    || container.canScrollVertically(1) || container.canScrollVertically(-1)
                    || container.canScrollHorizontally(1) || container.canScrollHorizontally(-1)) {
                container.setOnScrollChangeListener(new OnScrollChangeListenerAdapter(listener));
                listenedViews.add(container);
            }
            parent = parent.getParent();
        }
    }

    public void clear() {
        for (View view : listenedViews) {
            // The cast of null selects NestedScrollView's own overload, which clears the listener
            // set through that overload above.
            if (view instanceof NestedScrollView) {
                ((NestedScrollView) view).setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) null);
            } else {
                view.setOnScrollChangeListener(null);
            }
        }
        listenedViews.clear();
    }
}
