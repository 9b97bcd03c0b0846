/*
 * Binds the ymnc_dd_promotion_grid layout, whose root is a CardView, to typed fields: two
 * guidelines, an item container, a title, a description, a photo block and a nested binding for an
 * included restricted-mask view. Either inflate overload leads into bind, which checks each child
 * in a fixed order and only then calls the private constructor, so a returned instance has every
 * field set. The mask is exposed as a YmncViewRestrictedMaskBinding built from the child view
 * found here, not as a raw View. No state is shared between instances.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.PhotoBlock;

public final class YmncDdPromotionGridBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    /**
     * Guidelines are required like every other child, so removing one from the layout makes bind
     * throw.
     */
    @NonNull
    public final Guideline guidelineMarginLeft;

    @NonNull
    public final Guideline guidelineMarginRight;

    @NonNull
    public final ConstraintLayout ymncSrpItemContainer;

    @NonNull
    public final TextView ymncSrpPromotionDescription;

    @NonNull
    public final PhotoBlock ymncSrpPromotionGrid;

    /**
     * Callers go through this nested binding rather than a raw View; its root is the child with id
     * ymnc_srp_promotion_restricted_mask.
     */
    @NonNull
    public final YmncViewRestrictedMaskBinding ymncSrpPromotionRestrictedMask;

    @NonNull
    public final TextView ymncSrpPromotionTitle;

    private YmncDdPromotionGridBinding(@NonNull CardView rootView,
            @NonNull Guideline guidelineMarginLeft, @NonNull Guideline guidelineMarginRight,
            @NonNull ConstraintLayout ymncSrpItemContainer,
            @NonNull TextView ymncSrpPromotionDescription,
            @NonNull PhotoBlock ymncSrpPromotionGrid,
            @NonNull YmncViewRestrictedMaskBinding ymncSrpPromotionRestrictedMask,
            @NonNull TextView ymncSrpPromotionTitle) {
        this.rootView = rootView;
        this.guidelineMarginLeft = guidelineMarginLeft;
        this.guidelineMarginRight = guidelineMarginRight;
        this.ymncSrpItemContainer = ymncSrpItemContainer;
        this.ymncSrpPromotionDescription = ymncSrpPromotionDescription;
        this.ymncSrpPromotionGrid = ymncSrpPromotionGrid;
        this.ymncSrpPromotionRestrictedMask = ymncSrpPromotionRestrictedMask;
        this.ymncSrpPromotionTitle = ymncSrpPromotionTitle;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    /**
     * Same as the three-argument form with no parent and no attach.
     */
    @NonNull
    public static YmncDdPromotionGridBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is passed to the inflater even when not attaching, so the inflater can build
     * layout params from it. Attaching is done by hand afterwards, so the inflated root, not the
     * parent, reaches bind. A null parent together with attachToParent set to true fails at
     * addView.
     */
    @NonNull
    public static YmncDdPromotionGridBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.ymnc_dd_promotion_grid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups are scoped to the children under rootView, so the ids reused by other bindings in
     * this package do not clash.
     */
    @NonNull
    public static YmncDdPromotionGridBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its ID.
        int id;
        missingId: {
            id = R.id.guideline_margin_left;
            Guideline guidelineMarginLeft = ViewBindings.findChildViewById(rootView, id);
            if (guidelineMarginLeft == null) {
                break missingId;
            }

            id = R.id.guideline_margin_right;
            Guideline guidelineMarginRight = ViewBindings.findChildViewById(rootView, id);
            if (guidelineMarginRight == null) {
                break missingId;
            }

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

            // The include is found as a plain View first and passed to the nested bind only after
            // the null check. A missing include is therefore reported under this layout's id, not
            // from inside the nested class.
            id = R.id.ymnc_srp_promotion_restricted_mask;
            View ymncSrpPromotionRestrictedMask = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpPromotionRestrictedMask == null) {
                break missingId;
            }
            // The nested bind runs before the title lookup, so any exception it raises ends this
            // method before the title is checked.
            YmncViewRestrictedMaskBinding binding_ymncSrpPromotionRestrictedMask = YmncViewRestrictedMaskBinding.bind(ymncSrpPromotionRestrictedMask);

            id = R.id.ymnc_srp_promotion_title;
            TextView ymncSrpPromotionTitle = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpPromotionTitle == null) {
                break missingId;
            }

            // The cast to CardView happens only here, after all seven lookups succeed. A root of
            // another class therefore fails with ClassCastException rather than the missing-view
            // message.
            return new YmncDdPromotionGridBinding((CardView) rootView, guidelineMarginLeft,
                    guidelineMarginRight, ymncSrpItemContainer, ymncSrpPromotionDescription,
                    ymncSrpPromotionGrid, binding_ymncSrpPromotionRestrictedMask,
                    ymncSrpPromotionTitle);
        }
        // For example, if both guidelines exist but the item container does not, the break leaves
        // id at R.id.ymnc_srp_item_container. The later ids are never tried, so only that first
        // gap is named.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
