/*
 * Binds item_newsland_shortcuts, whose root is a GridLayout that also serves as the
 * newslandStreamShortcutsContainer field, with no child lookups. The inflate overloads create the
 * view and delegate to bind, which rejects a null root and otherwise casts it.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.oldpilot.R;

/**
 * A view binding class for the item layout R.layout.item_newsland_shortcuts.
 */
public final class ItemNewslandShortcutsBinding implements ViewBinding {
    @NonNull
    private final GridLayout rootView;

    @NonNull
    public final GridLayout newslandStreamShortcutsContainer;

    @NonNull
    public static ItemNewslandShortcutsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is inflated without layout params from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemNewslandShortcutsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent lends layout params. The view is added to it next only when attachToParent is
        // true, and then parent must be non-null.
        View root = inflater.inflate(R.layout.item_newsland_shortcuts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public GridLayout getRoot() {
        return rootView;
    }

    private ItemNewslandShortcutsBinding(@NonNull GridLayout rootView,
            @NonNull GridLayout newslandStreamShortcutsContainer) {
        this.rootView = rootView;
        this.newslandStreamShortcutsContainer = newslandStreamShortcutsContainer;
    }

    @NonNull
    public static ItemNewslandShortcutsBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The container and the root are the same GridLayout instance. A root of another type
        // fails this cast with ClassCastException.
        GridLayout newslandStreamShortcutsContainer = (GridLayout) rootView;

        return new ItemNewslandShortcutsBinding((GridLayout) rootView, newslandStreamShortcutsContainer);
    }
}
