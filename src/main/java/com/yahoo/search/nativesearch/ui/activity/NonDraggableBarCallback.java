package com.yahoo.search.nativesearch.ui.activity;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Used to customize the drag behaviour of the collapsing SearchBar so that it cannot be dragged.
 */
final class NonDraggableBarCallback extends AppBarLayout.Behavior.DragCallback {
    @Override
    public final boolean canDrag(@NonNull AppBarLayout appBarLayout) {
        // Always false, so the app bar never moves when the user drags it directly.
        return false;
    }

    public NonDraggableBarCallback() {
    }
}
