/*
 * Gives typed access to the product card layout: its LinearLayout root, one image view and four
 * text views, so callers can reach them without repeated lookups. Both inflate overloads create
 * the views and pass the new root to bind. bind looks up every child by id in a fixed order and
 * builds the holder only when all five are found. The first absent child aborts binding with a
 * NullPointerException that names its resource.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

/**
 * A view binding class for view entity_view_shopping_product_card.xml.
 */
public final class EntityViewShoppingProductCardBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView productFrom;

    @NonNull
    public final ImageView productImageView;

    @NonNull
    public final TextView productPrice;

    @NonNull
    public final TextView productPromotion;

    @NonNull
    public final TextView productTitle;

    @NonNull
    public static EntityViewShoppingProductCardBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is inflated detached, and layout attributes that need a parent
        // are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EntityViewShoppingProductCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so the parent only supplies layout params and the method gets back the
        // new root, not the parent, to hand to bind; attaching is done explicitly below.
        View root = inflater.inflate(R.layout.entity_view_shopping_product_card, parent, false);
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

    private EntityViewShoppingProductCardBinding(@NonNull LinearLayout rootView,
            @NonNull TextView productFrom, @NonNull ImageView productImageView,
            @NonNull TextView productPrice, @NonNull TextView productPromotion,
            @NonNull TextView productTitle) {
        this.rootView = rootView;
        this.productFrom = productFrom;
        this.productImageView = productImageView;
        this.productPrice = productPrice;
        this.productPromotion = productPromotion;
        this.productTitle = productTitle;
    }

    @NonNull
    public static EntityViewShoppingProductCardBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: each failed lookup breaks out with id still set to the view that was
        // missing. For example, if productPrice is absent, the third lookup breaks out and the
        // message ends with the resource name for id/productPrice.
        missingId: {
            id = R.id.productFrom;
            // findChildViewById searches below the root and returns null when no view carries the
            // id.
            TextView productFrom = ViewBindings.findChildViewById(rootView, id);
            if (productFrom == null) {
                break missingId;
            }

            id = R.id.productImageView;
            ImageView productImageView = ViewBindings.findChildViewById(rootView, id);
            if (productImageView == null) {
                break missingId;
            }

            id = R.id.productPrice;
            TextView productPrice = ViewBindings.findChildViewById(rootView, id);
            if (productPrice == null) {
                break missingId;
            }

            id = R.id.productPromotion;
            TextView productPromotion = ViewBindings.findChildViewById(rootView, id);
            if (productPromotion == null) {
                break missingId;
            }

            id = R.id.productTitle;
            TextView productTitle = ViewBindings.findChildViewById(rootView, id);
            if (productTitle == null) {
                break missingId;
            }

            // Reached only when all five lookups succeeded; the cast requires the root to be a
            // LinearLayout, otherwise it throws ClassCastException.
            return new EntityViewShoppingProductCardBinding((LinearLayout) rootView, productFrom,
                    productImageView, productPrice, productPromotion, productTitle);
        }
        // Turns the last attempted id into its resource name, so the exception names the absent
        // view rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
