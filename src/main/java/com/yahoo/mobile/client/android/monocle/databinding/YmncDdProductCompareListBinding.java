/*
 * Wraps the views of the ymnc_dd_product_compare_list layout in typed final fields, so callers
 * reach its button, title, description and photo block without repeating id lookups. Both inflate
 * overloads end in bind, and bind is the only caller of the private constructor. As a result,
 * every instance comes from a root in which all five required children were found. Instances share
 * no state; each one only holds references to views that belong to the inflated hierarchy.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.PhotoBlock;

public final class YmncDdProductCompareListBinding implements ViewBinding {
    /**
     * Typed as CardView because bind casts the given root to that class; getRoot hands back this
     * same object.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final MaterialButton ymncSrpProductCompareDdButton;

    @NonNull
    public final TextView ymncSrpProductCompareDdDescription;

    @NonNull
    public final PhotoBlock ymncSrpProductCompareDdPhotoBlock;

    /**
     * This is a CardView separate from rootView: it is the child found under the
     * photo_block_container id.
     */
    @NonNull
    public final CardView ymncSrpProductCompareDdPhotoBlockContainer;

    @NonNull
    public final TextView ymncSrpProductCompareDdTitle;

    private YmncDdProductCompareListBinding(@NonNull CardView rootView,
            @NonNull MaterialButton ymncSrpProductCompareDdButton,
            @NonNull TextView ymncSrpProductCompareDdDescription,
            @NonNull PhotoBlock ymncSrpProductCompareDdPhotoBlock,
            @NonNull CardView ymncSrpProductCompareDdPhotoBlockContainer,
            @NonNull TextView ymncSrpProductCompareDdTitle) {
        this.rootView = rootView;
        this.ymncSrpProductCompareDdButton = ymncSrpProductCompareDdButton;
        this.ymncSrpProductCompareDdDescription = ymncSrpProductCompareDdDescription;
        this.ymncSrpProductCompareDdPhotoBlock = ymncSrpProductCompareDdPhotoBlock;
        this.ymncSrpProductCompareDdPhotoBlockContainer = ymncSrpProductCompareDdPhotoBlockContainer;
        this.ymncSrpProductCompareDdTitle = ymncSrpProductCompareDdTitle;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so the inflated root gets no layout params from a parent and is never
     * attached.
     */
    @NonNull
    public static YmncDdProductCompareListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null whenever attachToParent is true, because addView is called on it
     * directly. The inflater is always told not to attach. With attachToRoot true it would return
     * parent instead of the new root, and bind would then search the wrong view.
     */
    @NonNull
    public static YmncDdProductCompareListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.ymnc_dd_product_compare_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Also works on a root inflated elsewhere. The root must be a CardView, but that cast runs
     * only after all five children are found.
     */
    @NonNull
    public static YmncDdProductCompareListBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its ID.
        int id;
        missingId: {
            id = R.id.ymnc_srp_product_compare_dd_button;
            // The view type is inferred from the assignment, so a child with the right id but
            // another class throws ClassCastException here, not the missing-view error.
            MaterialButton ymncSrpProductCompareDdButton = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpProductCompareDdButton == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_product_compare_dd_description;
            TextView ymncSrpProductCompareDdDescription = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpProductCompareDdDescription == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_product_compare_dd_photo_block;
            PhotoBlock ymncSrpProductCompareDdPhotoBlock = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpProductCompareDdPhotoBlock == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_product_compare_dd_photo_block_container;
            CardView ymncSrpProductCompareDdPhotoBlockContainer = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpProductCompareDdPhotoBlockContainer == null) {
                break missingId;
            }

            id = R.id.ymnc_srp_product_compare_dd_title;
            TextView ymncSrpProductCompareDdTitle = ViewBindings.findChildViewById(rootView, id);
            if (ymncSrpProductCompareDdTitle == null) {
                break missingId;
            }

            return new YmncDdProductCompareListBinding((CardView) rootView, ymncSrpProductCompareDdButton,
                    ymncSrpProductCompareDdDescription, ymncSrpProductCompareDdPhotoBlock,
                    ymncSrpProductCompareDdPhotoBlockContainer, ymncSrpProductCompareDdTitle);
        }
        // This is reached only through a break, so id still holds the lookup that failed. For
        // example, with the description absent, id is
        // R.id.ymnc_srp_product_compare_dd_description, and the message ends with that resource's
        // full package:id/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
