/*
 * Binds the privacy link row layout: a LinearLayout root with a label, a next icon and a
 * sub-label. Callers get an instance from inflate, which inflates the row and calls bind, or they
 * call bind directly on an already inflated row. Either way all three children must exist, or a
 * NullPointerException naming the first missing ID is thrown.
 */
package com.quatador.mobile.privacy.links.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatador.mobile.privacy.links.R;

public final class PrivacyLinkViewBinding implements ViewBinding {

    @NonNull
    public final TextView privacyLinkLabel;
    @NonNull
    public final ImageView privacyLinkNextIcon;
    @NonNull
    public final TextView privacyLinkSubLabel;
    @NonNull
    public final LinearLayout root;

    public PrivacyLinkViewBinding(@NonNull LinearLayout root, @NonNull TextView privacyLinkLabel,
            @NonNull ImageView privacyLinkNextIcon, @NonNull TextView privacyLinkSubLabel) {
        this.root = root;
        this.privacyLinkLabel = privacyLinkLabel;
        this.privacyLinkNextIcon = privacyLinkNextIcon;
        this.privacyLinkSubLabel = privacyLinkSubLabel;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static PrivacyLinkViewBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order label, next icon, sub-label. Each failure breaks out with id
        // left on the failed ID, so only the first missing view is reported and later lookups are
        // skipped.
        missingId: {
            id = R.id.privacy_link_label;
            TextView privacyLinkLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (privacyLinkLabel == null) {
                break missingId;
            }

            id = R.id.privacy_link_next_icon;
            ImageView privacyLinkNextIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (privacyLinkNextIcon == null) {
                break missingId;
            }

            id = R.id.privacy_link_sub_label;
            TextView privacyLinkSubLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (privacyLinkSubLabel == null) {
                break missingId;
            }

            // The root is cast to LinearLayout without a check, so bind expects the row's own root
            // view, not a parent that contains it.
            return new PrivacyLinkViewBinding((LinearLayout) rootView, privacyLinkLabel, privacyLinkNextIcon,
                    privacyLinkSubLabel
            );
        }
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }

    @NonNull
    public static PrivacyLinkViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PrivacyLinkViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is used here only for layout parameters. The view is added to it afterwards,
        // and only when attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.privacy_link_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
