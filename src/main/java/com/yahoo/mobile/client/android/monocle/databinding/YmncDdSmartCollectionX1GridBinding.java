/*
 * Holds typed references to the child views of a card layout, with the card itself as the root.
 * Both inflate overloads build the layout without attaching it, optionally add it to a parent, and
 * then hand the new root to bind. bind looks up seven children by id in a fixed order, throws
 * NullPointerException naming the first missing one, and only after all are found casts the root
 * to CardView for the private constructor.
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
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView;
import com.yahoo.mobile.client.android.monocle.view.PhotoBlock;

public final class YmncDdSmartCollectionX1GridBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final ConstraintLayout ymncSrpItemContainer;

    @NonNull
    public final MNCUriImageView ymncSrpSmartCollectionBackground;

    /**
     * Both guidelines are required like any other child; a layout lacking either one fails in
     * bind.
     */
    @NonNull
    public final Guideline ymncSrpSmartCollectionGuidelineLeft;

    @NonNull
    public final Guideline ymncSrpSmartCollectionGuidelineRight;

    @NonNull
    public final TextView ymncSrpSmartCollectionHint;

    @NonNull
    public final TextView ymncSrpSmartCollectionName;

    @NonNull
    public final PhotoBlock ymncSrpSmartCollectionProductImages;

    /**
     * Private so that bind is the only creator and every field is known to be non-null.
     */
    private YmncDdSmartCollectionX1GridBinding(@NonNull CardView rootView,
            @NonNull ConstraintLayout ymncSrpItemContainer,
            @NonNull MNCUriImageView ymncSrpSmartCollectionBackground,
            @NonNull Guideline ymncSrpSmartCollectionGuidelineLeft,
            @NonNull Guideline ymncSrpSmartCollectionGuidelineRight, @NonNull TextView ymncSrpSmartCollectionHint,
            @NonNull TextView ymncSrpSmartCollectionName,
            @NonNull PhotoBlock ymncSrpSmartCollectionProductImages) {
        this.rootView = rootView;
        this.ymncSrpItemContainer = ymncSrpItemContainer;
        this.ymncSrpSmartCollectionBackground = ymncSrpSmartCollectionBackground;
        this.ymncSrpSmartCollectionGuidelineLeft = ymncSrpSmartCollectionGuidelineLeft;
        this.ymncSrpSmartCollectionGuidelineRight = ymncSrpSmartCollectionGuidelineRight;
        this.ymncSrpSmartCollectionHint = ymncSrpSmartCollectionHint;
        this.ymncSrpSmartCollectionName = ymncSrpSmartCollectionName;
        this.ymncSrpSmartCollectionProductImages = ymncSrpSmartCollectionProductImages;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static YmncDdSmartCollectionX1GridBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static YmncDdSmartCollectionX1GridBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach false; parent, when given, only supplies layout parameters,
        // and attaching is done explicitly below. Passing true for attachToParent therefore needs
        // a non-null parent, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.ymnc_dd_smart_collection_x1_grid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binds the newly inflated root, not the parent, so the lookups cannot pick up other
        // children of parent.
        return bind(root);
    }

    @NonNull
    public static YmncDdSmartCollectionX1GridBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // A break skips the constructor while id keeps the failing lookup. Example: if the
        // container and background are found but the left guideline is not, id is
        // R.id.ymnc_srp_smart_collection_guideline_left and the message names it.
        missingId: {
            id = R.id.ymnc_srp_item_container;
            ConstraintLayout ymncSrpItemContainer = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpItemContainer == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_smart_collection_background;
            MNCUriImageView ymncSrpSmartCollectionBackground = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpSmartCollectionBackground == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_smart_collection_guideline_left;
            Guideline ymncSrpSmartCollectionGuidelineLeft = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpSmartCollectionGuidelineLeft == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_smart_collection_guideline_right;
            Guideline ymncSrpSmartCollectionGuidelineRight = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpSmartCollectionGuidelineRight == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_smart_collection_hint;
            TextView ymncSrpSmartCollectionHint = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpSmartCollectionHint == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_smart_collection_name;
            TextView ymncSrpSmartCollectionName = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpSmartCollectionName == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_smart_collection_product_images;
            PhotoBlock ymncSrpSmartCollectionProductImages = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpSmartCollectionProductImages == null) {
                break missingId;
            }

            // The cast runs only after all seven lookups succeed, so a root that has every child
            // but is not a CardView throws ClassCastException instead of the missing-view message.
            return new YmncDdSmartCollectionX1GridBinding((CardView) rootView, ymncSrpItemContainer,
                    ymncSrpSmartCollectionBackground, ymncSrpSmartCollectionGuidelineLeft,
                    ymncSrpSmartCollectionGuidelineRight, ymncSrpSmartCollectionHint, ymncSrpSmartCollectionName,
                    ymncSrpSmartCollectionProductImages);
        }
        // Only reachable by a break; getResourceName turns the numeric id into its readable
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
