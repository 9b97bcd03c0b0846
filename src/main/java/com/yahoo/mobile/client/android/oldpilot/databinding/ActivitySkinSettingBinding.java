/*
 * View binding for the activity_skin_setting layout: a CoordinatorLayout root holding an
 * AppBarLayout and a FragmentContainerView. inflate hands the new view tree to bind. bind finds
 * both children by id in order and returns a binding only if both exist; otherwise it throws with
 * the missing view's resource name.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class ActivitySkinSettingBinding implements ViewBinding {
    @NonNull
    public final AppBarLayout skinSettingAppbar;
    /**
     * The fragment container is cast from the looked-up view, so the child with this id must be a
     * FragmentContainerView.
     */
    @NonNull
    public final FragmentContainerView skinSettingFragment;
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public static ActivitySkinSettingBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivitySkinSettingBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflated without attaching. When z is true, the view is added to viewGroup just below.
        View inflate = layoutInflater.inflate(R.layout.activity_skin_setting, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }

    private ActivitySkinSettingBinding(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout appBarLayout, @NonNull FragmentContainerView fragmentContainerView) {
        this.rootView = coordinatorLayout;
        this.skinSettingAppbar = appBarLayout;
        this.skinSettingFragment = fragmentContainerView;
    }

    @NonNull
    public static ActivitySkinSettingBinding bind(@NonNull View view) {
        // i starts at the app bar id and moves to the fragment id only after the app bar is found.
        // For example, with both children missing, the message names skin_setting_appbar.
        int i = R.id.skin_setting_appbar;
        AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(view, R.id.skin_setting_appbar);
        if (appBarLayout != null) {
            i = R.id.skin_setting_fragment;
            FragmentContainerView fragmentContainerView = (FragmentContainerView) ViewBindings.findChildViewById(view, R.id.skin_setting_fragment);
            if (fragmentContainerView != null) {
                // The root is cast to CoordinatorLayout without a lookup, so another root type
                // throws ClassCastException.
                return new ActivitySkinSettingBinding((CoordinatorLayout) view, appBarLayout, fragmentContainerView);
            }
        }
        // Reached when either lookup returned null. i identifies which one failed.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
