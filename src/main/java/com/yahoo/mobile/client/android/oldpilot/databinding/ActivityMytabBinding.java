/*
 * View binding for the activity_mytab layout, rooted at a CoordinatorLayout. The inflate overloads
 * inflate the layout and delegate to bind. bind resolves five child views in a fixed order: action
 * container, client service image, fragment container, main setting image and toolbar. Each lookup
 * must succeed before the next is tried, and the first null ends the chain with an exception
 * naming that id, so a constructed binding has every field set.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class ActivityMytabBinding implements ViewBinding {
    @NonNull
    public final LinearLayout mytabActivityActionContainer;
    @NonNull
    public final ImageView mytabActivityFragmentClientService;
    @NonNull
    public final FrameLayout mytabActivityFragmentContainer;
    @NonNull
    public final ImageView mytabActivityFragmentMainSetting;
    /**
     * The view with this id is cast to MaterialToolbar, so it must be that class or bind throws
     * ClassCastException.
     */
    @NonNull
    public final MaterialToolbar mytabActivityFragmentToolbar;
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public static ActivityMytabBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityMytabBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.activity_mytab, viewGroup, false);
        // attachToRoot stays false during inflation, and the optional attach to viewGroup happens
        // here, before binding.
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

    private ActivityMytabBinding(@NonNull CoordinatorLayout coordinatorLayout, @NonNull LinearLayout linearLayout, @NonNull ImageView imageView, @NonNull FrameLayout frameLayout, @NonNull ImageView imageView2, @NonNull MaterialToolbar materialToolbar) {
        this.rootView = coordinatorLayout;
        this.mytabActivityActionContainer = linearLayout;
        this.mytabActivityFragmentClientService = imageView;
        this.mytabActivityFragmentContainer = frameLayout;
        this.mytabActivityFragmentMainSetting = imageView2;
        this.mytabActivityFragmentToolbar = materialToolbar;
    }

    @NonNull
    public static ActivityMytabBinding bind(@NonNull View view) {
        // i is reassigned before each lookup, so it holds the id of the view last tried. For
        // example, if mytab_activity_fragment_container is missing, the first two lookups succeed,
        // i equals R.id.mytab_activity_fragment_container, and that name appears in the message.
        int i = R.id.mytab_activity_action_container;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.mytab_activity_action_container);
        if (linearLayout != null) {
            i = R.id.mytab_activity_fragment_client_service;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.mytab_activity_fragment_client_service);
            if (imageView != null) {
                i = R.id.mytab_activity_fragment_container;
                FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.mytab_activity_fragment_container);
                if (frameLayout != null) {
                    i = R.id.mytab_activity_fragment_main_setting;
                    ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.mytab_activity_fragment_main_setting);
                    if (imageView2 != null) {
                        i = R.id.mytab_activity_fragment_toolbar;
                        MaterialToolbar materialToolbar = (MaterialToolbar) ViewBindings.findChildViewById(view, R.id.mytab_activity_fragment_toolbar);
                        if (materialToolbar != null) {
                            // Reached only when all five lookups returned non-null. The root
                            // itself is cast rather than looked up.
                            return new ActivityMytabBinding((CoordinatorLayout) view, linearLayout, imageView, frameLayout, imageView2, materialToolbar);
                        }
                    }
                }
            }
        }
        // getResourceName resolves the numeric id in i to its name, which makes the message
        // readable.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
