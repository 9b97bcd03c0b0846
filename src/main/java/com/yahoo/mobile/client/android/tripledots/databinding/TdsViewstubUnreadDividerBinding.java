/*
 * Binds the unread divider view stub layout: a ConstraintLayout root that holds one required
 * TextView. Both inflate overloads inflate the layout and finish in bind. bind finds the text view
 * by its ID and wraps it together with the root, and getRoot hands back that root.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsViewstubUnreadDividerBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tdsTvLastReadDividerContent;

    private TdsViewstubUnreadDividerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tdsTvLastReadDividerContent) {
        this.rootView = rootView;
        this.tdsTvLastReadDividerContent = tdsTvLastReadDividerContent;
    }

    @NonNull
    public static TdsViewstubUnreadDividerBinding bind(@NonNull View view) {
        int id = R.id.tds_tv_last_read_divider_content;
        // Only the root's children are searched for the ID. If the view is absent, the ID's
        // resource name is looked up so the exception names the missing view.
        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
        if (textView == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The root must be a ConstraintLayout, or the cast throws.
        return new TdsViewstubUnreadDividerBinding((ConstraintLayout) view, textView);
    }

    @NonNull
    public static TdsViewstubUnreadDividerBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static TdsViewstubUnreadDividerBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // The parent supplies layout params only. The view is attached below when z is true, and a
        // true z with a null parent fails on addView.
        View inflate = layoutInflater.inflate(R.layout.tds_viewstub_unread_divider, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
