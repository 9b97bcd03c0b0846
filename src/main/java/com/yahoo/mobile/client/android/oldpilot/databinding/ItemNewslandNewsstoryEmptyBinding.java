/*
 * Binds item_newsland_newsstory_empty, a CardView root holding a Lottie animation view and a
 * ConstraintLayout, both required. inflate creates the view and hands it to bind. bind looks each
 * child up by id in a fixed order and builds the binding only when every lookup succeeds;
 * otherwise it throws an exception naming the first id it could not find.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.yahoo.mobile.client.android.oldpilot.R;

/**
 * A view binding class for the item layout R.layout.item_newsland_newsstory_empty.
 */
public final class ItemNewslandNewsstoryEmptyBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final LottieAnimationView newslandStreamEmptyItemLottie;

    @NonNull
    public final ConstraintLayout newslandStreamEmptyItemRoot;

    @NonNull
    public static ItemNewslandNewsstoryEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemNewslandNewsstoryEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Layout params come from parent when one is given. The view is attached only afterwards
        // and only if attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.item_newsland_newsstory_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    private ItemNewslandNewsstoryEmptyBinding(@NonNull CardView rootView,
            @NonNull LottieAnimationView newslandStreamEmptyItemLottie,
            @NonNull ConstraintLayout newslandStreamEmptyItemRoot) {
        this.rootView = rootView;
        this.newslandStreamEmptyItemLottie = newslandStreamEmptyItemLottie;
        this.newslandStreamEmptyItemRoot = newslandStreamEmptyItemRoot;
    }

    @NonNull
    public static ItemNewslandNewsstoryEmptyBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it names exactly the view that
        // was not found.
        int id;
        // Breaking out of this labeled block skips the return and falls through to the throw
        // below. The block itself always ends in a return.
        missingId: {
            id = R.id.newsland_stream_empty_item_lottie;
            LottieAnimationView newslandStreamEmptyItemLottie = ViewBindings.findChildViewById(rootView, id);
            if (newslandStreamEmptyItemLottie == null) {
                break missingId;
            }

            id = R.id.newsland_stream_empty_item_root;
            ConstraintLayout newslandStreamEmptyItemRoot = ViewBindings.findChildViewById(rootView, id);
            if (newslandStreamEmptyItemRoot == null) {
                break missingId;
            }

            // The cast runs only after both children are found, so a missing child is reported
            // before a wrong root type could raise ClassCastException.
            return new ItemNewslandNewsstoryEmptyBinding((CardView) rootView, newslandStreamEmptyItemLottie, newslandStreamEmptyItemRoot);
        }
        // For example, if the Lottie view is found but the ConstraintLayout is not, id still
        // equals R.id.newsland_stream_empty_item_root, and that resource name goes into the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
