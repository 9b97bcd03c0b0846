/*
 * Binds the ymnc_dd_related_store_grid layout, a CardView root with two guidelines, a custom
 * container, a like button, a store logo with badge and card container, a name, a product photo
 * block and a nested restricted-mask binding. Either inflate overload feeds the inflated root to
 * bind. bind checks all nine children in a fixed order, builds the mask binding last, and only
 * then calls the private constructor. A returned instance therefore has every field set, and
 * instances share no state. Several view classes are app-specific, so each lookup relies on the
 * layout declaring exactly the class named in the field.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.MNCLikeButton;
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView;
import com.yahoo.mobile.client.android.monocle.view.MerchantConstraintLayoutV2;
import com.yahoo.mobile.client.android.monocle.view.PhotoBlock;

public final class YmncDdRelatedStoreGridBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final Guideline guidelineMarginLeft;

    @NonNull
    public final Guideline guidelineMarginRight;

    /**
     * The shared ymnc_srp_item_container id is bound here as MerchantConstraintLayoutV2, while the
     * promotion layouts bind it as ConstraintLayout. The field type must match the class this
     * layout declares for that id.
     */
    @NonNull
    public final MerchantConstraintLayoutV2 ymncSrpItemContainer;

    @NonNull
    public final MNCLikeButton ymncSrpItemLikeButton;

    /**
     * Typed MNCUriImageView, unlike the badge next to it, which is bound as a plain ImageView;
     * changing either class in the layout requires changing the field type too.
     */
    @NonNull
    public final MNCUriImageView ymncSrpRelatedStoreLogo;

    @NonNull
    public final ImageView ymncSrpRelatedStoreLogoBadge;

    /**
     * Separate card from rootView, found under the logo_container id; both are card views, but
     * only rootView is returned by getRoot.
     */
    @NonNull
    public final MaterialCardView ymncSrpRelatedStoreLogoContainer;

    @NonNull
    public final TextView ymncSrpRelatedStoreName;

    @NonNull
    public final PhotoBlock ymncSrpRelatedStoreProductImages;

    /**
     * A nested binding built from the included view under ymnc_srp_related_store_restricted_mask;
     * callers use it instead of a raw View.
     */
    @NonNull
    public final YmncViewRestrictedMaskBinding ymncSrpRelatedStoreRestrictedMask;

    private YmncDdRelatedStoreGridBinding(@NonNull CardView rootView,
            @NonNull Guideline guidelineMarginLeft, @NonNull Guideline guidelineMarginRight,
            @NonNull MerchantConstraintLayoutV2 ymncSrpItemContainer,
            @NonNull MNCLikeButton ymncSrpItemLikeButton,
            @NonNull MNCUriImageView ymncSrpRelatedStoreLogo,
            @NonNull ImageView ymncSrpRelatedStoreLogoBadge,
            @NonNull MaterialCardView ymncSrpRelatedStoreLogoContainer,
            @NonNull TextView ymncSrpRelatedStoreName,
            @NonNull PhotoBlock ymncSrpRelatedStoreProductImages,
            @NonNull YmncViewRestrictedMaskBinding ymncSrpRelatedStoreRestrictedMask) {
        this.rootView = rootView;
        this.guidelineMarginLeft = guidelineMarginLeft;
        this.guidelineMarginRight = guidelineMarginRight;
        this.ymncSrpItemContainer = ymncSrpItemContainer;
        this.ymncSrpItemLikeButton = ymncSrpItemLikeButton;
        this.ymncSrpRelatedStoreLogo = ymncSrpRelatedStoreLogo;
        this.ymncSrpRelatedStoreLogoBadge = ymncSrpRelatedStoreLogoBadge;
        this.ymncSrpRelatedStoreLogoContainer = ymncSrpRelatedStoreLogoContainer;
        this.ymncSrpRelatedStoreName = ymncSrpRelatedStoreName;
        this.ymncSrpRelatedStoreProductImages = ymncSrpRelatedStoreProductImages;
        this.ymncSrpRelatedStoreRestrictedMask = ymncSrpRelatedStoreRestrictedMask;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and no attach, so the returned root has no layout params from a
     * parent.
     */
    @NonNull
    public static YmncDdRelatedStoreGridBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is told never to attach, so it returns the new root for bind. With attachToRoot
     * true it would return parent instead. When attachToParent is true, parent must be non-null,
     * since addView is called on it directly.
     */
    @NonNull
    public static YmncDdRelatedStoreGridBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.ymnc_dd_related_store_grid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works for roots inflated here or elsewhere. Every lookup is limited to the hierarchy under
     * rootView, and the CardView cast of the root is the last step before construction.
     */
    @NonNull
    public static YmncDdRelatedStoreGridBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its ID.
        int id;
        missingId: {
            // The guidelines are checked first, so a layout missing both reports
            // guideline_margin_left and never reaches the other checks.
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
            MerchantConstraintLayoutV2 ymncSrpItemContainer = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpItemContainer == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_item_like_button;
            // The view type comes from the assignment target, so a child with this id but a
            // different class throws ClassCastException here rather than reaching the missing-view
            // path.
            MNCLikeButton ymncSrpItemLikeButton = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpItemLikeButton == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_related_store_logo;
            MNCUriImageView ymncSrpRelatedStoreLogo = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpRelatedStoreLogo == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_related_store_logo_badge;
            ImageView ymncSrpRelatedStoreLogoBadge = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpRelatedStoreLogoBadge == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_related_store_logo_container;
            MaterialCardView ymncSrpRelatedStoreLogoContainer = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpRelatedStoreLogoContainer == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_related_store_name;
            TextView ymncSrpRelatedStoreName = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpRelatedStoreName == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_related_store_product_images;
            PhotoBlock ymncSrpRelatedStoreProductImages = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpRelatedStoreProductImages == null) {
                break missingId;
            }

            // The mask is checked last of the nine children, so the nested binding is created only
            // after every plain view has been found.
            id = R.id.ymnc_srp_related_store_restricted_mask;
            View ymncSrpRelatedStoreRestrictedMask = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpRelatedStoreRestrictedMask == null) {
                break missingId;
            }
            // Built after its own null check, so a missing include is reported under this layout's
            // id. A failure inside the nested bind comes straight out of this method.
            YmncViewRestrictedMaskBinding binding_ymncSrpRelatedStoreRestrictedMask = YmncViewRestrictedMaskBinding.bind(ymncSrpRelatedStoreRestrictedMask);

            // Arguments follow the constructor's parameter order. Swapping two of the same type,
            // such as the two guidelines, would compile but bind the wrong fields.
            return new YmncDdRelatedStoreGridBinding((CardView) rootView, guidelineMarginLeft,
                    guidelineMarginRight, ymncSrpItemContainer, ymncSrpItemLikeButton,
                    ymncSrpRelatedStoreLogo, ymncSrpRelatedStoreLogoBadge,
                    ymncSrpRelatedStoreLogoContainer, ymncSrpRelatedStoreName,
                    ymncSrpRelatedStoreProductImages, binding_ymncSrpRelatedStoreRestrictedMask);
        }
        // For example, if the like button is absent, id is R.id.ymnc_srp_item_like_button at the
        // break. The logo, badge and later lookups never run, so only that one resource name
        // appears in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
