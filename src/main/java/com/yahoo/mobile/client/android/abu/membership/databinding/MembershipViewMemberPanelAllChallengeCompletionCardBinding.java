/*
 * Binds the membership_view_member_panel_all_challenge_completion_card layout, a CardView root
 * with three TextViews, an ImageView and a Guideline. bind resolves the five children in a fixed
 * order through nested null checks and builds the binding only when all are found, otherwise
 * throwing a NullPointerException that names the last id tried. inflate builds the tree
 * unattached, adds it to the parent itself when asked, then binds it.
 */
package com.yahoo.mobile.client.android.abu.membership.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.membership.R;

public final class MembershipViewMemberPanelAllChallengeCompletionCardBinding implements ViewBinding {
    @NonNull
    public final TextView membershipMemberPanelAllChallengeCompletionCardAction;
    @NonNull
    public final TextView membershipMemberPanelAllChallengeCompletionCardDesc;
    @NonNull
    public final ImageView membershipMemberPanelAllChallengeCompletionCardImage;
    /**
     * A Guideline only positions other views within a ConstraintLayout, yet it is still required:
     * dropping it from the layout makes bind throw.
     */
    @NonNull
    public final Guideline membershipMemberPanelAllChallengeCompletionCardMiddleLine;
    @NonNull
    public final TextView membershipMemberPanelAllChallengeCompletionCardTitle;
    /**
     * The CardView passed to bind; unlike the children it is cast, never looked up.
     */
    @NonNull
    private final CardView rootView;

    /**
     * Private, so instances exist only after bind has found every view.
     */
    private MembershipViewMemberPanelAllChallengeCompletionCardBinding(@NonNull CardView rootView, @NonNull TextView membershipMemberPanelAllChallengeCompletionCardAction, @NonNull TextView membershipMemberPanelAllChallengeCompletionCardDesc, @NonNull ImageView membershipMemberPanelAllChallengeCompletionCardImage, @NonNull Guideline membershipMemberPanelAllChallengeCompletionCardMiddleLine, @NonNull TextView membershipMemberPanelAllChallengeCompletionCardTitle) {
        super();
        this.rootView = rootView;
        this.membershipMemberPanelAllChallengeCompletionCardAction = membershipMemberPanelAllChallengeCompletionCardAction;
        this.membershipMemberPanelAllChallengeCompletionCardDesc = membershipMemberPanelAllChallengeCompletionCardDesc;
        this.membershipMemberPanelAllChallengeCompletionCardImage = membershipMemberPanelAllChallengeCompletionCardImage;
        this.membershipMemberPanelAllChallengeCompletionCardMiddleLine = membershipMemberPanelAllChallengeCompletionCardMiddleLine;
        this.membershipMemberPanelAllChallengeCompletionCardTitle = membershipMemberPanelAllChallengeCompletionCardTitle;
    }

    @NonNull
    public static MembershipViewMemberPanelAllChallengeCompletionCardBinding bind(@NonNull View view) {
        // id holds the last looked-up view id, reported if that view is missing
        int id = R.id.membership_member_panel_all_challenge_completion_card_action;
        // Order is action, desc, image, middleLine, title; for example, if only title is missing,
        // the four earlier lookups succeed and id ends as the title id.
        TextView action = (TextView)ViewBindings.findChildViewById(view, id);
        if (action != null) {
            id = R.id.membership_member_panel_all_challenge_completion_card_desc;
            TextView desc = (TextView)ViewBindings.findChildViewById(view, id);
            if (desc != null) {
                id = R.id.membership_member_panel_all_challenge_completion_card_image;
                ImageView image = (ImageView)ViewBindings.findChildViewById(view, id);
                if (image != null) {
                    id = R.id.membership_member_panel_all_challenge_completion_card_middle_line;
                    Guideline middleLine = (Guideline)ViewBindings.findChildViewById(view, id);
                    if (middleLine != null) {
                        id = R.id.membership_member_panel_all_challenge_completion_card_title;
                        TextView title = (TextView)ViewBindings.findChildViewById(view, id);
                        if (title != null) {
                            // The root is cast only after all lookups, so a wrong root type gives
                            // ClassCastException instead of the missing-view message.
                            return new MembershipViewMemberPanelAllChallengeCompletionCardBinding((CardView)view, action, desc, image, middleLine, title);
                        }
                    }
                }
            }
        }

        // Reached only when some lookup returned null, since every full match returns above.
        String error = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(error));
    }

    @NonNull
    public static MembershipViewMemberPanelAllChallengeCompletionCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Root receives no container layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MembershipViewMemberPanelAllChallengeCompletionCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent, when given, supplies layout params but not attachment; attachToParent true with
        // a null parent fails at addView.
        View root = inflater.inflate(R.layout.membership_view_member_panel_all_challenge_completion_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @Override
    @NonNull
    public CardView getRoot() {
        // The same CardView that bind received.
        return this.rootView;
    }
}
