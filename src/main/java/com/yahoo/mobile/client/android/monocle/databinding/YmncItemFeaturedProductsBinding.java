/*
 * Binds a ConstraintLayout holding a product RecyclerView and its title text. inflate creates the
 * view and passes it to bind. bind finds the list first and then the title, and returns a binding
 * only when both exist.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.monocle.R;

/**
 * A view binding for {@link R.layout#ymnc_item_featured_products}
 */
public final class YmncItemFeaturedProductsBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Found by ID under the root; non-null whenever a binding exists.
     */
    @NonNull
    public final RecyclerView ymncFeaturedProducts;

    @NonNull
    public final TextView ymncFeaturedProductsTitle;

    @NonNull
    public static YmncItemFeaturedProductsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static YmncItemFeaturedProductsBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent,
                                                          boolean attachToParent) {
        // The parent, if any, supplies layout parameters here; attachment happens only through the
        // addView below.
        View root = inflater.inflate(R.layout.ymnc_item_featured_products, parent, false);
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

    private YmncItemFeaturedProductsBinding(@NonNull ConstraintLayout rootView,
                                            @NonNull RecyclerView ymncFeaturedProducts,
                                            @NonNull TextView ymncFeaturedProductsTitle) {
        this.rootView = rootView;
        this.ymncFeaturedProducts = ymncFeaturedProducts;
        this.ymncFeaturedProductsTitle = ymncFeaturedProductsTitle;
    }

    @NonNull
    public static YmncItemFeaturedProductsBinding bind(@NonNull View rootView) {
        // Holds the ID being searched, so the error path can name it.
        int id;
        missingId: {
            id = R.id.ymnc_featured_products;
            // If the list is missing, the title is never looked up and the error names
            // ymnc_featured_products.
            RecyclerView ymncFeaturedProducts = ViewBindings.findChildViewById(rootView, id);
            if (ymncFeaturedProducts == null) {
                break missingId;
            }

            id = R.id.ymnc_featured_products_title;
            // Reached only after the list was found, so a missing title is the second and last
            // possible lookup failure.
            TextView ymncFeaturedProductsTitle = ViewBindings.findChildViewById(rootView, id);
            if (ymncFeaturedProductsTitle == null) {
                break missingId;
            }

            // The root cast happens after both lookups; a root of another type throws
            // ClassCastException.
            return new YmncItemFeaturedProductsBinding((ConstraintLayout) rootView,
                    ymncFeaturedProducts, ymncFeaturedProductsTitle);
        }
        // For example, with the title absent, id is R.id.ymnc_featured_products_title and the name
        // ends in id/ymnc_featured_products_title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
