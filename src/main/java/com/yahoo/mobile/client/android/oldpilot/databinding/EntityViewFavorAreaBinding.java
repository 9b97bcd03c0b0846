/*
 * Adds the favor area layout's views into a caller-supplied parent and holds typed references to
 * its animation frame, favor icon and count text. The parent becomes the binding's root, and bind
 * builds the holder only after all three children are found.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class EntityViewFavorAreaBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final FrameLayout favorAnimArea;

    @NonNull
    public final ImageView ivFavor;

    @NonNull
    public final TextView tvNum;

    private EntityViewFavorAreaBinding(@NonNull View rootView, @NonNull FrameLayout favorAnimArea,
            @NonNull ImageView ivFavor, @NonNull TextView tvNum) {
        this.rootView = rootView;
        this.favorAnimArea = favorAnimArea;
        this.ivFavor = ivFavor;
        this.tvNum = tvNum;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static EntityViewFavorAreaBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // A null parent is rejected up front since the annotation is not checked at runtime.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Attaches the content to parent, then binds the parent, so lookups search the parent's
        // children and getRoot returns parent.
        inflater.inflate(R.layout.entity_view_favor_area, parent);
        return bind(parent);
    }

    @NonNull
    public static EntityViewFavorAreaBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its resource name.
        int id;
        // Each missing child breaks out with its id, skipping construction; with favorAnimArea and
        // ivFavor found but tvNum absent, the exception names tvNum.
        missingId: {
            FrameLayout favorAnimArea = ViewBindings.findChildViewById(rootView, R.id.favorAnimArea);
            if (favorAnimArea == null) {
                id = R.id.favorAnimArea;
                break missingId;
            }
            ImageView ivFavor = ViewBindings.findChildViewById(rootView, R.id.ivFavor);
            if (ivFavor == null) {
                id = R.id.ivFavor;
                break missingId;
            }
            TextView tvNum = ViewBindings.findChildViewById(rootView, R.id.tvNum);
            if (tvNum == null) {
                id = R.id.tvNum;
                break missingId;
            }
            // rootView is kept as a plain View, so no cast is needed and any container type can be
            // bound.
            return new EntityViewFavorAreaBinding(rootView, favorAnimArea, ivFavor, tvNum);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
