/*
 * Binds item_newsland_searchkey_header, a ConstraintLayout root with two required TextViews.
 * inflate creates the view and passes it to bind. bind finds header_hint and then header_key by id
 * and returns the binding only if both exist; otherwise it throws NullPointerException with the
 * missing id's resource name.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

/**
 * A view binding class for the item layout R.layout.item_newsland_searchkey_header.
 */
public final class ItemNewslandSearchkeyHeaderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView headerHint;

    @NonNull
    public final TextView headerKey;

    @NonNull
    public static ItemNewslandSearchkeyHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemNewslandSearchkeyHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used for layout params only. Attaching follows when attachToParent is true,
        // and parent must then be non-null.
        View root = inflater.inflate(R.layout.item_newsland_searchkey_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    private ItemNewslandSearchkeyHeaderBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView headerHint, @NonNull TextView headerKey) {
        this.rootView = rootView;
        this.headerHint = headerHint;
        this.headerKey = headerKey;
    }

    @NonNull
    public static ItemNewslandSearchkeyHeaderBinding bind(@NonNull View rootView) {
        // Holds the id being resolved so the failure path can name it.
        int id;
        missingId: {
            // The hint is checked before the key, so if both are missing only header_hint is
            // reported.
            id = R.id.header_hint;
            TextView headerHint = ViewBindings.findChildViewById(rootView, id);
            if (headerHint == null) {
                break missingId;
            }

            id = R.id.header_key;
            TextView headerKey = ViewBindings.findChildViewById(rootView, id);
            if (headerKey == null) {
                break missingId;
            }

            // The ConstraintLayout cast runs after both lookups, so when the root type is also
            // wrong, missing children are still reported first.
            return new ItemNewslandSearchkeyHeaderBinding((ConstraintLayout) rootView, headerHint, headerKey);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
