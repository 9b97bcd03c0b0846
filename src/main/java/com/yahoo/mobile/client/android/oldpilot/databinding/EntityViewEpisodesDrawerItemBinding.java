/*
 * Wraps the episodes drawer item layout, whose root is an EpisodeSelectorItemView and which has no
 * child views to look up. The inflate overloads create the root and pass it to bind, which only
 * checks for null and casts.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.oldpilot.R;
import com.yahoo.mobile.client.android.oldpilot.tv.episodes.EpisodeSelectorItemView;

public final class EntityViewEpisodesDrawerItemBinding implements ViewBinding {
    @NonNull
    private final EpisodeSelectorItemView rootView;

    @NonNull
    public static EntityViewEpisodesDrawerItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EntityViewEpisodesDrawerItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root itself is returned because attachToRoot is false; attachToParent true needs a
        // non-null parent for addView.
        View root = inflater.inflate(R.layout.entity_view_episodes_drawer_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public EpisodeSelectorItemView getRoot() {
        return rootView;
    }

    private EntityViewEpisodesDrawerItemBinding(@NonNull EpisodeSelectorItemView rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static EntityViewEpisodesDrawerItemBinding bind(@NonNull View rootView) {
        // Rejects null explicitly since the annotation does no runtime check.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the given view is not an EpisodeSelectorItemView.
        return new EntityViewEpisodesDrawerItemBinding((EpisodeSelectorItemView) rootView);
    }
}
