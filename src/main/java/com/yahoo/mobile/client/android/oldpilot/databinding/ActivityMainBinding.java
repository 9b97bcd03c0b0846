/*
 * View binding for the activity_main layout. The inflate overloads inflate the layout and pass it
 * to bind, which looks up four child views by id and builds an instance holding them. The root
 * FrameLayout is stored twice, as rootView and as mainRootContainer. Either every required view is
 * found or bind throws, so each public field is non-null once an instance exists.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;
import com.yahoo.mobile.client.android.oldpilot.view.BottomNavigationView;

public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    public final FrameLayout attachedContainer;
    @NonNull
    public final FrameLayout mainContainer;
    @NonNull
    public final BottomNavigationView mainNavigation;
    /**
     * Kept as a plain View, so bind applies no cast to it.
     */
    @NonNull
    public final View mainNavigationShadow;
    /**
     * Same object as rootView, because bind passes the root view for both constructor arguments.
     */
    @NonNull
    public final FrameLayout mainRootContainer;
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.activity_main, viewGroup, false);
        // Inflation never attaches, so the optional attach to viewGroup happens here, before
        // binding.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    private ActivityMainBinding(@NonNull FrameLayout frameLayout, @NonNull FrameLayout frameLayout2, @NonNull FrameLayout frameLayout3, @NonNull BottomNavigationView bottomNavigationView, @NonNull View view, @NonNull FrameLayout frameLayout4) {
        this.rootView = frameLayout;
        this.attachedContainer = frameLayout2;
        this.mainContainer = frameLayout3;
        this.mainNavigation = bottomNavigationView;
        this.mainNavigationShadow = view;
        this.mainRootContainer = frameLayout4;
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View view) {
        // i records the id currently being looked up, so the exception below names the first
        // missing view. For example, if main_container is absent, i holds R.id.main_container and
        // the later lookups are skipped.
        int i = R.id.attached_container;
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.attached_container);
        if (frameLayout != null) {
            i = R.id.main_container;
            FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(view, R.id.main_container);
            if (frameLayout2 != null) {
                i = R.id.main_navigation;
                BottomNavigationView bottomNavigationView = (BottomNavigationView) ViewBindings.findChildViewById(view, R.id.main_navigation);
                if (bottomNavigationView != null) {
                    i = R.id.main_navigation_shadow;
                    View findChildViewById = ViewBindings.findChildViewById(view, R.id.main_navigation_shadow);
                    if (findChildViewById != null) {
                        // The root is not looked up but cast to FrameLayout, so a different root
                        // type throws ClassCastException.
                        FrameLayout frameLayout3 = (FrameLayout) view;
                        return new ActivityMainBinding(frameLayout3, frameLayout, frameLayout2, bottomNavigationView, findChildViewById, frameLayout3);
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the id in i into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
