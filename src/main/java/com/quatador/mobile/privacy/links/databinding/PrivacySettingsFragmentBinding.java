/*
 * Gives typed access to the privacy settings screen layout: a LinearLayout root with a list view,
 * a loading progress bar and a Material toolbar. inflate creates the views and passes the root to
 * bind. bind finds the three children in order and builds the binding only when all are present.
 * Otherwise it throws with the missing view's resource name.
 */
package com.quatador.mobile.privacy.links.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.quatador.mobile.privacy.links.R;

public final class PrivacySettingsFragmentBinding implements ViewBinding {

    @NonNull
    public final ListView privacySettingsListView;
    @NonNull
    public final ProgressBar privacySettingsLoader;
    @NonNull
    public final MaterialToolbar privacySettingsToolbar;
    @NonNull
    public final LinearLayout root;

    public PrivacySettingsFragmentBinding(@NonNull LinearLayout root,
            @NonNull ListView privacySettingsListView,
            @NonNull ProgressBar privacySettingsLoader,
            @NonNull MaterialToolbar privacySettingsToolbar) {
        this.root = root;
        this.privacySettingsListView = privacySettingsListView;
        this.privacySettingsLoader = privacySettingsLoader;
        this.privacySettingsToolbar = privacySettingsToolbar;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static PrivacySettingsFragmentBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID in id before searching, so a break leaves id on the view that
        // was not found. For example, a layout without the loader stops at the second lookup and
        // never searches for the toolbar.
        missingId: {
            id = R.id.privacy_settings_list_view;
            ListView privacySettingsListView = (ListView) ViewBindings.findChildViewById(rootView, id);
            if (privacySettingsListView == null) {
                break missingId;
            }

            id = R.id.privacy_settings_loader;
            ProgressBar privacySettingsLoader = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (privacySettingsLoader == null) {
                break missingId;
            }

            id = R.id.privacy_settings_toolbar;
            // The cast relies on the toolbar ID pointing to a MaterialToolbar. A view of another
            // type there fails with a ClassCastException, not the missing-view error below.
            MaterialToolbar privacySettingsToolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
            if (privacySettingsToolbar == null) {
                break missingId;
            }

            return new PrivacySettingsFragmentBinding((LinearLayout) rootView, privacySettingsListView,
                    privacySettingsLoader, privacySettingsToolbar
            );
        }
        // getResourceName turns the numeric ID into its resource name, so the message identifies
        // the absent view by name.
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }

    @NonNull
    public static PrivacySettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PrivacySettingsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated unattached. The parent, if given, only supplies layout parameters
        // until the attach step below.
        View root = inflater.inflate(R.layout.privacy_settings_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind is applied to freshly inflated views too, so an instance returned from here always
        // holds all three children.
        return bind(root);
    }
}
