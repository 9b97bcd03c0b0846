/*
 * Wraps the privacy link activity layout, a FrameLayout root holding a progress bar, in a typed
 * binding. inflate builds the view tree and passes its root to bind, which requires the progress
 * bar child and throws when it cannot find it.
 */
package com.quatador.mobile.privacy.links.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatador.mobile.privacy.links.R;

public final class PrivacyLinkActivityBinding implements ViewBinding {

    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final FrameLayout root;

    public PrivacyLinkActivityBinding(@NonNull FrameLayout root, @NonNull ProgressBar progressBar) {
        this.root = root;
        this.progressBar = progressBar;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static PrivacyLinkActivityBinding bind(@NonNull View rootView) {
        // Only one child is required, so a plain null check does the job of the labeled block used
        // by the other bindings. The thrown message carries the resource name of the missing ID.
        int id = R.id.progressBar;
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
        if (progressBar == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new PrivacyLinkActivityBinding((FrameLayout) rootView, progressBar);
    }

    @NonNull
    public static PrivacyLinkActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PrivacyLinkActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated without attaching and added to the parent afterwards. A null parent
        // therefore works only when attachToParent is false.
        View root = inflater.inflate(R.layout.privacy_link_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
