/*
 * Binds the views of the store-front special bonus cell layout: two text views and an image under
 * a RelativeLayout root. inflate creates the layout and hands its root to bind. bind looks up each
 * required child by id in field order and returns a binding only when all are found; otherwise it
 * throws with the name of the first missing id. The root is stored twice, once privately for
 * getRoot and once as a public field.
 */
package com.yahoo.mobile.client.android.mcs.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.yahoo.mobile.client.android.mcs.core.R;
import com.yahoo.mobile.client.android.mcs.ui.MCSImageView;

public final class McsCellStoreFrontRewardSpecialBonusBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final MaterialTextView mcsCellSpecialBonusPriceRewards;

    @NonNull
    public final MaterialTextView mcsCellSpecialBonusPriceTitle;

    /**
     * Refers to the same object as rootView, because bind casts the root instead of searching for
     * it.
     */
    @NonNull
    public final RelativeLayout mcsCellSpecialBonusRootView;

    @NonNull
    public final MCSImageView mcsCellSpecialRewardImage;

    private McsCellStoreFrontRewardSpecialBonusBinding(@NonNull RelativeLayout rootView,
            @NonNull MaterialTextView mcsCellSpecialBonusPriceRewards,
            @NonNull MaterialTextView mcsCellSpecialBonusPriceTitle,
            @NonNull RelativeLayout mcsCellSpecialBonusRootView,
            @NonNull MCSImageView mcsCellSpecialRewardImage) {
        this.rootView = rootView;
        this.mcsCellSpecialBonusPriceRewards = mcsCellSpecialBonusPriceRewards;
        this.mcsCellSpecialBonusPriceTitle = mcsCellSpecialBonusPriceTitle;
        this.mcsCellSpecialBonusRootView = mcsCellSpecialBonusRootView;
        this.mcsCellSpecialRewardImage = mcsCellSpecialRewardImage;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static McsCellStoreFrontRewardSpecialBonusBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static McsCellStoreFrontRewardSpecialBonusBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only to supply layout params, and the root is not attached here.
        View root = inflater.inflate(R.layout.mcs_cell_store_front_reward_special_bonus, parent, false);
        // Attaching needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static McsCellStoreFrontRewardSpecialBonusBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // Each id is assigned before its lookup, so after a break it still names the missing
            // view. Lookup order decides which id is reported when several are absent: a missing
            // price-rewards view is reported even if the image is also gone.
            id = R.id.mcs_cell_special_bonus_price_rewards;
            MaterialTextView mcsCellSpecialBonusPriceRewards = ViewBindings.findChildViewById(rootView, id);
            if (mcsCellSpecialBonusPriceRewards == null) {
                break missingId;
            }

            id = R.id.mcs_cell_special_bonus_price_title;
            MaterialTextView mcsCellSpecialBonusPriceTitle = ViewBindings.findChildViewById(rootView, id);
            if (mcsCellSpecialBonusPriceTitle == null) {
                break missingId;
            }

            // This field needs no lookup because the root itself fills it, so it cannot be
            // missing. A root that is not a RelativeLayout throws ClassCastException here.
            RelativeLayout mcsCellSpecialBonusRootView = (RelativeLayout) rootView;

            id = R.id.mcs_cell_special_reward_image;
            MCSImageView mcsCellSpecialRewardImage = ViewBindings.findChildViewById(rootView, id);
            if (mcsCellSpecialRewardImage == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. The root is passed both as rootView and as
            // mcsCellSpecialBonusRootView.
            return new McsCellStoreFrontRewardSpecialBonusBinding((RelativeLayout) rootView,
                    mcsCellSpecialBonusPriceRewards, mcsCellSpecialBonusPriceTitle,
                    mcsCellSpecialBonusRootView, mcsCellSpecialRewardImage);
        }
        // Only a break gets here, and id holds the last id tried, which is the missing one.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
