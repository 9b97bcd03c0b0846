/*
 * Wraps the image item layout, whose root is itself the MNCUriImageView, so bind casts the root
 * rather than searching for children and stores that one view in both fields. inflate creates the
 * view, optionally attaches it to a parent, then delegates to bind.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView;

/**
 * A view binding class for the view R.layout.ymnc_item_image
 */
public final class YmncItemImageBinding implements ViewBinding {
    @NonNull
    private final MNCUriImageView rootView;

    @NonNull
    public final MNCUriImageView ymncSrpItemImage;

    @NonNull
    public static YmncItemImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static YmncItemImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // attachToRoot false makes inflate return the image view itself; a true attachToParent
        // then requires a non-null parent for the addView below.
        View root = inflater.inflate(R.layout.ymnc_item_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public MNCUriImageView getRoot() {
        return rootView;
    }

    private YmncItemImageBinding(@NonNull MNCUriImageView rootView, @NonNull MNCUriImageView ymncSrpItemImage) {
        this.rootView = rootView;
        this.ymncSrpItemImage = ymncSrpItemImage;
    }

    @NonNull
    public static YmncItemImageBinding bind(@NonNull View rootView) {
        // Casting null would succeed silently, so this check is what keeps both fields non-null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the view is not an MNCUriImageView.
        MNCUriImageView ymncSrpItemImage = (MNCUriImageView) rootView;

        return new YmncItemImageBinding((MNCUriImageView) rootView, ymncSrpItemImage);
    }
}
