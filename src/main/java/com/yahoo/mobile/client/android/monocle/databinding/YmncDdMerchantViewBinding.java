/*
 * Holds typed references to the fifteen child views of the merchant layout, so callers reach them
 * without repeated lookups. Instances come only from bind, which looks up each view by id under a
 * given root in a fixed order and throws NullPointerException naming the first id it cannot find;
 * the private constructor just stores what bind found. inflate is the other entry point: it
 * inflates the layout directly into a caller-supplied parent and then binds that parent, so the
 * parent becomes the binding's root. Every field is final and set once, so a binding reflects the
 * views present at bind time.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.MNCLikeButton;
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView;

public final class YmncDdMerchantViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView ymncMerchantDdCounter;

    @NonNull
    public final View ymncMerchantDdDivider;

    @NonNull
    public final ImageView ymncMerchantDdFlagshipBadge;

    @NonNull
    public final ConstraintLayout ymncMerchantDdInfo;

    @NonNull
    public final MNCLikeButton ymncMerchantDdLikeButton;

    @NonNull
    public final TextView ymncMerchantDdMore;

    @NonNull
    public final ImageView ymncMerchantDdMoreArrow;

    @NonNull
    public final MaterialButton ymncMerchantDdMoreButton;

    @NonNull
    public final Group ymncMerchantDdMoreButtonGroup;

    @NonNull
    public final TextView ymncMerchantDdName;

    /**
     * Kept as the ViewStub object itself; after the stub is inflated this field still points at
     * the stub, not at the content that replaced it.
     */
    @NonNull
    public final ViewStub ymncMerchantDdPromotionStub;

    @NonNull
    public final TextView ymncMerchantDdRating;

    @NonNull
    public final MNCUriImageView ymncMerchantLogo;

    @NonNull
    public final ImageView ymncMerchantLogoBadge;

    @NonNull
    public final CardView ymncMerchantLogoContainer;

    /**
     * Private so that bind is the only way to create an instance, which guarantees that every
     * field received a non-null view.
     */
    private YmncDdMerchantViewBinding(@NonNull View rootView, @NonNull TextView ymncMerchantDdCounter,
            @NonNull View ymncMerchantDdDivider, @NonNull ImageView ymncMerchantDdFlagshipBadge,
            @NonNull ConstraintLayout ymncMerchantDdInfo, @NonNull MNCLikeButton ymncMerchantDdLikeButton,
            @NonNull TextView ymncMerchantDdMore, @NonNull ImageView ymncMerchantDdMoreArrow,
            @NonNull MaterialButton ymncMerchantDdMoreButton, @NonNull Group ymncMerchantDdMoreButtonGroup,
            @NonNull TextView ymncMerchantDdName, @NonNull ViewStub ymncMerchantDdPromotionStub,
            @NonNull TextView ymncMerchantDdRating, @NonNull MNCUriImageView ymncMerchantLogo,
            @NonNull ImageView ymncMerchantLogoBadge, @NonNull CardView ymncMerchantLogoContainer) {
        this.rootView = rootView;
        this.ymncMerchantDdCounter = ymncMerchantDdCounter;
        this.ymncMerchantDdDivider = ymncMerchantDdDivider;
        this.ymncMerchantDdFlagshipBadge = ymncMerchantDdFlagshipBadge;
        this.ymncMerchantDdInfo = ymncMerchantDdInfo;
        this.ymncMerchantDdLikeButton = ymncMerchantDdLikeButton;
        this.ymncMerchantDdMore = ymncMerchantDdMore;
        this.ymncMerchantDdMoreArrow = ymncMerchantDdMoreArrow;
        this.ymncMerchantDdMoreButton = ymncMerchantDdMoreButton;
        this.ymncMerchantDdMoreButtonGroup = ymncMerchantDdMoreButtonGroup;
        this.ymncMerchantDdName = ymncMerchantDdName;
        this.ymncMerchantDdPromotionStub = ymncMerchantDdPromotionStub;
        this.ymncMerchantDdRating = ymncMerchantDdRating;
        this.ymncMerchantLogo = ymncMerchantLogo;
        this.ymncMerchantLogoBadge = ymncMerchantLogoBadge;
        this.ymncMerchantLogoContainer = ymncMerchantLogoContainer;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static YmncDdMerchantViewBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // A break leaves this block, skipping the constructor call, while id still holds the
        // lookup that failed. Example: if the counter and divider are found but the flagship badge
        // is not, id equals R.id.ymnc_merchant_dd_flagship_badge and the exception names that
        // resource.
        missingId: {
            id = R.id.ymnc_merchant_dd_counter;
            TextView ymncMerchantDdCounter = ViewBindings.findChildViewById(rootView, id);
            if (ymncMerchantDdCounter == null) {
                break missingId;
            }

            id = R.id.ymnc_merchant_dd_divider;
            View ymncMerchantDdDivider = ViewBindings.findChildViewById(rootView, id);
            if (ymncMerchantDdDivider == null) {
                break missingId;
            }

            id = R.id.ymnc_merchant_dd_flagship_badge;
            ImageView ymncMerchantDdFlagshipBadge = ViewBindings.findChildViewById(rootView, id);
            if (ymncMerchantDdFlagshipBadge == null) {
                break missingId;
            }

            id = R.id.ymnc_merchant_dd_info;
            ConstraintLayout ymncMerchantDdInfo = ViewBindings.findChildViewById(rootView, id);
            if (ymncMerchantDdInfo == null) {
                break missingId;
            }

            id = R.id.ymnc_merchant_dd_like_button;
            MNCLikeButton ymncMerchantDdLikeButton = ViewBindings.findChildViewById(rootView, id);
            if (ymncMerchantDdLikeButton == null) {
                break missingId;
            }

            id = R.id.ymnc_merchant_dd_more;
            TextView ymncMerchantDdMore = ViewBindings.findChildViewById(rootView, id);
            if (ymncMerchantDdMore == null) {
                break missingId;
            }

            id = R.id.ymnc_merchant_dd_more_arrow;
            ImageView ymncMerchantDdMoreArrow = ViewBindings.findChildViewById(rootView, id);
            if (ymncMerchantDdMoreArrow == null) {
                break missingId;
            }

            id = R.id.ymnc_merchant_dd_more_button;
            MaterialButton ymncMerchantDdMoreButton = ViewBindings.findChildViewById(rootView, id);
            if (ymncMerchantDdMoreButton == null) {
                break missingId;
            }

            id = R.id.ymnc_merchant_dd_more_button_group;
            Group ymncMerchantDdMoreButtonGroup = ViewBindings.findChildViewById(rootView, id);
            if (ymncMerchantDdMoreButtonGroup == null) {
                break missingId;
            }

            id = R.id.ymnc_merchant_dd_name;
            TextView ymncMerchantDdName = ViewBindings.findChildViewById(rootView, id);
            if (ymncMerchantDdName == null) {
                break missingId;
            }

            id = R.id.ymnc_merchant_dd_promotion_stub;
            // Succeeds only before the stub is inflated, because an inflated ViewStub removes
            // itself from its parent; binding the same root again afterwards ends in the
            // missing-view exception for this id.
            ViewStub ymncMerchantDdPromotionStub = ViewBindings.findChildViewById(rootView, id);
            if (ymncMerchantDdPromotionStub == null) {
                break missingId;
            }

            id = R.id.ymnc_merchant_dd_rating;
            TextView ymncMerchantDdRating = ViewBindings.findChildViewById(rootView, id);
            if (ymncMerchantDdRating == null) {
                break missingId;
            }

            id = R.id.ymnc_merchant_logo;
            MNCUriImageView ymncMerchantLogo = ViewBindings.findChildViewById(rootView, id);
            if (ymncMerchantLogo == null) {
                break missingId;
            }

            id = R.id.ymnc_merchant_logo_badge;
            ImageView ymncMerchantLogoBadge = ViewBindings.findChildViewById(rootView, id);
            if (ymncMerchantLogoBadge == null) {
                break missingId;
            }

            id = R.id.ymnc_merchant_logo_container;
            CardView ymncMerchantLogoContainer = ViewBindings.findChildViewById(rootView, id);
            if (ymncMerchantLogoContainer == null) {
                break missingId;
            }

            return new YmncDdMerchantViewBinding(rootView, ymncMerchantDdCounter, ymncMerchantDdDivider,
                    ymncMerchantDdFlagshipBadge, ymncMerchantDdInfo, ymncMerchantDdLikeButton, ymncMerchantDdMore,
                    ymncMerchantDdMoreArrow, ymncMerchantDdMoreButton, ymncMerchantDdMoreButtonGroup,
                    ymncMerchantDdName, ymncMerchantDdPromotionStub, ymncMerchantDdRating, ymncMerchantLogo,
                    ymncMerchantLogoBadge, ymncMerchantLogoContainer);
        }
        // Reached only through a break; getResourceName turns the numeric id into its
        // "package:type/name" form so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static YmncDdMerchantViewBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // A null parent fails here with the message "parent", before anything is inflated.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the inflated views to parent; this must happen before
        // bind, whose lookups search parent's descendants.
        inflater.inflate(R.layout.ymnc_dd_merchant_view, parent);
        // Binds the parent rather than a layout root; if parent already contains views with the
        // same ids, the match in the earliest child wins.
        return YmncDdMerchantViewBinding.bind(parent);
    }
}
