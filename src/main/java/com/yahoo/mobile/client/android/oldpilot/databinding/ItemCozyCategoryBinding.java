/*
 * Binds item_cozy_category, whose only view is a TextView that serves as the root and is also
 * exposed as cozyCategoryTv, so bind just checks for null and casts.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.oldpilot.R;

/**
 * A class used to access the layout XML file item_cozy_category using respective Views within that
 * layout.
 */
public final class ItemCozyCategoryBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    /**
     * Same object as rootView; there is no separate child to look up.
     */
    @NonNull
    public final TextView cozyCategoryTv;

    private ItemCozyCategoryBinding(@NonNull TextView rootView, @NonNull TextView cozyCategoryTv) {
        this.rootView = rootView;
        this.cozyCategoryTv = cozyCategoryTv;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCozyCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCozyCategoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false returns the inflated TextView rather than the parent, so bind gets the
        // view it casts.
        View root = inflater.inflate(R.layout.item_cozy_category, parent, false);
        // When attaching, parent must not be null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCozyCategoryBinding bind(@NonNull View rootView) {
        // Fails fast with the message rootView, before either cast can run on null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the view passed in is not a TextView; both constructor
        // arguments then receive this one object.
        TextView cozyCategoryTv = (TextView) rootView;

        return new ItemCozyCategoryBinding((TextView) rootView, cozyCategoryTv);
    }
}
