/*
 * Binds a product card layout: a MaterialCardView root holding two guidelines, an image, three
 * price-related text views, a title, a promo image and an included mask layout. inflate creates
 * the card and calls bind, which looks up every child by ID in a fixed order and stops at the
 * first one that is absent. The mask is not exposed as a plain view; it is wrapped in its own
 * YmncViewRestrictedMaskBinding, so callers reach its children through that nested binding.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView;

/**
 *  A view binding for {@link R.layout#ymnc_item_cpb_product}
 */
public final class YmncItemCpbProductBinding implements ViewBinding {

    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final Guideline guidelineMarginLeft;

    @NonNull
    public final Guideline guidelineMarginRight;

    @NonNull
    public final MNCUriImageView ymncSrpItemImage;

    @NonNull
    public final TextView ymncSrpItemPrice1;

    @NonNull
    public final TextView ymncSrpItemPrice2;

    @NonNull
    public final TextView ymncSrpItemPriceHint;

    /**
     * Produced by passing the found mask view to YmncViewRestrictedMaskBinding.bind.
     */
    @NonNull
    public final YmncViewRestrictedMaskBinding ymncSrpItemRestrictedMask;

    @NonNull
    public final TextView ymncSrpItemTitle;

    @NonNull
    public final MNCUriImageView ymncSrpItemTopImgPromo;

    @NonNull
    public static YmncItemCpbProductBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static YmncItemCpbProductBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // Inflating against the parent with attachToRoot false lets the parent type supply the
        // card's layout parameters, while attaching stays under the control of attachToParent.
        View root = inflater.inflate(R.layout.ymnc_item_cpb_product, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    private YmncItemCpbProductBinding(@NonNull MaterialCardView rootView,
                                      @NonNull Guideline guidelineMarginLeft,
                                      @NonNull Guideline guidelineMarginRight,
                                      @NonNull MNCUriImageView ymncSrpItemImage,
                                      @NonNull TextView ymncSrpItemPrice1,
                                      @NonNull TextView ymncSrpItemPrice2,
                                      @NonNull TextView ymncSrpItemPriceHint,
                                      @NonNull YmncViewRestrictedMaskBinding ymncSrpItemRestrictedMask,
                                      @NonNull TextView ymncSrpItemTitle,
                                      @NonNull MNCUriImageView ymncSrpItemTopImgPromo) {
        this.rootView = rootView;
        this.guidelineMarginLeft = guidelineMarginLeft;
        this.guidelineMarginRight = guidelineMarginRight;
        this.ymncSrpItemImage = ymncSrpItemImage;
        this.ymncSrpItemPrice1 = ymncSrpItemPrice1;
        this.ymncSrpItemPrice2 = ymncSrpItemPrice2;
        this.ymncSrpItemPriceHint = ymncSrpItemPriceHint;
        this.ymncSrpItemRestrictedMask = ymncSrpItemRestrictedMask;
        this.ymncSrpItemTitle = ymncSrpItemTitle;
        this.ymncSrpItemTopImgPromo = ymncSrpItemTopImgPromo;
    }

    @NonNull
    public static YmncItemCpbProductBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so after a break it names the view that was missing.
        int id;
        // Each failed lookup breaks out of this block to the shared error path below; only
        // reaching the end of the block returns a binding.
        missingId: {
            id = R.id.guideline_margin_left;
            // findChildViewById returns null when the ID is not found under rootView, and that
            // null triggers the break.
            Guideline guidelineMarginLeft = ViewBindings.findChildViewById(rootView, id);
            if (guidelineMarginLeft == null) {
                break missingId;
            }

            id = R.id.guideline_margin_right;
            Guideline guidelineMarginRight = ViewBindings.findChildViewById(rootView, id);
            if (guidelineMarginRight == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_item_image;
            MNCUriImageView ymncSrpItemImage = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpItemImage == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_item_price1;
            TextView ymncSrpItemPrice1 = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpItemPrice1 == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_item_price2;
            TextView ymncSrpItemPrice2 = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpItemPrice2 == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_item_price_hint;
            TextView ymncSrpItemPriceHint = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpItemPriceHint == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_item_restricted_mask;
            // Looked up as a plain View; the nested binding created on the next line does the
            // typing.
            View ymncSrpItemRestrictedMask = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpItemRestrictedMask == null) {
                break missingId;
            }

            // The nested binding is created before the title and promo image are checked, so any
            // exception it throws comes ahead of a missing-title error.
            YmncViewRestrictedMaskBinding binding_ymncSrpItemRestrictedMask = YmncViewRestrictedMaskBinding.bind(ymncSrpItemRestrictedMask);

            id = R.id.ymnc_srp_item_title;
            TextView ymncSrpItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpItemTitle == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_item_top_img_promo;
            MNCUriImageView ymncSrpItemTopImgPromo = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpItemTopImgPromo == null) {
                break missingId;
            }

            // The root is cast only after all nine child lookups succeed; a root that is not a
            // MaterialCardView throws ClassCastException here.
            return new YmncItemCpbProductBinding((MaterialCardView) rootView, guidelineMarginLeft,
                    guidelineMarginRight, ymncSrpItemImage, ymncSrpItemPrice1, ymncSrpItemPrice2,
                    ymncSrpItemPriceHint, binding_ymncSrpItemRestrictedMask, ymncSrpItemTitle,
                    ymncSrpItemTopImgPromo);
        }
        // Turns the failed ID into its full resource name, in package:id/entry form. For example,
        // if the title is absent, id is R.id.ymnc_srp_item_title and the message ends in
        // id/ymnc_srp_item_title.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown instead of returning null, so bind never yields a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
