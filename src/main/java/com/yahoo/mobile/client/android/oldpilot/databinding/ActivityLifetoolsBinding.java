/*
 * View binding for the activity_lifetools layout, whose root is itself a FragmentContainerView.
 * The inflate overloads inflate the layout and hand the result to bind, which wraps it without any
 * id lookup, so getRoot and fragmentContainerView return the same view.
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

public final class ActivityLifetoolsBinding implements ViewBinding {
    /**
     * Same object as rootView, since the layout's only bound view is its root.
     */
    @NonNull
    public final FragmentContainerView fragmentContainerView;
    @NonNull
    private final FragmentContainerView rootView;

    @NonNull
    public static ActivityLifetoolsBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Passes a null parent and no attach, so the view gets no parent layout parameters.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityLifetoolsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflated with attachToRoot false, so the parent only supplies layout parameters. When z
        // is true, the view is added to viewGroup explicitly afterwards.
        View inflate = layoutInflater.inflate(R.layout.activity_lifetools, viewGroup, false);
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

    private ActivityLifetoolsBinding(@NonNull FragmentContainerView fragmentContainerView, @NonNull FragmentContainerView fragmentContainerView2) {
        this.rootView = fragmentContainerView;
        this.fragmentContainerView = fragmentContainerView2;
    }

    @NonNull
    public static ActivityLifetoolsBinding bind(@NonNull View view) {
        // The only check is for null. The root is cast straight to FragmentContainerView, so a
        // view of another type throws ClassCastException here.
        if (view != null) {
            FragmentContainerView fragmentContainerView = (FragmentContainerView) view;
            return new ActivityLifetoolsBinding(fragmentContainerView, fragmentContainerView);
        }
        throw new NullPointerException("rootView");
    }
}
