/*
 * Binds the item_newsland_login_hint layout, whose root view is itself a FeatureTipsView. The
 * inflate overloads create the view and pass it to bind. bind casts the root and stores it twice:
 * once as the private root returned by getRoot and once as the public
 * newslandFollowTabLoginFeatureTips field, so both refer to the same object.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.oldpilot.R;
import com.yahoo.mobile.client.android.oldpilot.newsland.view.FeatureTipsView;

/**
 * A view binding class for the item layout R.layout.item_newsland_login_hint.
 */
public final class ItemNewslandLoginHintBinding implements ViewBinding {
    @NonNull
    private final FeatureTipsView rootView;

    /**
     * Same instance as rootView: bind sets it from the root and does not look it up among
     * children.
     */
    @NonNull
    public final FeatureTipsView newslandFollowTabLoginFeatureTips;

    @NonNull
    public static ItemNewslandLoginHintBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemNewslandLoginHintBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params, and attaching happens after inflation. A
        // true attachToParent therefore needs a non-null parent.
        View root = inflater.inflate(R.layout.item_newsland_login_hint, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public FeatureTipsView getRoot() {
        return rootView;
    }

    private ItemNewslandLoginHintBinding(@NonNull FeatureTipsView rootView,
            @NonNull FeatureTipsView newslandFollowTabLoginFeatureTips) {
        this.rootView = rootView;
        this.newslandFollowTabLoginFeatureTips = newslandFollowTabLoginFeatureTips;
    }

    @NonNull
    public static ItemNewslandLoginHintBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root is this binding's only named view, so no child lookup is done. A root of
        // another type fails this cast with ClassCastException.
        FeatureTipsView newslandFollowTabLoginFeatureTips = (FeatureTipsView) rootView;

        return new ItemNewslandLoginHintBinding((FeatureTipsView) rootView, newslandFollowTabLoginFeatureTips);
    }
}
