/*
 * Linear layout manager with pass-through constructors only; CardsRecyclerView creates it vertical
 * and not reversed, and casts back to this type when it looks up visible positions.
 */
package com.yahoo.mobile.android.broadway.render;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Linear layout manager used for the cards stream
 */
public class CardsLayoutManager extends LinearLayoutManager {

    public CardsLayoutManager(Context context) {
        super(context);
    }

    public CardsLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
