/*
 * View binding for the activity_tab_preference_search layout, whose root is itself the
 * FragmentContainerView it exposes. inflate inflates the layout, attaches it to viewGroup when z
 * is true, and passes it to bind. bind makes no id lookup and just wraps the root.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ActivityTabPreferenceSearchBinding implements ViewBinding {
    /**
     * Same object as rootView, since both constructor arguments are the one root view.
     */
    @NonNull
    public final FragmentContainerView tabPreferenceSearchActivityContainer;
    @NonNull
    private final FragmentContainerView rootView;

    @NonNull
    public static ActivityTabPreferenceSearchBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityTabPreferenceSearchBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflation never attaches; the view is added to viewGroup only in the branch below.
        View inflate = layoutInflater.inflate(R.layout.activity_tab_preference_search, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FragmentContainerView getRoot() {
        return this.rootView;
    }

    private ActivityTabPreferenceSearchBinding(@NonNull FragmentContainerView fragmentContainerView, @NonNull FragmentContainerView fragmentContainerView2) {
        this.rootView = fragmentContainerView;
        this.tabPreferenceSearchActivityContainer = fragmentContainerView2;
    }

    @NonNull
    public static ActivityTabPreferenceSearchBinding bind(@NonNull View view) {
        // The only check is for null, which throws NullPointerException with the message rootView.
        // A root of another type fails the cast below with ClassCastException.
        if (view != null) {
            FragmentContainerView fragmentContainerView = (FragmentContainerView) view;
            return new ActivityTabPreferenceSearchBinding(fragmentContainerView, fragmentContainerView);
        }
        throw new NullPointerException("rootView");
    }
}
