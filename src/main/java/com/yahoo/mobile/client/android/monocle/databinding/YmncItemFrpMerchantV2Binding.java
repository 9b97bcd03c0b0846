/*
 * Binds the second merchant item layout: inflate builds R.layout.ymnc_item_frp_merchant_v2 and
 * bind resolves eight required descendants under its FrameLayout root before wrapping them in an
 * immutable holder. Compared with the other merchant binding here, the like slot is an
 * MNCTrackButton, the container is a MerchantConstraintLayoutV2, and there is no info container or
 * promotion stub, so code written against one binding cannot swap in the other without adjusting
 * those fields. Construction goes only through inflate or bind, since the constructor is private.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.MNCTrackButton;
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView;
import com.yahoo.mobile.client.android.monocle.view.MerchantConstraintLayoutV2;

/**
 * A view binding class for the view R.layout.ymnc_item_frp_merchant_v2
 *
 * @property ymncFrpItemCounter counter text view
 * @property ymncFrpItemLike track button
 * @property ymncFrpItemLogo image view for merchant logo
 * @property ymncFrpItemLogoBadge image view for merchant logo badge
 * @property ymncFrpItemLogoWrapper card view for merchant logo
 * @property ymncFrpItemName text view for merchant name
 * @property ymncFrpItemRating text view for merchant rating
 * @property ymncSrpItemContainer constraint layout container of merchant info
 */
public final class YmncItemFrpMerchantV2Binding implements ViewBinding {
    /**
     * Set from the view handed to bind by casting it; every other field is a descendant found
     * under it.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView ymncFrpItemCounter;

    /**
     * Declared as MNCTrackButton, so the view with id ymnc_frp_item_like in this layout must be of
     * that class or bind throws ClassCastException.
     */
    @NonNull
    public final MNCTrackButton ymncFrpItemLike;

    @NonNull
    public final MNCUriImageView ymncFrpItemLogo;

    @NonNull
    public final ImageView ymncFrpItemLogoBadge;

    @NonNull
    public final CardView ymncFrpItemLogoWrapper;

    @NonNull
    public final TextView ymncFrpItemName;

    @NonNull
    public final TextView ymncFrpItemRating;

    @NonNull
    public final MerchantConstraintLayoutV2 ymncSrpItemContainer;

    @NonNull
    public static YmncItemFrpMerchantV2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static YmncItemFrpMerchantV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // With attachToRoot false the inflater returns the new FrameLayout, not parent, and can
        // still derive layout params from parent when one is given.
        View root = inflater.inflate(R.layout.ymnc_item_frp_merchant_v2, parent, false);
        // Requires a non-null parent, as addView is called on it without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    private YmncItemFrpMerchantV2Binding(@NonNull FrameLayout rootView, @NonNull TextView ymncFrpItemCounter,
                                         @NonNull MNCTrackButton ymncFrpItemLike,
                                         @NonNull MNCUriImageView ymncFrpItemLogo,
                                         @NonNull ImageView ymncFrpItemLogoBadge,
                                         @NonNull CardView ymncFrpItemLogoWrapper, @NonNull TextView ymncFrpItemName,
                                         @NonNull TextView ymncFrpItemRating,
                                         @NonNull MerchantConstraintLayoutV2 ymncSrpItemContainer) {
        this.rootView = rootView;
        this.ymncFrpItemCounter = ymncFrpItemCounter;
        this.ymncFrpItemLike = ymncFrpItemLike;
        this.ymncFrpItemLogo = ymncFrpItemLogo;
        this.ymncFrpItemLogoBadge = ymncFrpItemLogoBadge;
        this.ymncFrpItemLogoWrapper = ymncFrpItemLogoWrapper;
        this.ymncFrpItemName = ymncFrpItemName;
        this.ymncFrpItemRating = ymncFrpItemRating;
        this.ymncSrpItemContainer = ymncSrpItemContainer;
    }

    @NonNull
    public static YmncItemFrpMerchantV2Binding bind(@NonNull View rootView) {
        int id;
        // Each check writes the sought id into id before the lookup and breaks on null, so the
        // error path reports the first absent view in this order. Example: a layout missing both
        // the logo badge and the rating stops at the fourth check and reports
        // ymnc_frp_item_logo_badge.
        missingId: {
            id = R.id.ymnc_frp_item_counter;
            // findChildViewById looks among rootView's descendants and returns null if none
            // carries the id.
            TextView ymncFrpItemCounter = ViewBindings.findChildViewById(rootView, id);
            if (ymncFrpItemCounter == null) {
                break missingId;
            }

            id = R.id.ymnc_frp_item_like;
            MNCTrackButton ymncFrpItemLike = ViewBindings.findChildViewById(rootView, id);
            if (ymncFrpItemLike == null) {
                break missingId;
            }

            id = R.id.ymnc_frp_item_logo;
            MNCUriImageView ymncFrpItemLogo = ViewBindings.findChildViewById(rootView, id);
            if (ymncFrpItemLogo == null) {
                break missingId;
            }

            id = R.id.ymnc_frp_item_logo_badge;
            ImageView ymncFrpItemLogoBadge = ViewBindings.findChildViewById(rootView, id);
            if (ymncFrpItemLogoBadge == null) {
                break missingId;
            }

            id = R.id.ymnc_frp_item_logo_wrapper;
            CardView ymncFrpItemLogoWrapper = ViewBindings.findChildViewById(rootView, id);
            if (ymncFrpItemLogoWrapper == null) {
                break missingId;
            }

            id = R.id.ymnc_frp_item_name;
            TextView ymncFrpItemName = ViewBindings.findChildViewById(rootView, id);
            if (ymncFrpItemName == null) {
                break missingId;
            }

            id = R.id.ymnc_frp_item_rating;
            TextView ymncFrpItemRating = ViewBindings.findChildViewById(rootView, id);
            if (ymncFrpItemRating == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_item_container;
            MerchantConstraintLayoutV2 ymncSrpItemContainer = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpItemContainer == null) {
                break missingId;
            }

            // Reached only after all eight lookups succeed; the cast throws ClassCastException if
            // rootView is not a FrameLayout.
            return new YmncItemFrpMerchantV2Binding((FrameLayout) rootView, ymncFrpItemCounter, ymncFrpItemLike,
                    ymncFrpItemLogo, ymncFrpItemLogoBadge, ymncFrpItemLogoWrapper, ymncFrpItemName, ymncFrpItemRating,
                    ymncSrpItemContainer);
        }
        // Converts the failing id into its full resource name so the thrown message names the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
