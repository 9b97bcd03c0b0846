/*
 * Binds the merchant item layout: inflate builds it from R.layout.ymnc_item_frp_merchant and
 * passes the FrameLayout root to bind, which resolves ten required descendants by id and hands
 * them to the private constructor. The result is a fixed set of view references that never changes
 * after construction, and each field is non-null because bind refuses to build the object if any
 * lookup fails. The promotion area is kept as an uninflated ViewStub reference.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.MNCLikeButton;
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView;
import com.yahoo.mobile.client.android.monocle.view.MerchantConstraintLayout;

/**
 * A view binding class for the view R.layout.ymnc_item_frp_merchant
 *
 * @property ymncFrpItemCounter counter text view
 * @property ymncFrpItemInfoContainer info container layout
 * @property ymncFrpItemLike like button
 * @property ymncFrpItemLogo image view for merchant logo
 * @property ymncFrpItemLogoBadge image view for merchant logo badge
 * @property ymncFrpItemLogoWrapper card view for merchant logo
 * @property ymncFrpItemName text view for merchant name
 * @property ymncFrpItemPromotionStub stub for promotion layout
 * @property ymncFrpItemRating text view for merchant rating
 * @property ymncSrpItemContainer constraint layout container of merchant info
 */
public final class YmncItemFrpMerchantBinding implements ViewBinding {
    /**
     * The FrameLayout passed to bind; it is cast, not searched for, and the ten other fields all
     * lie beneath it.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView ymncFrpItemCounter;

    @NonNull
    public final ConstraintLayout ymncFrpItemInfoContainer;

    @NonNull
    public final MNCLikeButton ymncFrpItemLike;

    @NonNull
    public final MNCUriImageView ymncFrpItemLogo;

    @NonNull
    public final ImageView ymncFrpItemLogoBadge;

    @NonNull
    public final CardView ymncFrpItemLogoWrapper;

    @NonNull
    public final TextView ymncFrpItemName;

    /**
     * A ViewStub removes itself from its parent when inflated, so after that this reference no
     * longer sits in the tree and a later bind on that tree no longer finds the stub under this
     * id.
     */
    @NonNull
    public final ViewStub ymncFrpItemPromotionStub;

    @NonNull
    public final TextView ymncFrpItemRating;

    @NonNull
    public final MerchantConstraintLayout ymncSrpItemContainer;

    @NonNull
    public static YmncItemFrpMerchantBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static YmncItemFrpMerchantBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // Inflating with attachToRoot false returns the FrameLayout itself rather than parent,
        // while parent, if non-null, is still used to create its layout params.
        View root = inflater.inflate(R.layout.ymnc_item_frp_merchant, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called on it
        // directly.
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

    private YmncItemFrpMerchantBinding(@NonNull FrameLayout rootView, @NonNull TextView ymncFrpItemCounter,
                                       @NonNull ConstraintLayout ymncFrpItemInfoContainer,
                                       @NonNull MNCLikeButton ymncFrpItemLike, @NonNull MNCUriImageView ymncFrpItemLogo,
                                       @NonNull ImageView ymncFrpItemLogoBadge,
                                       @NonNull CardView ymncFrpItemLogoWrapper, @NonNull TextView ymncFrpItemName,
                                       @NonNull ViewStub ymncFrpItemPromotionStub,
                                       @NonNull TextView ymncFrpItemRating,
                                       @NonNull MerchantConstraintLayout ymncSrpItemContainer) {
        this.rootView = rootView;
        this.ymncFrpItemCounter = ymncFrpItemCounter;
        this.ymncFrpItemInfoContainer = ymncFrpItemInfoContainer;
        this.ymncFrpItemLike = ymncFrpItemLike;
        this.ymncFrpItemLogo = ymncFrpItemLogo;
        this.ymncFrpItemLogoBadge = ymncFrpItemLogoBadge;
        this.ymncFrpItemLogoWrapper = ymncFrpItemLogoWrapper;
        this.ymncFrpItemName = ymncFrpItemName;
        this.ymncFrpItemPromotionStub = ymncFrpItemPromotionStub;
        this.ymncFrpItemRating = ymncFrpItemRating;
        this.ymncSrpItemContainer = ymncSrpItemContainer;
    }

    @NonNull
    public static YmncItemFrpMerchantBinding bind(@NonNull View rootView) {
        int id;
        // Ten lookups run in the order listed; before each, id is set to the id being sought, so a
        // break leaves id on the first view found missing. For example, if ymnc_frp_item_counter
        // through ymnc_frp_item_name are present but ymnc_frp_item_promotion_stub is absent, the
        // block breaks at the eighth check and the rating and container ids are never looked up.
        missingId: {
            id = R.id.ymnc_frp_item_counter;
            // Each findChildViewById call searches below rootView and yields null when no
            // descendant has the id; a view of the wrong class throws ClassCastException here
            // instead of reaching the missing-id path.
            TextView ymncFrpItemCounter = ViewBindings.findChildViewById(rootView, id);
            if (ymncFrpItemCounter == null) {
                break missingId;
            }

            id = R.id.ymnc_frp_item_info_container;
            ConstraintLayout ymncFrpItemInfoContainer = ViewBindings.findChildViewById(rootView, id);
            if (ymncFrpItemInfoContainer == null) {
                break missingId;
            }

            id = R.id.ymnc_frp_item_like;
            MNCLikeButton ymncFrpItemLike = ViewBindings.findChildViewById(rootView, id);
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

            id = R.id.ymnc_frp_item_promotion_stub;
            ViewStub ymncFrpItemPromotionStub = ViewBindings.findChildViewById(rootView, id);
            if (ymncFrpItemPromotionStub == null) {
                break missingId;
            }

            id = R.id.ymnc_frp_item_rating;
            TextView ymncFrpItemRating = ViewBindings.findChildViewById(rootView, id);
            if (ymncFrpItemRating == null) {
                break missingId;
            }

            // This field and its id use the srp prefix, not frp; the layout must define
            // ymnc_srp_item_container with a MerchantConstraintLayout for bind to succeed.
            id = R.id.ymnc_srp_item_container;
            MerchantConstraintLayout ymncSrpItemContainer = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpItemContainer == null) {
                break missingId;
            }

            // Reached only after all ten lookups succeed; casting rootView throws
            // ClassCastException if bind is given something other than a FrameLayout.
            return new YmncItemFrpMerchantBinding((FrameLayout) rootView, ymncFrpItemCounter, ymncFrpItemInfoContainer,
                    ymncFrpItemLike, ymncFrpItemLogo, ymncFrpItemLogoBadge, ymncFrpItemLogoWrapper, ymncFrpItemName,
                    ymncFrpItemPromotionStub, ymncFrpItemRating, ymncSrpItemContainer);
        }
        // id still holds the failed lookup, and getResourceName expands it to the full resource
        // name so the exception identifies which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
