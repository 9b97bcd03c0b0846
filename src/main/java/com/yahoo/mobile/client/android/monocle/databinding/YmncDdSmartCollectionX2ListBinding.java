/*
 * Binds one inflated two-slot layout to typed view fields: the suffix 1 or 2 on each field names
 * the slot it belongs to. Both inflate overloads build the view tree from
 * R.layout.ymnc_dd_smart_collection_x2_list, optionally attach it to a parent, and then hand the
 * root to bind. bind looks up sixteen children by id in a fixed order, then either calls the
 * private constructor or throws, naming the first id it could not find. No other path creates an
 * instance, and every field is final, so a binding never changes after bind returns.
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

/**
 * Each field holds a view found under the root by bind, so callers can reach views directly
 * instead of calling findViewById again on every use.
 */
public final class YmncDdSmartCollectionX2ListBinding implements ViewBinding {

    /**
     * Kept private and exposed only through getRoot; it is the same View object that was passed to
     * bind, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The MNCUriImageView, PhotoBlock, CardView, ConstraintLayout and Guideline fields are all
     * filled by the same lookup in bind, so a field that is non-null here matches a view present
     * in the inflated tree.
     */
    @NonNull
    public final MNCUriImageView ymncSrpSmartCollectionBackground1;

    @NonNull
    public final MNCUriImageView ymncSrpSmartCollectionBackground2;

    @NonNull
    public final CardView ymncSrpSmartCollectionCard1;

    @NonNull
    public final CardView ymncSrpSmartCollectionCard2;

    @NonNull
    public final ConstraintLayout ymncSrpSmartCollectionContainer1;

    @NonNull
    public final ConstraintLayout ymncSrpSmartCollectionContainer2;

    @NonNull
    public final Guideline ymncSrpSmartCollectionGuidelineLeft1;

    @NonNull
    public final Guideline ymncSrpSmartCollectionGuidelineLeft2;

    @NonNull
    public final Guideline ymncSrpSmartCollectionGuidelineRight1;

    @NonNull
    public final Guideline ymncSrpSmartCollectionGuidelineRight2;

    @NonNull
    public final TextView ymncSrpSmartCollectionHint1;

    @NonNull
    public final TextView ymncSrpSmartCollectionHint2;

    @NonNull
    public final TextView ymncSrpSmartCollectionName1;

    @NonNull
    public final TextView ymncSrpSmartCollectionName2;

    @NonNull
    public final PhotoBlock ymncSrpSmartCollectionProductImages1;

    @NonNull
    public final PhotoBlock ymncSrpSmartCollectionProductImages2;

