/*
 * Binds a section layout whose ConstraintLayout root holds a title bar, a product card, a product
 * RecyclerView, a bottom Space, a see-all button and a title text. inflate creates the view and
 * hands it to bind, which resolves the six children by ID in declaration order and stops at the
 * first missing one. Every public field is non-null once a binding is returned, so callers need no
 * null checks.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.monocle.R;

/**
 * A view binding for {@link R.layout#ymnc_item_cpb_products_by_property}
 */
public final class YmncItemCpbProductsByPropertyBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView ymncCpbProductCard;

    /**
     * A ConstraintLayout of its own, nested under the root and found by ID like the other
     * children.
     */
    @NonNull
    public final ConstraintLayout ymncCpbSectionTitle;

    @NonNull
    public final RecyclerView ymncSrpCpbProductList;

    @NonNull
    public final Space ymncSrpCpbProductsBottomSpace;

    @NonNull
    public final MaterialButton ymncSrpCpbSeeall;

    @NonNull
    public final TextView ymncSrpCpbTitle;

    @NonNull
    public static YmncItemCpbProductsByPropertyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static YmncItemCpbProductsByPropertyBinding inflate(@NonNull LayoutInflater inflater,
                                                               @Nullable ViewGroup parent,
                                                               boolean attachToParent) {
        // Layout parameters come from the parent when one is passed; the view is attached only by
        // the addView below.
        View root = inflater.inflate(R.layout.ymnc_item_cpb_products_by_property, parent, false);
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

    private YmncItemCpbProductsByPropertyBinding(@NonNull ConstraintLayout rootView,
                                                 @NonNull CardView ymncCpbProductCard,
                                                 @NonNull ConstraintLayout ymncCpbSectionTitle,
                                                 @NonNull RecyclerView ymncSrpCpbProductList,
                                                 @NonNull Space ymncSrpCpbProductsBottomSpace,
                                                 @NonNull MaterialButton ymncSrpCpbSeeall,
                                                 @NonNull TextView ymncSrpCpbTitle) {
        this.rootView = rootView;
        this.ymncCpbProductCard = ymncCpbProductCard;
        this.ymncCpbSectionTitle = ymncCpbSectionTitle;
        this.ymncSrpCpbProductList = ymncSrpCpbProductList;
        this.ymncSrpCpbProductsBottomSpace = ymncSrpCpbProductsBottomSpace;
        this.ymncSrpCpbSeeall = ymncSrpCpbSeeall;
        this.ymncSrpCpbTitle = ymncSrpCpbTitle;
    }

    @NonNull
    public static YmncItemCpbProductsByPropertyBinding bind(@NonNull View rootView) {
        // Updated before every lookup, so after a break it identifies exactly which child was not
        // found.
        int id;
        missingId: {
            id = R.id.ymnc_cpb_product_card;
            // A null result means no view with this ID exists below the root, and control jumps
            // past the block.
            CardView ymncCpbProductCard = ViewBindings.findChildViewById(rootView, id);
            if (ymncCpbProductCard == null) {
                break missingId;
            }

            id = R.id.ymnc_cpb_section_title;
            ConstraintLayout ymncCpbSectionTitle = ViewBindings.findChildViewById(rootView, id);
            if (ymncCpbSectionTitle == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_cpb_product_list;
            RecyclerView ymncSrpCpbProductList = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpCpbProductList == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_cpb_products_bottom_space;
            Space ymncSrpCpbProductsBottomSpace = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpCpbProductsBottomSpace == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_cpb_seeall;
            // Typed as MaterialButton here; a view with this ID but of an unrelated type fails
            // with ClassCastException at this assignment.
            MaterialButton ymncSrpCpbSeeall = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpCpbSeeall == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_cpb_title;
            TextView ymncSrpCpbTitle = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpCpbTitle == null) {
                break missingId;
            }

            // Reached only when all six lookups found a view; the root is cast to ConstraintLayout
            // at this point.
            return new YmncItemCpbProductsByPropertyBinding((ConstraintLayout) rootView,
                    ymncCpbProductCard, ymncCpbSectionTitle, ymncSrpCpbProductList,
                    ymncSrpCpbProductsBottomSpace, ymncSrpCpbSeeall, ymncSrpCpbTitle);
        }
        // For example, when the see-all button is missing, id is R.id.ymnc_srp_cpb_seeall and the
        // resolved name ends in id/ymnc_srp_cpb_seeall.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception message carries that full name, so the missing view can be traced back to
        // the layout.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
