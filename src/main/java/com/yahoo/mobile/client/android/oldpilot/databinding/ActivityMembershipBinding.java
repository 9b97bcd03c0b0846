/*
 * View binding for the activity_membership layout: a LinearLayout root with one required
 * FrameLayout child, fragment_content. inflate creates the view tree and passes it to bind, which
 * looks up the child and returns a binding, or throws if the child is absent.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ActivityMembershipBinding implements ViewBinding {
    @NonNull
    public final FrameLayout fragmentContent;
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public static ActivityMembershipBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityMembershipBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot is false, so viewGroup only supplies layout parameters. When z is true, the
        // view is then added to it.
        View inflate = layoutInflater.inflate(R.layout.activity_membership, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    private ActivityMembershipBinding(@NonNull LinearLayout linearLayout, @NonNull FrameLayout frameLayout) {
        this.rootView = linearLayout;
        this.fragmentContent = frameLayout;
    }

    @NonNull
    public static ActivityMembershipBinding bind(@NonNull View view) {
        // With a single required child there is no running id variable, and the failure message
        // uses R.id.fragment_content directly.
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.fragment_content);
        if (frameLayout != null) {
            // The root is cast to LinearLayout without a lookup, so another root type throws
            // ClassCastException.
            return new ActivityMembershipBinding((LinearLayout) view, frameLayout);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.fragment_content)));
    }
}
