/*
 * View binding for the activity_tab_preference layout: a ConstraintLayout root with a FrameLayout
 * container and an included progressing mask. bind finds both children by id and passes the mask's
 * view to CommonViewProgressingMaskBinding.bind, so that field holds a nested binding instead of a
 * raw view. A missing child makes bind throw with that child's resource name.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.databinding.CommonViewProgressingMaskBinding;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class ActivityTabPreferenceBinding implements ViewBinding {
    @NonNull
    public final FrameLayout tabPreferenceActivityContainer;
    /**
     * A nested binding over the included mask view rather than the view itself. Callers reach the
     * mask's contents through it.
     */
    @NonNull
    public final CommonViewProgressingMaskBinding tabPreferenceActivityProgressingMask;
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public static ActivityTabPreferenceBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityTabPreferenceBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot is false, so viewGroup only lends layout parameters. When z is true, the
        // view is added to it afterwards.
        View inflate = layoutInflater.inflate(R.layout.activity_tab_preference, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    private ActivityTabPreferenceBinding(@NonNull ConstraintLayout constraintLayout, @NonNull FrameLayout frameLayout, @NonNull CommonViewProgressingMaskBinding commonViewProgressingMaskBinding) {
        this.rootView = constraintLayout;
        this.tabPreferenceActivityContainer = frameLayout;
        this.tabPreferenceActivityProgressingMask = commonViewProgressingMaskBinding;
    }

    @NonNull
    public static ActivityTabPreferenceBinding bind(@NonNull View view) {
        // i follows the lookup in progress, so if the container is missing the message names
        // tab_preference_activity_container, and the mask is never looked up.
        int i = R.id.tab_preference_activity_container;
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.tab_preference_activity_container);
        if (frameLayout != null) {
            i = R.id.tab_preference_activity_progressing_mask;
            // Fetched as a plain View and handed to the nested binding instead of being cast here.
            View findChildViewById = ViewBindings.findChildViewById(view, R.id.tab_preference_activity_progressing_mask);
            if (findChildViewById != null) {
                // The root is cast to ConstraintLayout without a lookup, so another root type
                // throws ClassCastException.
                return new ActivityTabPreferenceBinding((ConstraintLayout) view, frameLayout, CommonViewProgressingMaskBinding.bind(findChildViewById));
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
