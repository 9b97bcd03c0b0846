/*
 * Holds typed references to the 25 child views of the ymnc_dd_video_list layout, whose root is a
 * CardView, so callers reach each view without repeated lookups. The inflate overloads build the
 * view tree from R.layout.ymnc_dd_video_list and pass its root to bind. bind finds each child by
 * ID, stops at the first one it can't find, and throws with that ID's resource name. The private
 * constructor only stores what bind found. The binding keeps no other state, so its references
 * stay tied to the one view tree it was built from.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.constraintlayout.widget.Placeholder;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.card.MaterialCardView;
import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.ProductConstraintLayout;

/**
 * Instances come only from bind, because the constructor is private, so every field of a built
 * binding refers to a view that was found. getRoot satisfies ViewBinding by returning the CardView
 * that bind cast.
 */
public final class YmncDdVideoListBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot. It has the CardView type because bind casts the
     * root it is given to CardView.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final Guideline guidelineMarginLeft;

    @NonNull
    public final Guideline guidelineMarginRight;

    /**
     * The ViewStub fields hold the stubs themselves. Once a stub is inflated, it replaces itself
     * in its parent, and the field still points at the detached stub. The inflated view has to be
     * taken from the stub's inflate() return value or looked up again.
     */
    @NonNull
    public final ViewStub ymncSrpItemLikeStub;

    @NonNull
    public final ViewStub ymncSrpItemMoreButtonStub;

    /**
     * A ConstraintLayout Placeholder can be given another view's ID through setContentId. It then
     * moves that view into the placeholder's own position, so these six fields let callers
     * rearrange content at runtime.
     */
    @NonNull
    public final Placeholder ymncSrpItemPlaceholderBottomCenterAction;

    @NonNull
    public final Placeholder ymncSrpItemPlaceholderBottomCenterInfo;

    @NonNull
    public final Placeholder ymncSrpItemPlaceholderBottomLeftInfo;

    @NonNull
    public final Placeholder ymncSrpItemPlaceholderBottomRightAction;

    @NonNull
    public final Placeholder ymncSrpItemPlaceholderBottomRightInfo;

    @NonNull
    public final Placeholder ymncSrpItemPlaceholderCenterRightInfo;

    @NonNull
    public final TextView ymncSrpItemPrice1;

    @NonNull
    public final TextView ymncSrpItemPrice2;

    @NonNull
    public final TextView ymncSrpItemPriceHint;

    @NonNull
    public final ViewStub ymncSrpItemProductSourceStub;

    @NonNull
    public final ViewStub ymncSrpItemSimilarStub;

    @NonNull
    public final ViewStub ymncSrpItemStoreRatingStub;

    @NonNull
    public final TextView ymncSrpItemSubtitle;

    /**
     * A Barrier takes its position from the edge of the views it references, so it moves when
     * those views change size or visibility.
     */
    @NonNull
    public final Barrier ymncSrpItemSubtitleBottomBarrier;

    @NonNull
    public final FlexboxLayout ymncSrpItemTags;

    @NonNull
    public final Space ymncSrpItemTagsBottomSpace;

    @NonNull
    public final Space ymncSrpItemTagsTopSpace;

    @NonNull
    public final TextView ymncSrpItemTitle;

    @NonNull
    public final Space ymncVideoBottomSpace;

    @NonNull
    public final ProductConstraintLayout ymncVideoDdContainer;

    @NonNull
    public final MaterialCardView ymncVideoDdMedia;

    private YmncDdVideoListBinding(@NonNull CardView rootView,
            @NonNull Guideline guidelineMarginLeft, @NonNull Guideline guidelineMarginRight,
            @NonNull ViewStub ymncSrpItemLikeStub, @NonNull ViewStub ymncSrpItemMoreButtonStub,
            @NonNull Placeholder ymncSrpItemPlaceholderBottomCenterAction,
            @NonNull Placeholder ymncSrpItemPlaceholderBottomCenterInfo,
            @NonNull Placeholder ymncSrpItemPlaceholderBottomLeftInfo,
            @NonNull Placeholder ymncSrpItemPlaceholderBottomRightAction,
            @NonNull Placeholder ymncSrpItemPlaceholderBottomRightInfo,
            @NonNull Placeholder ymncSrpItemPlaceholderCenterRightInfo,
            @NonNull TextView ymncSrpItemPrice1, @NonNull TextView ymncSrpItemPrice2,
            @NonNull TextView ymncSrpItemPriceHint, @NonNull ViewStub ymncSrpItemProductSourceStub,
            @NonNull ViewStub ymncSrpItemSimilarStub, @NonNull ViewStub ymncSrpItemStoreRatingStub,
            @NonNull TextView ymncSrpItemSubtitle, @NonNull Barrier ymncSrpItemSubtitleBottomBarrier,
            @NonNull FlexboxLayout ymncSrpItemTags, @NonNull Space ymncSrpItemTagsBottomSpace,
            @NonNull Space ymncSrpItemTagsTopSpace, @NonNull TextView ymncSrpItemTitle,
            @NonNull Space ymncVideoBottomSpace,
            @NonNull ProductConstraintLayout ymncVideoDdContainer,
            @NonNull MaterialCardView ymncVideoDdMedia) {
        this.rootView = rootView;
        this.guidelineMarginLeft = guidelineMarginLeft;
        this.guidelineMarginRight = guidelineMarginRight;
        this.ymncSrpItemLikeStub = ymncSrpItemLikeStub;
        this.ymncSrpItemMoreButtonStub = ymncSrpItemMoreButtonStub;
        this.ymncSrpItemPlaceholderBottomCenterAction = ymncSrpItemPlaceholderBottomCenterAction;
        this.ymncSrpItemPlaceholderBottomCenterInfo = ymncSrpItemPlaceholderBottomCenterInfo;
        this.ymncSrpItemPlaceholderBottomLeftInfo = ymncSrpItemPlaceholderBottomLeftInfo;
        this.ymncSrpItemPlaceholderBottomRightAction = ymncSrpItemPlaceholderBottomRightAction;
        this.ymncSrpItemPlaceholderBottomRightInfo = ymncSrpItemPlaceholderBottomRightInfo;
        this.ymncSrpItemPlaceholderCenterRightInfo = ymncSrpItemPlaceholderCenterRightInfo;
        this.ymncSrpItemPrice1 = ymncSrpItemPrice1;
        this.ymncSrpItemPrice2 = ymncSrpItemPrice2;
        this.ymncSrpItemPriceHint = ymncSrpItemPriceHint;
        this.ymncSrpItemProductSourceStub = ymncSrpItemProductSourceStub;
        this.ymncSrpItemSimilarStub = ymncSrpItemSimilarStub;
        this.ymncSrpItemStoreRatingStub = ymncSrpItemStoreRatingStub;
        this.ymncSrpItemSubtitle = ymncSrpItemSubtitle;
        this.ymncSrpItemSubtitleBottomBarrier = ymncSrpItemSubtitleBottomBarrier;
        this.ymncSrpItemTags = ymncSrpItemTags;
        this.ymncSrpItemTagsBottomSpace = ymncSrpItemTagsBottomSpace;
        this.ymncSrpItemTagsTopSpace = ymncSrpItemTagsTopSpace;
        this.ymncSrpItemTitle = ymncSrpItemTitle;
        this.ymncVideoBottomSpace = ymncVideoBottomSpace;
        this.ymncVideoDdContainer = ymncVideoDdContainer;
        this.ymncVideoDdMedia = ymncVideoDdMedia;
    }

    /**
     * Returns the same CardView on every call, never a copy or a fresh view.
     */
    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    /**
     * Passing a null parent means the inflater has no container to create LayoutParams from. The
     * layout_* attributes on the layout's root element are then not applied until the view is
     * added to a parent somewhere else.
     */
    @NonNull
    public static YmncDdVideoListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static YmncDdVideoListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated with attachToRoot false, even when the caller wants it
        // attached. With false, inflate returns the layout's own root, and that is what bind
        // needs. With true, inflate would return the parent instead. A non-null parent still
        // supplies LayoutParams for the root.
        View root = inflater.inflate(R.layout.ymnc_dd_video_list, parent, false);
        // When attachToParent is true, parent must be non-null, since it is dereferenced here. The
        // view is added after inflation and before binding.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a CardView that already contains every one of the 25 IDs somewhere below
     * it. Nothing is created here. The method only finds and casts existing views, so it can be
     * called again on a tree that was inflated earlier.
     */
    @NonNull
    public static YmncDdVideoListBinding bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first missing one is reported by its ID.
        int id;
        // A break from this labeled block jumps past the return to the throw below, with id still
        // holding the ID whose lookup failed. For example, if ymnc_srp_item_price2 is absent, the
        // lookups through price1 succeed, id is set to R.id.ymnc_srp_item_price2, and that lookup
        // returns null. The exception then names price2, even if later IDs are also missing.
        missingId: {
            id = R.id.guideline_margin_left;
            // findChildViewById searches the descendants of rootView, not rootView itself. It
            // casts the match to the declared type, so a view that has the right ID but the wrong
            // class throws ClassCastException here instead of reaching the missing-ID path.
            Guideline guidelineMarginLeft = ViewBindings.findChildViewById(rootView, id);
            if (guidelineMarginLeft == null) {
                break missingId;
            }

            id = R.id.guideline_margin_right;
            Guideline guidelineMarginRight = ViewBindings.findChildViewById(rootView, id);
            if (guidelineMarginRight == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_item_like_stub;
            ViewStub ymncSrpItemLikeStub = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpItemLikeStub == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_item_more_button_stub;
            ViewStub ymncSrpItemMoreButtonStub = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpItemMoreButtonStub == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_item_placeholder_bottom_center_action;
            Placeholder ymncSrpItemPlaceholderBottomCenterAction = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpItemPlaceholderBottomCenterAction == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_item_placeholder_bottom_center_info;
            Placeholder ymncSrpItemPlaceholderBottomCenterInfo = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpItemPlaceholderBottomCenterInfo == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_item_placeholder_bottom_left_info;
            Placeholder ymncSrpItemPlaceholderBottomLeftInfo = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpItemPlaceholderBottomLeftInfo == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_item_placeholder_bottom_right_action;
            Placeholder ymncSrpItemPlaceholderBottomRightAction = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpItemPlaceholderBottomRightAction == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_item_placeholder_bottom_right_info;
            Placeholder ymncSrpItemPlaceholderBottomRightInfo = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpItemPlaceholderBottomRightInfo == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_item_placeholder_center_right_info;
            Placeholder ymncSrpItemPlaceholderCenterRightInfo = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpItemPlaceholderCenterRightInfo == null) {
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

            id = R.id.ymnc_srp_item_product_source_stub;
            ViewStub ymncSrpItemProductSourceStub = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpItemProductSourceStub == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_item_similar_stub;
            ViewStub ymncSrpItemSimilarStub = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpItemSimilarStub == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_item_store_rating_stub;
            ViewStub ymncSrpItemStoreRatingStub = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpItemStoreRatingStub == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_item_subtitle;
            TextView ymncSrpItemSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpItemSubtitle == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_item_subtitle_bottom_barrier;
            Barrier ymncSrpItemSubtitleBottomBarrier = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpItemSubtitleBottomBarrier == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_item_tags;
            FlexboxLayout ymncSrpItemTags = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpItemTags == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_item_tags_bottom_space;
            Space ymncSrpItemTagsBottomSpace = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpItemTagsBottomSpace == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_item_tags_top_space;
            Space ymncSrpItemTagsTopSpace = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpItemTagsTopSpace == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_item_title;
            TextView ymncSrpItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpItemTitle == null) {
                break missingId;
            }

            id = R.id.ymnc_video_bottom_space;
            Space ymncVideoBottomSpace = ViewBindings.findChildViewById(rootView, id);
            if (ymncVideoBottomSpace == null) {
                break missingId;
            }

            id = R.id.ymnc_video_dd_container;
            ProductConstraintLayout ymncVideoDdContainer = ViewBindings.findChildViewById(rootView, id);
            if (ymncVideoDdContainer == null) {
                break missingId;
            }

            id = R.id.ymnc_video_dd_media;
            MaterialCardView ymncVideoDdMedia = ViewBindings.findChildViewById(rootView, id);
            if (ymncVideoDdMedia == null) {
                break missingId;
            }

            // This cast is the only check on the root's type. It runs after all 25 lookups
            // succeed, so a root that isn't a CardView fails with ClassCastException only at this
            // point.
            return new YmncDdVideoListBinding((CardView) rootView, guidelineMarginLeft,
                guidelineMarginRight, ymncSrpItemLikeStub, ymncSrpItemMoreButtonStub,
                ymncSrpItemPlaceholderBottomCenterAction, ymncSrpItemPlaceholderBottomCenterInfo,
                ymncSrpItemPlaceholderBottomLeftInfo, ymncSrpItemPlaceholderBottomRightAction,
                ymncSrpItemPlaceholderBottomRightInfo, ymncSrpItemPlaceholderCenterRightInfo,
                ymncSrpItemPrice1, ymncSrpItemPrice2, ymncSrpItemPriceHint,
                ymncSrpItemProductSourceStub, ymncSrpItemSimilarStub, ymncSrpItemStoreRatingStub,
                ymncSrpItemSubtitle, ymncSrpItemSubtitleBottomBarrier, ymncSrpItemTags,
                ymncSrpItemTagsBottomSpace, ymncSrpItemTagsTopSpace, ymncSrpItemTitle,
                ymncVideoBottomSpace, ymncVideoDdContainer, ymncVideoDdMedia);
        }
        // id here is always a constant from R, so getResourceName can turn it into a readable name
        // of the form package:id/entry for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
