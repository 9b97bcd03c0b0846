/*
 * Wraps an inflated filter-button layout whose root view is itself the MaterialButton, so bind
 * does no child lookup. inflate creates the view, optionally adds it to a parent, and hands it to
 * bind, which casts the root and stores that same object in both fields.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.monocle.R;

/**
 * A view binding class for the view R.layout.ymnc_item_filter_button
 */
public final class YmncItemFilterButtonBinding implements ViewBinding {
    @NonNull
    private final MaterialButton rootView;

    @NonNull
    public final MaterialButton ymncFilterButton;

    @NonNull
    public static YmncItemFilterButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static YmncItemFilterButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from parent
        // while still returning the inflated button rather than parent.
        View root = inflater.inflate(R.layout.ymnc_item_filter_button, parent, false);
        if (attachToParent) {
            // Runs only when attachToParent is true, which then needs a non-null parent because
            // addView is called on it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public MaterialButton getRoot() {
        return rootView;
    }

    private YmncItemFilterButtonBinding(@NonNull MaterialButton rootView,
                                        @NonNull MaterialButton ymncFilterButton) {
        this.rootView = rootView;
        this.ymncFilterButton = ymncFilterButton;
    }

    @NonNull
    public static YmncItemFilterButtonBinding bind(@NonNull View rootView) {
        // Casting null would succeed silently, so this check is what keeps both fields non-null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException when the given view is not a MaterialButton.
        MaterialButton ymncFilterButton = (MaterialButton) rootView;

        return new YmncItemFilterButtonBinding((MaterialButton) rootView, ymncFilterButton);
    }
}
