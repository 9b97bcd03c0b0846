/*
 * Binds the ymnc_dd_promotion_list layout to typed fields for its item container, title,
 * description, photo block, that block's MaterialCardView container and a nested restricted-mask
 * binding. The path is the same as in the grid variant: inflate, then bind checks six children in
 * order, and only then is the private constructor run. Unlike the grid variant, it has no
 * guidelines and adds a separately bound container card. Each instance is immutable and holds
 * views owned by one inflated root.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.PhotoBlock;

public final class YmncDdPromotionListBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    /**
     * This uses the same R.id constant as the grid layout's container. The search is limited to
     * this root's hierarchy, so the shared id picks the view in this layout.
     */
    @NonNull
    public final ConstraintLayout ymncSrpItemContainer;

    @NonNull
    public final TextView ymncSrpPromotionDescription;

    @NonNull
    public final PhotoBlock ymncSrpPromotionGrid;

    /**
     * Typed MaterialCardView, while the root is a plain CardView. If the layout declared another
     * class for this id, bind would throw ClassCastException at the lookup.
     */
    @NonNull
    public final MaterialCardView ymncSrpPromotionGridContainer;

    /**
     * This is the one child exposed as a binding rather than a View; it is constructed inside bind
     * from the view under ymnc_srp_promotion_restricted_mask.
     */
    @NonNull
    public final YmncViewRestrictedMaskBinding ymncSrpPromotionRestrictedMask;

    @NonNull
    public final TextView ymncSrpPromotionTitle;

    private YmncDdPromotionListBinding(@NonNull CardView rootView,
            @NonNull ConstraintLayout ymncSrpItemContainer,
            @NonNull TextView ymncSrpPromotionDescription,
            @NonNull PhotoBlock ymncSrpPromotionGrid,
            @NonNull MaterialCardView ymncSrpPromotionGridContainer,
            @NonNull YmncViewRestrictedMaskBinding ymncSrpPromotionRestrictedMask,
            @NonNull TextView ymncSrpPromotionTitle) {
        this.rootView = rootView;
        this.ymncSrpItemContainer = ymncSrpItemContainer;
        this.ymncSrpPromotionDescription = ymncSrpPromotionDescription;
        this.ymncSrpPromotionGrid = ymncSrpPromotionGrid;
        this.ymncSrpPromotionGridContainer = ymncSrpPromotionGridContainer;
        this.ymncSrpPromotionRestrictedMask = ymncSrpPromotionRestrictedMask;
        this.ymncSrpPromotionTitle = ymncSrpPromotionTitle;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    /**
     * Inflates with a null parent and no attach; the result is a detached root ready to be added
     * elsewhere.
     */
    @NonNull
    public static YmncDdPromotionListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches, so it returns the new root for bind. The attach happens only
     * afterwards, on request, and then parent must not be null.
     */
    @NonNull
    public static YmncDdPromotionListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.ymnc_dd_promotion_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any view whose layout follows ymnc_dd_promotion_list. The root is cast to CardView
     * only once all six children are found.
     */
    @NonNull
    public static YmncDdPromotionListBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its ID.
        int id;
        missingId: {
            id = R.id.ymnc_srp_item_container;
            ConstraintLayout ymncSrpItemContainer = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpItemContainer == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_promotion_description;
            TextView ymncSrpPromotionDescription = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpPromotionDescription == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_promotion_grid;
            PhotoBlock ymncSrpPromotionGrid = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpPromotionGrid == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_promotion_grid_container;
            MaterialCardView ymncSrpPromotionGridContainer = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpPromotionGridContainer == null) {
                break missingId;
            }

            // The included mask's root is checked for null before it is bound, so a missing
            // include is reported under this layout's id.
            id = R.id.ymnc_srp_promotion_restricted_mask;
            View ymncSrpPromotionRestrictedMask = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpPromotionRestrictedMask == null) {
                break missingId;
            }
            // This runs before the title lookup, so a failure inside the nested bind stops this
            // method before the title is checked.
            YmncViewRestrictedMaskBinding binding_ymncSrpPromotionRestrictedMask = YmncViewRestrictedMaskBinding.bind(ymncSrpPromotionRestrictedMask);

            id = R.id.ymnc_srp_promotion_title;
            TextView ymncSrpPromotionTitle = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpPromotionTitle == null) {
                break missingId;
            }

            // Field order in this call must match the constructor's parameter order, since several
            // parameters share the TextView type and would compile if swapped.
            return new YmncDdPromotionListBinding((CardView) rootView, ymncSrpItemContainer,
                    ymncSrpPromotionDescription, ymncSrpPromotionGrid, ymncSrpPromotionGridContainer,
                    binding_ymncSrpPromotionRestrictedMask, ymncSrpPromotionTitle);
        }
        // If, say, the grid container is absent, the labelled break leaves id at
        // R.id.ymnc_srp_promotion_grid_container, and the mask and title lookups never run.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
