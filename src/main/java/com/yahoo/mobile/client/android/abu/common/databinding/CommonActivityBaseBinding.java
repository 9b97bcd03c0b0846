/*
 * Binds the base activity layout, a RelativeLayout whose single required child is the content
 * FrameLayout. inflate delegates to bind. bind checks for that child and throws with its resource
 * name if it is absent.
 */
package com.yahoo.mobile.client.android.abu.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.R;

public final class CommonActivityBaseBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The one child view exposed to callers. bind guarantees it exists before construction.
     */
    @NonNull
    public final FrameLayout content;

    @NonNull
    public static CommonActivityBaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommonActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is this layout's root. Adding to parent,
        // which must then be non-null, is done by addView below.
        View root = inflater.inflate(R.layout.common_activity_base, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    private CommonActivityBaseBinding(@NonNull RelativeLayout rootView,
            @NonNull FrameLayout content) {
        this.rootView = rootView;
        this.content = content;
    }

    @NonNull
    public static CommonActivityBaseBinding bind(@NonNull View rootView) {
        // On a missing child view, id holds the ID that was not found.
        int id;
        // With a single lookup the same failure path is kept: a missing content view breaks out
        // with id still set to R.id.content.
        missingId: {
            id = R.id.content;
            FrameLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            // The root must be a RelativeLayout for this cast to succeed.
            return new CommonActivityBaseBinding((RelativeLayout) rootView, content);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