    /**
     * Convenience overload for callers with no parent, for example when the root is set as content
     * directly.
     */
    @NonNull
    public static YmncDdSmartCollectionX2ListBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, LayoutInflater has no ViewGroup to build layout params from, so the
        // root's layout_ attributes from the XML are not applied until something adds the view to
        // a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static YmncDdSmartCollectionX2ListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false, while still passing parent, lets the parent generate
        // correct layout params without adding the view; the return value is then the layout's
        // root rather than the parent.
        View root = inflater.inflate(R.layout.ymnc_dd_smart_collection_x2_list, parent, false);
        // When attachToParent is true, parent must not be null, or addView fails with a
        // NullPointerException.
        if (attachToParent) {
            // The view is attached before bind runs, so if bind throws for a missing child, the
            // root stays in the parent.
            parent.addView(root);
        }
        // Both inflate paths end here, so inflated and externally supplied views are checked by
        // the same rules.
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the view passed to bind, which is the value of inflate when the view was
        // inflated here.
        return rootView;
    }

    /**
     * Does no checks of its own; it relies on bind having already confirmed that every argument is
     * non-null.
     */
    private YmncDdSmartCollectionX2ListBinding(@NonNull ConstraintLayout rootView,
            @NonNull MNCUriImageView ymncSrpSmartCollectionBackground1,
            @NonNull MNCUriImageView ymncSrpSmartCollectionBackground2,
            @NonNull CardView ymncSrpSmartCollectionCard1,
            @NonNull CardView ymncSrpSmartCollectionCard2,
            @NonNull ConstraintLayout ymncSrpSmartCollectionContainer1,
            @NonNull ConstraintLayout ymncSrpSmartCollectionContainer2,
            @NonNull Guideline ymncSrpSmartCollectionGuidelineLeft1,
            @NonNull Guideline ymncSrpSmartCollectionGuidelineLeft2,
            @NonNull Guideline ymncSrpSmartCollectionGuidelineRight1,
            @NonNull Guideline ymncSrpSmartCollectionGuidelineRight2,
            @NonNull TextView ymncSrpSmartCollectionHint1,
            @NonNull TextView ymncSrpSmartCollectionHint2,
            @NonNull TextView ymncSrpSmartCollectionName1,
            @NonNull TextView ymncSrpSmartCollectionName2,
            @NonNull PhotoBlock ymncSrpSmartCollectionProductImages1,
            @NonNull PhotoBlock ymncSrpSmartCollectionProductImages2) {
        this.rootView = rootView;
        this.ymncSrpSmartCollectionBackground1 = ymncSrpSmartCollectionBackground1;
        this.ymncSrpSmartCollectionBackground2 = ymncSrpSmartCollectionBackground2;
        this.ymncSrpSmartCollectionCard1 = ymncSrpSmartCollectionCard1;
        this.ymncSrpSmartCollectionCard2 = ymncSrpSmartCollectionCard2;
        this.ymncSrpSmartCollectionContainer1 = ymncSrpSmartCollectionContainer1;
        this.ymncSrpSmartCollectionContainer2 = ymncSrpSmartCollectionContainer2;
        this.ymncSrpSmartCollectionGuidelineLeft1 = ymncSrpSmartCollectionGuidelineLeft1;
        this.ymncSrpSmartCollectionGuidelineLeft2 = ymncSrpSmartCollectionGuidelineLeft2;
        this.ymncSrpSmartCollectionGuidelineRight1 = ymncSrpSmartCollectionGuidelineRight1;
        this.ymncSrpSmartCollectionGuidelineRight2 = ymncSrpSmartCollectionGuidelineRight2;
        this.ymncSrpSmartCollectionHint1 = ymncSrpSmartCollectionHint1;
        this.ymncSrpSmartCollectionHint2 = ymncSrpSmartCollectionHint2;
        this.ymncSrpSmartCollectionName1 = ymncSrpSmartCollectionName1;
        this.ymncSrpSmartCollectionName2 = ymncSrpSmartCollectionName2;
        this.ymncSrpSmartCollectionProductImages1 = ymncSrpSmartCollectionProductImages1;
        this.ymncSrpSmartCollectionProductImages2 = ymncSrpSmartCollectionProductImages2;
    }

    /**
     * Accepts a view that was already inflated elsewhere, for example a recycled list item. It
     * must be this layout's root, because the lookups search below rootView and the final cast
     * needs a ConstraintLayout.
     */
    @NonNull
    public static YmncDdSmartCollectionX2ListBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first, so the first missing view can be named in the exception.
        int id;
        // The labeled block gives one shared failure exit: any break jumps past the return to the
        // code that builds the exception.
        missingId: {
            // The lookups run in field order, so when several views are missing, only the first in
            // this order is reported.
            id = R.id.ymnc_srp_smart_collection_background_1;
            // findChildViewById returns null when no descendant has the id; it is typed by the
            // assignment, so a view with the right id but the wrong class would fail with a
            // ClassCastException rather than take the missing-view path.
            MNCUriImageView ymncSrpSmartCollectionBackground1 = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpSmartCollectionBackground1 == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_smart_collection_background_2;
            MNCUriImageView ymncSrpSmartCollectionBackground2 = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpSmartCollectionBackground2 == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_smart_collection_card_1;
            CardView ymncSrpSmartCollectionCard1 = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpSmartCollectionCard1 == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_smart_collection_card_2;
            CardView ymncSrpSmartCollectionCard2 = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpSmartCollectionCard2 == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_smart_collection_container_1;
            ConstraintLayout ymncSrpSmartCollectionContainer1 = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpSmartCollectionContainer1 == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_smart_collection_container_2;
            ConstraintLayout ymncSrpSmartCollectionContainer2 = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpSmartCollectionContainer2 == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_smart_collection_guideline_left_1;
            Guideline ymncSrpSmartCollectionGuidelineLeft1 = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpSmartCollectionGuidelineLeft1 == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_smart_collection_guideline_left_2;
            Guideline ymncSrpSmartCollectionGuidelineLeft2 = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpSmartCollectionGuidelineLeft2 == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_smart_collection_guideline_right_1;
            Guideline ymncSrpSmartCollectionGuidelineRight1 = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpSmartCollectionGuidelineRight1 == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_smart_collection_guideline_right_2;
            Guideline ymncSrpSmartCollectionGuidelineRight2 = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpSmartCollectionGuidelineRight2 == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_smart_collection_hint_1;
            TextView ymncSrpSmartCollectionHint1 = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpSmartCollectionHint1 == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_smart_collection_hint_2;
            TextView ymncSrpSmartCollectionHint2 = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpSmartCollectionHint2 == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_smart_collection_name_1;
            TextView ymncSrpSmartCollectionName1 = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpSmartCollectionName1 == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_smart_collection_name_2;
            TextView ymncSrpSmartCollectionName2 = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpSmartCollectionName2 == null) {
                break missingId;
            }

            // The PhotoBlock pair is looked up last, so it is reported only when all fourteen
            // earlier views were found.
            id = R.id.ymnc_srp_smart_collection_product_images_1;
            PhotoBlock ymncSrpSmartCollectionProductImages1 = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpSmartCollectionProductImages1 == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_smart_collection_product_images_2;
            PhotoBlock ymncSrpSmartCollectionProductImages2 = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpSmartCollectionProductImages2 == null) {
                break missingId;
            }

            // The cast runs only after all sixteen lookups succeed; a root that is not a
            // ConstraintLayout throws a ClassCastException here instead of the missing-view error.
            return new YmncDdSmartCollectionX2ListBinding((ConstraintLayout) rootView,
                    ymncSrpSmartCollectionBackground1, ymncSrpSmartCollectionBackground2,
                    ymncSrpSmartCollectionCard1, ymncSrpSmartCollectionCard2,
                    ymncSrpSmartCollectionContainer1, ymncSrpSmartCollectionContainer2,
                    ymncSrpSmartCollectionGuidelineLeft1, ymncSrpSmartCollectionGuidelineLeft2,
                    ymncSrpSmartCollectionGuidelineRight1, ymncSrpSmartCollectionGuidelineRight2,
                    ymncSrpSmartCollectionHint1, ymncSrpSmartCollectionHint2,
                    ymncSrpSmartCollectionName1, ymncSrpSmartCollectionName2,
                    ymncSrpSmartCollectionProductImages1, ymncSrpSmartCollectionProductImages2);
        }
        // At this point id still holds the failed lookup's value; getResourceName turns it into
        // the package:type/entry form, such as package:id/ymnc_srp_smart_collection_hint_2, which
        // is easier to read than the raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing fast here means a caller never gets a binding with null fields; the message
        // joins the fixed prefix and the resource name with concat.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
