/*
 * Binds the membership_member_task_panel layout: a FrameLayout root containing an ImageView, a
 * ConstraintLayout, a MemberPanelContainer and a second FrameLayout. inflate creates the tree
 * unattached, adds it to the parent when asked, and calls bind, which resolves the four children
 * in order and throws at the first one missing.
 */
package com.yahoo.mobile.client.android.abu.membership.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.membership.R;
import com.yahoo.mobile.client.android.abu.membership.memberpanel.MemberPanelContainer;

public final class MembershipMemberTaskPanelBinding implements ViewBinding {
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final ConstraintLayout membershipMemberPanel;
    @NonNull
    public final MemberPanelContainer membershipMemberPanelContent;
    /**
     * Not looked up by id; it is the bound view itself and so the same object as rootView.
     */
    @NonNull
    public final FrameLayout membershipMemberPanelRoot;
    @NonNull
    public final FrameLayout membershipMemberPanelToast;
    @NonNull
    private final FrameLayout rootView;

    /**
     * Private, so only bind creates instances, after every lookup has succeeded.
     */
    private MembershipMemberTaskPanelBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivClose, @NonNull ConstraintLayout membershipMemberPanel, @NonNull MemberPanelContainer membershipMemberPanelContent, @NonNull FrameLayout membershipMemberPanelRoot, @NonNull FrameLayout membershipMemberPanelToast) {
        super();
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.membershipMemberPanel = membershipMemberPanel;
        this.membershipMemberPanelContent = membershipMemberPanelContent;
        this.membershipMemberPanelRoot = membershipMemberPanelRoot;
        this.membershipMemberPanelToast = membershipMemberPanelToast;
    }

    @NonNull
    public static MembershipMemberTaskPanelBinding bind(@NonNull View view) {
        // id holds the last looked-up view id, reported if that view is missing
        int id = R.id.ivClose;
        // Lookups run ivClose, panel, content, toast; the first null skips the rest and reaches
        // the throw with id still naming that view.
        ImageView ivClose = (ImageView)ViewBindings.findChildViewById(view, id);
        if (ivClose != null) {
            id = R.id.membership_member_panel;
            ConstraintLayout panel = (ConstraintLayout)ViewBindings.findChildViewById(view, id);
            if (panel != null) {
                id = R.id.membership_member_panel_content;
                MemberPanelContainer content = (MemberPanelContainer)ViewBindings.findChildViewById(view, id);
                if (content != null) {
                    // Only a cast, so id still holds the content id here; a root that is not a
                    // FrameLayout throws ClassCastException.
                    FrameLayout root = (FrameLayout)view;
                    id = R.id.membership_member_panel_toast;
                    FrameLayout toast = (FrameLayout)ViewBindings.findChildViewById(view, id);
                    if (toast != null) {
                        return new MembershipMemberTaskPanelBinding(root, ivClose, panel, content, root, toast);
                    }
                }
            }
        }

        // Example: if the panel is found but the content container is absent, id is left at
        // membership_member_panel_content, which the message reports.
        String error = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(error));
    }

    @NonNull
    public static MembershipMemberTaskPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MembershipMemberTaskPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater size root from its layout params; attaching is left to
        // addView, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.membership_member_task_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
