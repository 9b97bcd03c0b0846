/*
 * Binds item_newsland_ntk_group, whose ConstraintLayout root doubles as the ntkGroupContainer
 * field and holds two required children: a loading view and a title TextView. inflate creates the
 * view and passes it to bind. bind casts the root to get the container, then looks up the loading
 * view and the title by id in that order. It throws NullPointerException with the resource name of
 * the first missing id.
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
 * A view binding class for the item layout R.layout.item_newsland_ntk_group.
 */
public final class ItemNewslandNtkGroupBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout ntkGroupContainer;

    /**
     * Typed as plain View, so a view of any class carrying this id satisfies bind.
     */
    @NonNull
    public final View ntkGroupLoadingItem;

    @NonNull
    public final TextView ntkGroupTitle;

    @NonNull
    public static ItemNewslandNtkGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemNewslandNtkGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Layout params come from parent. A true attachToParent adds the view afterwards and needs
        // parent to be non-null.
        View root = inflater.inflate(R.layout.item_newsland_ntk_group, parent, false);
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

    private ItemNewslandNtkGroupBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout ntkGroupContainer, @NonNull View ntkGroupLoadingItem,
            @NonNull TextView ntkGroupTitle) {
        this.rootView = rootView;
        this.ntkGroupContainer = ntkGroupContainer;
        this.ntkGroupLoadingItem = ntkGroupLoadingItem;
        this.ntkGroupTitle = ntkGroupTitle;
    }

    @NonNull
    public static ItemNewslandNtkGroupBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The container is the root itself, not a looked-up child, so ntkGroupContainer and
            // getRoot return the same object. A root that is not a ConstraintLayout fails here
            // with ClassCastException before any lookup runs.
            ConstraintLayout ntkGroupContainer = (ConstraintLayout) rootView;

            // If both children were absent, the loading item's id is reported, since it is checked
            // first.
            id = R.id.ntk_group_loading_item;
            View ntkGroupLoadingItem = ViewBindings.findChildViewById(rootView, id);
            if (ntkGroupLoadingItem == null) {
                break missingId;
            }

            id = R.id.ntk_group_title;
            TextView ntkGroupTitle = ViewBindings.findChildViewById(rootView, id);
            if (ntkGroupTitle == null) {
                break missingId;
            }

            return new ItemNewslandNtkGroupBinding((ConstraintLayout) rootView, ntkGroupContainer, ntkGroupLoadingItem, ntkGroupTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
