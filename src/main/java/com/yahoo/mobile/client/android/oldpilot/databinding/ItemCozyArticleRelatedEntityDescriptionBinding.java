/*
 * Binds item_cozy_article_related_entity_description, a layout made of a single TextView; the
 * binding holds only that root, has no child fields, and gives it back through getRoot.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.oldpilot.R;

/**
 * A class used to access the layout XML file item_cozy_article_related_entity_description using
 * respective Views within that layout.
 */
public final class ItemCozyArticleRelatedEntityDescriptionBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private ItemCozyArticleRelatedEntityDescriptionBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCozyArticleRelatedEntityDescriptionBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCozyArticleRelatedEntityDescriptionBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching keeps the returned view the TextView itself, which bind
        // requires; the parent, when given, only shapes its layout params.
        View root = inflater.inflate(R.layout.item_cozy_article_related_entity_description, parent,
                false);
        // A true attachToParent needs a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCozyArticleRelatedEntityDescriptionBinding bind(@NonNull View rootView) {
        // Rejects null up front with the message rootView, so the cast below is never reached with
        // null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException if the view passed in is not a TextView.
        return new ItemCozyArticleRelatedEntityDescriptionBinding((TextView) rootView);
    }
}
