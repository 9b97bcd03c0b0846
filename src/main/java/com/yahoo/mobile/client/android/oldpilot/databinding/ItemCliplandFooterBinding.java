/*
 * Binds item_clipland_footer, whose whole layout is one StreamFooter used both as the root and as
 * the clipFooter field, so binding needs only a null check and a cast, with no id lookups.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.oldpilot.R;
import com.yahoo.mobile.client.android.oldpilot.view.StreamFooter;

/**
 * A class used to access the layout XML file item_clipland_footer using respective Views
 * within that layout.
 */
public final class ItemCliplandFooterBinding implements ViewBinding {
    @NonNull
    private final StreamFooter rootView;

    /**
     * Same object as rootView, exposed again under the layout's id name.
     */
    @NonNull
    public final StreamFooter clipFooter;

    private ItemCliplandFooterBinding(@NonNull StreamFooter rootView,
            @NonNull StreamFooter clipFooter) {
        this.rootView = rootView;
        this.clipFooter = clipFooter;
    }

    @Override
    @NonNull
    public StreamFooter getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCliplandFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCliplandFooterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the call returns the new footer rather than the parent;
        // attaching, if asked, is done by hand below.
        View root = inflater.inflate(R.layout.item_clipland_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCliplandFooterBinding bind(@NonNull View rootView) {
        // The explicit check makes a null argument fail with the message rootView, even though the
        // parameter is annotated non-null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the view is not a StreamFooter; the same object then fills
        // both constructor arguments.
        StreamFooter clipFooter = (StreamFooter) rootView;

        return new ItemCliplandFooterBinding((StreamFooter) rootView, clipFooter);
    }
}
