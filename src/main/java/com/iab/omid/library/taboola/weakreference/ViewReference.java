/*
 * Holds a view through a weak reference, so this holder alone never keeps the view reachable.
 */
package com.iab.omid.library.taboola.weakreference;

import android.view.View;

import java.lang.ref.WeakReference;

public class ViewReference extends WeakReference<View> {
    public ViewReference(View referent) {
        super(referent);
    }
}
