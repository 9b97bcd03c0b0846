/*
 * Wraps the checkbox layout, whose only view is a MaterialCheckBox root, so the binding exposes
 * nothing but getRoot. inflate builds the view and passes it to bind, which checks for null and
 * casts it.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.yahoo.mobile.client.android.monocle.R;

/**
 * A view binding for {@link R.layout#ymnc_item_checkbox}
 */
public final class YmncItemCheckboxBinding implements ViewBinding {

    @NonNull
    private final MaterialCheckBox rootView;

    @NonNull
    public static YmncItemCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent means the root's layout attributes are not resolved against any
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static YmncItemCheckboxBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        View root = inflater.inflate(R.layout.ymnc_item_checkbox, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public MaterialCheckBox getRoot() {
        return rootView;
    }

    private YmncItemCheckboxBinding(@NonNull MaterialCheckBox rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static YmncItemCheckboxBinding bind(@NonNull View rootView) {
        // A null view fails here with the message rootView, before the cast is reached.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a MaterialCheckBox throws ClassCastException.
        return new YmncItemCheckboxBinding((MaterialCheckBox) rootView);
    }

}
