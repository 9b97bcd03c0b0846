/*
 * Holds typed references to the thirteen child views of the v2 merchant layout. bind looks up each
 * view by id under a given root in a fixed order, and the first one missing ends the search with a
 * NullPointerException naming its resource; only when all are found does the private constructor
 * store them. inflate places the layout straight into a caller-supplied parent and binds that
 * parent, which then serves as the root. Unlike the first merchant binding there is no counter and
 * no promotion stub, and several shared ids are bound with different view classes.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.MNCTrackButton;
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView;

public final class YmncDdMerchantViewV2Binding implements ViewBinding {
    /**
     * The view given to bind; after inflate it is the caller's parent rather than a view created
     * from this layout.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final View ymncMerchantDdDivider;

    @NonNull
    public final AppCompatImageView ymncMerchantDdFlagshipBadge;

    /**
     * Typed FrameLayout here, while YmncDdMerchantViewBinding binds the same id as
     * ConstraintLayout; binding a root built from the other layout fails with ClassCastException.
     */
    @NonNull
    public final FrameLayout ymncMerchantDdInfo;

    /**
     * Typed MNCTrackButton, whereas the first merchant binding expects MNCLikeButton under this
     * same id.
     */
    @NonNull
    public final MNCTrackButton ymncMerchantDdLikeButton;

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

    @NonNull
    public final TextView ymncMerchantDdRating;

    @NonNull
    public final MNCUriImageView ymncMerchantLogo;

    @NonNull
    public final ImageView ymncMerchantLogoBadge;

    @NonNull
    public final CardView ymncMerchantLogoContainer;

    /**
     * Private so that only bind constructs instances, ensuring every field holds a view that was
     * actually found.
     */
    private YmncDdMerchantViewV2Binding(@NonNull View rootView, @NonNull View ymncMerchantDdDivider,
            @NonNull AppCompatImageView ymncMerchantDdFlagshipBadge, @NonNull FrameLayout ymncMerchantDdInfo,
            @NonNull MNCTrackButton ymncMerchantDdLikeButton, @NonNull TextView ymncMerchantDdMore,
            @NonNull ImageView ymncMerchantDdMoreArrow, @NonNull MaterialButton ymncMerchantDdMoreButton,
            @NonNull Group ymncMerchantDdMoreButtonGroup, @NonNull TextView ymncMerchantDdName,
            @NonNull TextView ymncMerchantDdRating, @NonNull MNCUriImageView ymncMerchantLogo,
            @NonNull ImageView ymncMerchantLogoBadge, @NonNull CardView ymncMerchantLogoContainer) {
        this.rootView = rootView;
        this.ymncMerchantDdDivider = ymncMerchantDdDivider;
        this.ymncMerchantDdFlagshipBadge = ymncMerchantDdFlagshipBadge;
        this.ymncMerchantDdInfo = ymncMerchantDdInfo;
        this.ymncMerchantDdLikeButton = ymncMerchantDdLikeButton;
        this.ymncMerchantDdMore = ymncMerchantDdMore;
        this.ymncMerchantDdMoreArrow = ymncMerchantDdMoreArrow;
        this.ymncMerchantDdMoreButton = ymncMerchantDdMoreButton;
        this.ymncMerchantDdMoreButtonGroup = ymncMerchantDdMoreButtonGroup;
        this.ymncMerchantDdName = ymncMerchantDdName;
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
    public static YmncDdMerchantViewV2Binding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Breaking out skips the constructor, and id keeps the value of the failed lookup.
        // Example: if the divider, badge and info container are found but the like button is not,
        // id is R.id.ymnc_merchant_dd_like_button and the message names it.
        missingId: {
            id = R.id.ymnc_merchant_dd_divider;
            View ymncMerchantDdDivider = ViewBindings.findChildViewById(rootView, id);
            if (ymncMerchantDdDivider == null) {
                break missingId;
            }

            id = R.id.ymnc_merchant_dd_flagship_badge;
            AppCompatImageView ymncMerchantDdFlagshipBadge = ViewBindings.findChildViewById(rootView, id);
            if (ymncMerchantDdFlagshipBadge == null) {
                break missingId;
            }

            id = R.id.ymnc_merchant_dd_info;
            FrameLayout ymncMerchantDdInfo = ViewBindings.findChildViewById(rootView, id);
            if (ymncMerchantDdInfo == null) {
                break missingId;
            }

            id = R.id.ymnc_merchant_dd_like_button;
            MNCTrackButton ymncMerchantDdLikeButton = ViewBindings.findChildViewById(rootView, id);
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

            return new YmncDdMerchantViewV2Binding(rootView, ymncMerchantDdDivider, ymncMerchantDdFlagshipBadge,
                    ymncMerchantDdInfo, ymncMerchantDdLikeButton, ymncMerchantDdMore, ymncMerchantDdMoreArrow,
                    ymncMerchantDdMoreButton, ymncMerchantDdMoreButtonGroup, ymncMerchantDdName, ymncMerchantDdRating,
                    ymncMerchantLogo, ymncMerchantLogoBadge, ymncMerchantLogoContainer);
        }
        // Only reachable by a break; getResourceName converts the numeric id into a readable
        // "package:type/name" string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static YmncDdMerchantViewV2Binding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // A null parent fails here with the message "parent" before any inflation.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Attaches the inflated views to parent; this must precede bind, since bind only finds
        // views that already sit under parent.
        inflater.inflate(R.layout.ymnc_dd_merchant_view_v2, parent);
        // The parent itself becomes the root; if it already holds views with the same ids, the
        // match in the earliest child is the one kept.
        return YmncDdMerchantViewV2Binding.bind(parent);
    }
}
