/*
 * Wraps the info count layout: a LinearLayout root and its two text views, looked up by id. Both
 * inflate overloads create the root and hand it to bind, which constructs the holder only once
 * both text views are found, so neither field is ever null.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class EntityViewInfoCountBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView entityViewInfoCount;

    @NonNull
    public final TextView entityViewInfoTail;

    /**
     * No parent means the root is returned detached and its own layout_* attributes are dropped.
     */
    @NonNull
    public static EntityViewInfoCountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EntityViewInfoCountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating detached returns the layout root; addView then attaches it when requested,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.entity_view_info_count, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    private EntityViewInfoCountBinding(@NonNull LinearLayout rootView,
            @NonNull TextView entityViewInfoCount, @NonNull TextView entityViewInfoTail) {
        this.rootView = rootView;
        this.entityViewInfoCount = entityViewInfoCount;
        this.entityViewInfoTail = entityViewInfoTail;
    }

    @NonNull
    public static EntityViewInfoCountBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its resource name.
        int id;
        // If entity_view_info_count is found but entity_view_info_tail is not, id becomes
        // R.id.entity_view_info_tail and control jumps past the return to the exception.
        missingId: {
            TextView entityViewInfoCount = ViewBindings.findChildViewById(rootView, R.id.entity_view_info_count);
            if (entityViewInfoCount == null) {
                id = R.id.entity_view_info_count;
                break missingId;
            }
            TextView entityViewInfoTail = ViewBindings.findChildViewById(rootView, R.id.entity_view_info_tail);
            if (entityViewInfoTail == null) {
                id = R.id.entity_view_info_tail;
                break missingId;
            }
            // The cast assumes the layout root is a LinearLayout; binding any other view type
            // throws ClassCastException.
            return new EntityViewInfoCountBinding((LinearLayout) rootView, entityViewInfoCount, entityViewInfoTail);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
