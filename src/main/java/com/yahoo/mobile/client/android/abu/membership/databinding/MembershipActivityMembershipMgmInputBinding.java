/*
 * Binds the views of the membership_activity_membership_mgm_input layout to typed fields. inflate
 * builds the tree without attaching it, adds it to the parent itself when asked, then hands the
 * root to bind. bind finds each required child by id and casts it to its widget type, returning a
 * full binding or throwing for the first missing view. The root CoordinatorLayout is exposed
 * twice, through getRoot and through mgmInputRoot.
 */
package com.yahoo.mobile.client.android.abu.membership.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.membership.R;

public final class MembershipActivityMembershipMgmInputBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout bottomSheet;
    @NonNull
    public final EditText etInput;
    @NonNull
    public final LinearLayout inputContainer;
    @NonNull
    public final ImageView ivMgm;
    /**
     * Not found by id: bind takes the passed view itself, so this is the same object as rootView.
     */
    @NonNull
    public final CoordinatorLayout mgmInputRoot;
    @NonNull
    public final TextView tvDescription;
    @NonNull
    public final TextView tvEnable;
    @NonNull
    public final TextView tvNonReferralCode;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private MembershipActivityMembershipMgmInputBinding(@NonNull CoordinatorLayout rootView, @NonNull ConstraintLayout bottomSheet, @NonNull EditText etInput, @NonNull LinearLayout inputContainer, @NonNull ImageView ivMgm, @NonNull CoordinatorLayout mgmInputRoot, @NonNull TextView tvDescription, @NonNull TextView tvEnable, @NonNull TextView tvNonReferralCode, @NonNull TextView tvTitle) {
        super();
        this.rootView = rootView;
        this.bottomSheet = bottomSheet;
        this.etInput = etInput;
        this.inputContainer = inputContainer;
        this.ivMgm = ivMgm;
        this.mgmInputRoot = mgmInputRoot;
        this.tvDescription = tvDescription;
        this.tvEnable = tvEnable;
        this.tvNonReferralCode = tvNonReferralCode;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static MembershipActivityMembershipMgmInputBinding bind(@NonNull View view) {
        // id holds the last looked-up view id, reported if that view is missing
        int id = R.id.bottomSheet;
        // findChildViewById searches below view, not view itself; a null result falls out of the
        // nested ifs to the throw at the end.
        ConstraintLayout bottomSheet = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
        if (bottomSheet != null) {
            id = R.id.etInput;
            EditText etInput = (EditText) ViewBindings.findChildViewById(view, id);
            if (etInput != null) {
                id = R.id.inputContainer;
                LinearLayout inputContainer = (LinearLayout) ViewBindings.findChildViewById(view, id);
                if (inputContainer != null) {
                    id = R.id.ivMgm;
                    ImageView ivMgm = (ImageView) ViewBindings.findChildViewById(view, id);
                    if (ivMgm != null) {
                        // Only a cast, no lookup, so id still holds R.id.ivMgm; a root that is not
                        // a CoordinatorLayout throws ClassCastException here.
                        CoordinatorLayout mgmInputRoot = (CoordinatorLayout) view;
                        id = R.id.tvDescription;
                        TextView tvDescription = (TextView) ViewBindings.findChildViewById(view, id);
                        if (tvDescription != null) {
                            id = R.id.tvEnable;
                            TextView tvEnable = (TextView) ViewBindings.findChildViewById(view, id);
                            if (tvEnable != null) {
                                id = R.id.tvNonReferralCode;
                                TextView tvNonReferralCode = (TextView) ViewBindings.findChildViewById(view, id);
                                if (tvNonReferralCode != null) {
                                    id = R.id.tvTitle;
                                    TextView tvTitle = (TextView) ViewBindings.findChildViewById(view, id);
                                    if (tvTitle != null) {
                                        // The root fills both the rootView and mgmInputRoot slots.
                                        return new MembershipActivityMembershipMgmInputBinding(mgmInputRoot, bottomSheet, etInput, inputContainer, ivMgm, mgmInputRoot, tvDescription, tvEnable, tvNonReferralCode, tvTitle);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if tvEnable is absent, id was last set to R.id.tvEnable, so the message names
        // that resource.
        String resourceName = view.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never get a partly bound object.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static MembershipActivityMembershipMgmInputBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, root gets no layout params from a container and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MembershipActivityMembershipMgmInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater give root layout params, while false keeps it detached;
        // attaching is done below, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.membership_activity_membership_mgm_input, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        // Same CoordinatorLayout as mgmInputRoot.
        return this.rootView;
    }
}
