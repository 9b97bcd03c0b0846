package com.iab.omid.library.yahooinc1.weakreference;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Holds the view weakly so tracking it does not keep it from being collected.
 */
public class ViewWeakReference extends WeakReference<View> {
    /**
     * Creates a new weak reference that refers to the given object.  The new
     * reference is not registered with any queue.
     *
     * @param view object the new weak reference will refer to
     */
    public ViewWeakReference(View view) {
        super(view);
    }
}
