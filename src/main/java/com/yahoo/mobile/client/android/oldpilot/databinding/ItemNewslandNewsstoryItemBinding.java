/*
 * Binds item_newsland_newsstory_item, a CardView root with five TextView children and one
 * ImageView child, each required. inflate creates the view and delegates to bind. bind looks the
 * six children up in declaration order and stops at the first one that is absent, throwing
 * NullPointerException with its resource name. When all six are present, it returns a binding
 * whose public fields give direct access to each child.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

/**
 * A view binding class for the item layout R.layout.item_newsland_newsstory_item.
 */
public final class ItemNewslandNewsstoryItemBinding implements ViewBinding {
    /**
     * Returned by getRoot; this is the same CardView that bind received.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final TextView newsstoryItemButton;

    @NonNull
    public final ImageView newsstoryItemIcon;

    @NonNull
    public final TextView newsstoryItemSummary1;

    @NonNull
    public final TextView newsstoryItemSummary1Order;

    @NonNull
    public final TextView newsstoryItemSummary2;

    @NonNull
    public final TextView newsstoryItemTitle;

    @NonNull
    public static ItemNewslandNewsstoryItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemNewslandNewsstoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout params here. Adding the view to it happens
        // next, only when attachToParent is true, and that requires the parent to be non-null.
        View root = inflater.inflate(R.layout.item_newsland_newsstory_item, parent, false);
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

    private ItemNewslandNewsstoryItemBinding(@NonNull CardView rootView,
            @NonNull TextView newsstoryItemButton, @NonNull ImageView newsstoryItemIcon,
            @NonNull TextView newsstoryItemSummary1, @NonNull TextView newsstoryItemSummary1Order,
            @NonNull TextView newsstoryItemSummary2, @NonNull TextView newsstoryItemTitle) {
        this.rootView = rootView;
        this.newsstoryItemButton = newsstoryItemButton;
        this.newsstoryItemIcon = newsstoryItemIcon;
        this.newsstoryItemSummary1 = newsstoryItemSummary1;
        this.newsstoryItemSummary1Order = newsstoryItemSummary1Order;
        this.newsstoryItemSummary2 = newsstoryItemSummary2;
        this.newsstoryItemTitle = newsstoryItemTitle;
    }

    @NonNull
    public static ItemNewslandNewsstoryItemBinding bind(@NonNull View rootView) {
        // Each lookup first stores its id here, so if a find returns null, the value left behind
        // is the id to report.
        int id;
        missingId: {
            // Children are checked in this order: button, icon, summary1, summary1_order,
            // summary2, title. For a layout lacking both icon and title, bind stops at icon and
            // reports only icon's name.
            id = R.id.newsstory_item_button;
            TextView newsstoryItemButton = ViewBindings.findChildViewById(rootView, id);
            if (newsstoryItemButton == null) {
                break missingId;
            }

            id = R.id.newsstory_item_icon;
            // findChildViewById is generic, so the declared type here sets the expected class. A
            // view of another class under this id fails at this assignment with
            // ClassCastException.
            ImageView newsstoryItemIcon = ViewBindings.findChildViewById(rootView, id);
            if (newsstoryItemIcon == null) {
                break missingId;
            }

            id = R.id.newsstory_item_summary1;
            TextView newsstoryItemSummary1 = ViewBindings.findChildViewById(rootView, id);
            if (newsstoryItemSummary1 == null) {
                break missingId;
            }

            id = R.id.newsstory_item_summary1_order;
            TextView newsstoryItemSummary1Order = ViewBindings.findChildViewById(rootView, id);
            if (newsstoryItemSummary1Order == null) {
                break missingId;
            }

            id = R.id.newsstory_item_summary2;
            TextView newsstoryItemSummary2 = ViewBindings.findChildViewById(rootView, id);
            if (newsstoryItemSummary2 == null) {
                break missingId;
            }

            id = R.id.newsstory_item_title;
            TextView newsstoryItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (newsstoryItemTitle == null) {
                break missingId;
            }

            // Runs only once all six children are non-null. The cast of the root to CardView is
            // the last check and fails with ClassCastException for any other root type.
            return new ItemNewslandNewsstoryItemBinding((CardView) rootView, newsstoryItemButton, newsstoryItemIcon, newsstoryItemSummary1, newsstoryItemSummary1Order, newsstoryItemSummary2, newsstoryItemTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
