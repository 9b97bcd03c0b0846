/*
 * Binds an event banner card: a MaterialCardView root containing a ConstraintLayout, an icon and a
 * title. inflate creates the card and calls bind, which looks up three children by ID. bind reuses
 * the root as the card field, so ymncEventBannerCard and getRoot return the same object.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.yahoo.mobile.client.android.monocle.R;

/**
 * A view binding for {@link R.layout#ymnc_item_event_banner_event}
 */
public final class YmncItemEventBannerEventBinding implements ViewBinding {

    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final ConstraintLayout ymncEventBanner;

    /**
     * Not a separate child: bind sets it to the root view.
     */
    @NonNull
    public final MaterialCardView ymncEventBannerCard;

    @NonNull
    public final ImageView ymncEventBannerCheckedIcon;

    @NonNull
    public final TextView ymncEventBannerTitle;

    @NonNull
    public static YmncItemEventBannerEventBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static YmncItemEventBannerEventBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent,
                                                          boolean attachToParent) {
        // Layout parameters come from the parent when one is given; the view is added to it only
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.ymnc_item_event_banner_event, parent, false);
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

    private YmncItemEventBannerEventBinding(@NonNull MaterialCardView rootView,
                                            @NonNull ConstraintLayout ymncEventBanner,
                                            @NonNull MaterialCardView ymncEventBannerCard,
                                            @NonNull ImageView ymncEventBannerCheckedIcon,
                                            @NonNull TextView ymncEventBannerTitle) {
        this.rootView = rootView;
        this.ymncEventBanner = ymncEventBanner;
        this.ymncEventBannerCard = ymncEventBannerCard;
        this.ymncEventBannerCheckedIcon = ymncEventBannerCheckedIcon;
        this.ymncEventBannerTitle = ymncEventBannerTitle;
    }

    @NonNull
    public static YmncItemEventBannerEventBinding bind(@NonNull View rootView) {
        int id;
        // Any missing child breaks out to the error path after the block, with id left at the ID
        // that failed.
        missingId: {
            id = R.id.ymnc_event_banner;
            ConstraintLayout ymncEventBanner = ViewBindings.findChildViewById(rootView, id);
            if (ymncEventBanner == null) {
                break missingId;
            }

            // The root view itself is the event banner card
            MaterialCardView ymncEventBannerCard = (MaterialCardView) rootView;

            // The root cast above runs only after the banner layout was found, so a missing banner
            // is reported before a wrong root type can throw ClassCastException.
            id = R.id.ymnc_event_banner_checked_icon;
            ImageView ymncEventBannerCheckedIcon = ViewBindings.findChildViewById(rootView, id);
            if (ymncEventBannerCheckedIcon == null) {
                break missingId;
            }

            id = R.id.ymnc_event_banner_title;
            // The last lookup; if it fails, the message names ymnc_event_banner_title.
            TextView ymncEventBannerTitle = ViewBindings.findChildViewById(rootView, id);
            if (ymncEventBannerTitle == null) {
                break missingId;
            }

            // The root is passed twice: once as the root and once, already cast, as
            // ymncEventBannerCard.
            return new YmncItemEventBannerEventBinding((MaterialCardView) rootView, ymncEventBanner,
                    ymncEventBannerCard, ymncEventBannerCheckedIcon, ymncEventBannerTitle);
        }
        // getResourceName yields the package:id/entry form; for example, it ends in
        // id/ymnc_event_banner_checked_icon when the icon is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
