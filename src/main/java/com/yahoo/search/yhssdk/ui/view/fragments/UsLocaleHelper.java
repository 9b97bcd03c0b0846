package com.yahoo.search.yhssdk.ui.view.fragments;

import android.content.Context;

/**
 * Made by SearchActivity for each new query while the device locale is the United States. Nothing in the
 * tree reads it; it only holds the context it was made with.
 */
public class UsLocaleHelper {

    private final Context context;

    public UsLocaleHelper(Context context) {
        this.context = context;
    }
}
