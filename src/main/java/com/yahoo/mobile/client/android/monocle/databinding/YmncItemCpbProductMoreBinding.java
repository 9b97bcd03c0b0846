/*
 * Wraps a card layout with no bound children, so the binding holds only the MaterialCardView root.
 * inflate builds the card and passes it to bind, which rejects null and then casts.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.yahoo.mobile.client.android.monocle.R;

/**
 *  A view binding for {@link R.layout#ymnc_item_cpb_product_more}
 */
public final class YmncItemCpbProductMoreBinding implements ViewBinding {

    /**
     * Returned by getRoot; the only view this binding gives access to.
     */
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public static YmncItemCpbProductMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static YmncItemCpbProductMoreBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        // When a parent is given, it only provides layout parameters at this point; adding the
        // view to it depends on attachToParent.
        View root = inflater.inflate(R.layout.ymnc_item_cpb_product_more, parent, false);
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

    private YmncItemCpbProductMoreBinding(@NonNull MaterialCardView rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static YmncItemCpbProductMoreBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No children are looked up, so bind fails only on a null view or on a root that is not a
        // MaterialCardView.
        return new YmncItemCpbProductMoreBinding((MaterialCardView) rootView);
    }

}
