/*
 * Binds the membership_activity_memebership_atos_check layout, a LinearLayout root holding one
 * required AbuWebView. inflate creates the tree unattached, adds it to the parent only when asked,
 * and passes it to bind, which finds the web view by id or throws naming it.
 */
package com.yahoo.mobile.client.android.abu.membership.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.membership.R;
import com.yahoo.mobile.client.android.abuwebbrowser.AbuWebView;

public final class MembershipActivityMemebershipAtosCheckBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final AbuWebView webView;

    private MembershipActivityMemebershipAtosCheckBinding(@NonNull LinearLayout rootView, @NonNull AbuWebView webView) {
        super();
        this.rootView = rootView;
        this.webView = webView;
    }

    @NonNull
    public static MembershipActivityMemebershipAtosCheckBinding bind(@NonNull View view) {
        int id = R.id.webView;
        AbuWebView webView = (AbuWebView) ViewBindings.findChildViewById(view, id);
        // A single required child needs no nested chain; if it is missing, the message names
        // R.id.webView.
        if (webView == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        } else {
            // The root is only cast, never looked up; a root that is not a LinearLayout throws
            // ClassCastException.
            return new MembershipActivityMemebershipAtosCheckBinding((LinearLayout)view, webView);
        }
    }

    @NonNull
    public static MembershipActivityMemebershipAtosCheckBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MembershipActivityMemebershipAtosCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching; the addView that follows does it instead, so a
        // null parent must come with attachToParent false.
        View root = inflater.inflate(R.layout.membership_activity_memebership_atos_check, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
