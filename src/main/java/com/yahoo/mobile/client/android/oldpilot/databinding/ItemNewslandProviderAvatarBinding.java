/*
 * Binds item_newsland_provider_avatar, a ConstraintLayout root with two ImageViews and a
 * ConstraintLayout Group, all required. inflate creates the view and defers to bind. bind resolves
 * the background, the group and the image by id, in that order, and builds the binding only when
 * all three exist; the first absent one ends the lookups and is named in a NullPointerException.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

/**
 * A view binding class for the item layout R.layout.item_newsland_provider_avatar.
 */
public final class ItemNewslandProviderAvatarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView providerAvatarBackground;

    /**
     * A ConstraintLayout Group applies visibility changes to the views it references, so toggling
     * it can affect views other than itself.
     */
    @NonNull
    public final Group providerAvatarGroup;

    @NonNull
    public final ImageView providerAvatarImage;

    @NonNull
    public static ItemNewslandProviderAvatarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemNewslandProviderAvatarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only lends layout params. The view is added afterwards when attachToParent is
        // true, and that path requires a non-null parent.
        View root = inflater.inflate(R.layout.item_newsland_provider_avatar, parent, false);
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

    private ItemNewslandProviderAvatarBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView providerAvatarBackground, @NonNull Group providerAvatarGroup,
            @NonNull ImageView providerAvatarImage) {
        this.rootView = rootView;
        this.providerAvatarBackground = providerAvatarBackground;
        this.providerAvatarGroup = providerAvatarGroup;
        this.providerAvatarImage = providerAvatarImage;
    }

    @NonNull
    public static ItemNewslandProviderAvatarBinding bind(@NonNull View rootView) {
        // The last id assigned here is the one reported if a lookup fails.
        int id;
        missingId: {
            id = R.id.provider_avatar_background;
            ImageView providerAvatarBackground = ViewBindings.findChildViewById(rootView, id);
            if (providerAvatarBackground == null) {
                break missingId;
            }

            id = R.id.provider_avatar_group;
            // The Group is found like any other child view. A view of another class under this id
            // fails at this assignment with ClassCastException.
            Group providerAvatarGroup = ViewBindings.findChildViewById(rootView, id);
            if (providerAvatarGroup == null) {
                break missingId;
            }

            id = R.id.provider_avatar_image;
            ImageView providerAvatarImage = ViewBindings.findChildViewById(rootView, id);
            if (providerAvatarImage == null) {
                break missingId;
            }

            return new ItemNewslandProviderAvatarBinding((ConstraintLayout) rootView, providerAvatarBackground, providerAvatarGroup, providerAvatarImage);
        }
        // Only reached through a break. For example, if the background and the group are found but
        // the image is missing, id is left at R.id.provider_avatar_image.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
