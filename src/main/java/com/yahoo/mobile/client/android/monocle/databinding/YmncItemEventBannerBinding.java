/*
 * Binds a FrameLayout whose single required child is a RecyclerView for event banners. inflate
 * creates the view and calls bind. With only one child to find, bind checks it directly and throws
 * at once, without a labeled block.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.monocle.R;

/**
 * A view binding for {@link R.layout#ymnc_item_event_banner}
 */
public final class YmncItemEventBannerBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    /**
     * The only child exposed, and it is non-null once bind returns.
     */
    @NonNull
    public final RecyclerView ymncEventBannerRecyclerView;

    @NonNull
    public static YmncItemEventBannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static YmncItemEventBannerBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // attachToRoot is false, so attaching is left to the attachToParent check below.
        View root = inflater.inflate(R.layout.ymnc_item_event_banner, parent, false);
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

    private YmncItemEventBannerBinding(@NonNull FrameLayout rootView,
                                       @NonNull RecyclerView ymncEventBannerRecyclerView) {
        this.rootView = rootView;
        this.ymncEventBannerRecyclerView = ymncEventBannerRecyclerView;
    }

    @NonNull
    public static YmncItemEventBannerBinding bind(@NonNull View rootView) {
        // The ID is kept in a local so the error message resolves the same ID that was searched
        // for.
        int id = R.id.ymnc_event_banner_recycler_view;
        RecyclerView ymncEventBannerRecyclerView = ViewBindings.findChildViewById(rootView, id);
        if (ymncEventBannerRecyclerView == null) {
            // The message appends the full resource name, which here ends in
            // id/ymnc_event_banner_recycler_view.
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }

        // Casts the root only after the child was found; a root that is not a FrameLayout throws
        // ClassCastException.
        return new YmncItemEventBannerBinding((FrameLayout) rootView, ymncEventBannerRecyclerView);
    }

}
