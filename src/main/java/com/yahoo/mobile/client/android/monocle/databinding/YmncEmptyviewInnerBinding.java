/*
 * Binds the five views of the ymnc_emptyview_inner layout inside a parent the caller supplies.
 * inflate places the layout's content directly into that parent and then binds the parent itself,
 * so getRoot() returns the caller's ViewGroup, not a view created here. bind finds the five
 * children by ID under whatever view it is given, stops at the first one that is missing, and
 * throws with that ID's resource name.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.monocle.R;

public final class YmncEmptyviewInnerBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final MaterialButton ymncEmptyviewAction;

    @NonNull
    public final TextView ymncEmptyviewContent;

    @NonNull
    public final LinearLayout ymncEmptyviewContentContainer;

    @NonNull
    public final ConstraintLayout ymncEmptyviewContentContainerLayout;

    @NonNull
    public final ImageView ymncEmptyviewIcon;

    private YmncEmptyviewInnerBinding(@NonNull View rootView,
            @NonNull MaterialButton ymncEmptyviewAction, @NonNull TextView ymncEmptyviewContent,
            @NonNull LinearLayout ymncEmptyviewContentContainer,
            @NonNull ConstraintLayout ymncEmptyviewContentContainerLayout,
            @NonNull ImageView ymncEmptyviewIcon) {
        this.rootView = rootView;
        this.ymncEmptyviewAction = ymncEmptyviewAction;
        this.ymncEmptyviewContent = ymncEmptyviewContent;
        this.ymncEmptyviewContentContainer = ymncEmptyviewContentContainer;
        this.ymncEmptyviewContentContainerLayout = ymncEmptyviewContentContainerLayout;
        this.ymncEmptyviewIcon = ymncEmptyviewIcon;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * There is no overload without a parent, because the inflated content always goes into the
     * parent. The explicit null check fails with the message "parent" before any inflation
     * happens.
     */
    @NonNull
    public static YmncEmptyviewInnerBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null root, this two-argument inflate attaches the inflated content to parent
        // and returns parent. That is why bind is then handed parent and not the result of the
        // inflate call.
        inflater.inflate(R.layout.ymnc_emptyview_inner, parent);
        return bind(parent);
    }

    /**
     * rootView is stored without a cast, so any View type works as the root, as long as the five
     * IDs exist somewhere below it. When inflate calls this, rootView is the parent the caller
     * passed in.
     */
    @NonNull
    public static YmncEmptyviewInnerBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing one is reported by its ID.
        int id;
        missingId: {
            // The order of these checks decides which ID is reported when several are missing. For
            // example, if both ymnc_emptyview_action and ymnc_emptyview_icon are absent, the first
            // lookup fails and the exception names ymnc_emptyview_action.
            id = R.id.ymnc_emptyview_action;
            MaterialButton ymncEmptyviewAction = ViewBindings.findChildViewById(rootView, id);
            if (ymncEmptyviewAction == null) {
                break missingId;
            }

            id = R.id.ymnc_emptyview_content;
            TextView ymncEmptyviewContent = ViewBindings.findChildViewById(rootView, id);
            if (ymncEmptyviewContent == null) {
                break missingId;
            }

            id = R.id.ymnc_emptyview_content_container;
            LinearLayout ymncEmptyviewContentContainer = ViewBindings.findChildViewById(rootView, id);
            if (ymncEmptyviewContentContainer == null) {
                break missingId;
            }

            id = R.id.ymnc_emptyview_content_container_layout;
            ConstraintLayout ymncEmptyviewContentContainerLayout = ViewBindings.findChildViewById(rootView, id);
            if (ymncEmptyviewContentContainerLayout == null) {
                break missingId;
            }

            id = R.id.ymnc_emptyview_icon;
            ImageView ymncEmptyviewIcon = ViewBindings.findChildViewById(rootView, id);
            if (ymncEmptyviewIcon == null) {
                break missingId;
            }

            return new YmncEmptyviewInnerBinding(rootView, ymncEmptyviewAction, ymncEmptyviewContent,
                ymncEmptyviewContentContainer, ymncEmptyviewContentContainerLayout,
                ymncEmptyviewIcon);
        }
        // id still holds the ID from the lookup that broke out of the block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
