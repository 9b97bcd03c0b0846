/*
 * Wraps the item_newsland_init_loader layout, whose root is a FrameLayout with no bound children,
 * so the binding holds only that root. Both inflate overloads create the view and pass it to bind,
 * and a caller with an already inflated view can call bind directly.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.oldpilot.R;

/**
 * A view binding class for the item layout R.layout.item_newsland_init_loader.
 */
public final class ItemNewslandInitLoaderBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public static ItemNewslandInitLoaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemNewslandInitLoaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Here parent only supplies layout params. The view is added to it afterwards, by hand and
        // only when attachToParent is true, so that case needs a non-null parent.
        View root = inflater.inflate(R.layout.item_newsland_init_loader, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    private ItemNewslandInitLoaderBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static ItemNewslandInitLoaderBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root must be a FrameLayout, and a view of any other type fails this cast with
        // ClassCastException.
        return new ItemNewslandInitLoaderBinding((FrameLayout) rootView);
    }
}
