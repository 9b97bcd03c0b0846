/*
 * Binds the views of the mcs_activity layout: a LinearLayout root holding a fragment container and
 * a toolbar. Callers either use an inflate overload or pass an already inflated root to bind. bind
 * looks up each child by id and returns a binding holding all of them, or throws naming the first
 * id not found.
 */
package com.yahoo.mobile.client.android.mcs.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.yahoo.mobile.client.android.mcs.core.R;

public final class McsActivityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FragmentContainerView mcsFragmentContainerView;

    @NonNull
    public final MaterialToolbar mcsToolbar;

    private McsActivityBinding(@NonNull LinearLayout rootView,
            @NonNull FragmentContainerView mcsFragmentContainerView,
            @NonNull MaterialToolbar mcsToolbar) {
        this.rootView = rootView;
        this.mcsFragmentContainerView = mcsFragmentContainerView;
        this.mcsToolbar = mcsToolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static McsActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // The one-argument form inflates with no parent and does not attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static McsActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the root take layout params from parent without
        // being added to it. Attaching, when asked for, is done separately on the next lines.
        View root = inflater.inflate(R.layout.mcs_activity, parent, false);
        // When attachToParent is true, parent must not be null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static McsActivityBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // id is set before each lookup, so after a break it names the view that was not found.
            id = R.id.mcs_fragment_container_view;
            FragmentContainerView mcsFragmentContainerView = ViewBindings.findChildViewById(rootView, id);
            if (mcsFragmentContainerView == null) {
                break missingId;
            }

            id = R.id.mcs_toolbar;
            MaterialToolbar mcsToolbar = ViewBindings.findChildViewById(rootView, id);
            if (mcsToolbar == null) {
                break missingId;
            }

            // The root itself must be a LinearLayout, or this cast throws ClassCastException.
            return new McsActivityBinding((LinearLayout) rootView, mcsFragmentContainerView,
                    mcsToolbar);
        }
        // Only a break reaches this point. The resource name of the missing id goes into the
        // NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
