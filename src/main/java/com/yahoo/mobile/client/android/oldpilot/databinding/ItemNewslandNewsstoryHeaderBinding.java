/*
 * Binds item_newsland_newsstory_header, a ConstraintLayout root with three required TextViews.
 * Both inflate overloads end in bind, which resolves the three children by id one after another
 * and builds the binding only if all are found. A missing child stops the lookups and raises
 * NullPointerException with that child's resource name. As a result, a layout change that drops or
 * renames one of these ids fails at bind time rather than when a field is first used.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

/**
 * A view binding class for the item layout R.layout.item_newsland_newsstory_header.
 */
public final class ItemNewslandNewsstoryHeaderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView newsstoryHeaderCounter;

    @NonNull
    public final TextView newsstoryHeaderSubtitle;

    @NonNull
    public final TextView newsstoryHeaderTitle;

    @NonNull
    public static ItemNewslandNewsstoryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemNewslandNewsstoryHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent lends layout params only. A true attachToParent attaches the view after inflation
        // and needs a non-null parent.
        View root = inflater.inflate(R.layout.item_newsland_newsstory_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    private ItemNewslandNewsstoryHeaderBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView newsstoryHeaderCounter, @NonNull TextView newsstoryHeaderSubtitle,
            @NonNull TextView newsstoryHeaderTitle) {
        this.rootView = rootView;
        this.newsstoryHeaderCounter = newsstoryHeaderCounter;
        this.newsstoryHeaderSubtitle = newsstoryHeaderSubtitle;
        this.newsstoryHeaderTitle = newsstoryHeaderTitle;
    }

    @NonNull
    public static ItemNewslandNewsstoryHeaderBinding bind(@NonNull View rootView) {
        // Tracks the current lookup so the exception can name it.
        int id;
        missingId: {
            // The lookup order (counter, subtitle, title) decides which id is reported: if counter
            // and subtitle were both absent, only counter's name would appear.
            id = R.id.newsstory_header_counter;
            TextView newsstoryHeaderCounter = ViewBindings.findChildViewById(rootView, id);
            if (newsstoryHeaderCounter == null) {
                break missingId;
            }

            id = R.id.newsstory_header_subtitle;
            TextView newsstoryHeaderSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (newsstoryHeaderSubtitle == null) {
                break missingId;
            }

            id = R.id.newsstory_header_title;
            TextView newsstoryHeaderTitle = ViewBindings.findChildViewById(rootView, id);
            if (newsstoryHeaderTitle == null) {
                break missingId;
            }

            return new ItemNewslandNewsstoryHeaderBinding((ConstraintLayout) rootView, newsstoryHeaderCounter, newsstoryHeaderSubtitle, newsstoryHeaderTitle);
        }
        // Reached only through a break, so id is the first child that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
