/*
 * Wraps a CardView-rooted card that combines a LinearProgressIndicator, a LottieAnimationView, two
 * text views and a guideline, exposing each as a non-null public field. Views reach the binding
 * either through inflate, which inflates the card layout and passes its root to bind, or through
 * bind on an already inflated root. bind checks the five ids in a fixed order and constructs the
 * binding only after all are found. Otherwise it throws a NullPointerException carrying the
 * resource name of the first missing id.
 */
package com.yahoo.mobile.client.android.abu.membership.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.yahoo.mobile.client.android.abu.membership.R;

public final class MembershipViewMemberPanelMultiChallengeProgressCardBinding implements ViewBinding {
  /**
   * Set from the view given to bind after a CardView cast. getRoot returns it, and a root that is
   * not a CardView makes bind throw ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView membershipMemberPanelMultiChallengeProgressCardAction;

  @NonNull
  public final LottieAnimationView membershipMemberPanelMultiChallengeProgressCardLottie;

  @NonNull
  public final Guideline membershipMemberPanelMultiChallengeProgressCardMiddleLine;

  @NonNull
  public final LinearProgressIndicator membershipMemberPanelMultiChallengeProgressCardProgressBar;

  @NonNull
  public final TextView membershipMemberPanelMultiChallengeProgressCardTitle;

  /**
   * Private, so bind is the only way to obtain an instance; bind proves every view exists first.
   */
  private MembershipViewMemberPanelMultiChallengeProgressCardBinding(@NonNull CardView rootView,
      @NonNull TextView membershipMemberPanelMultiChallengeProgressCardAction,
      @NonNull LottieAnimationView membershipMemberPanelMultiChallengeProgressCardLottie,
      @NonNull Guideline membershipMemberPanelMultiChallengeProgressCardMiddleLine,
      @NonNull LinearProgressIndicator membershipMemberPanelMultiChallengeProgressCardProgressBar,
      @NonNull TextView membershipMemberPanelMultiChallengeProgressCardTitle) {
    this.rootView = rootView;
    this.membershipMemberPanelMultiChallengeProgressCardAction = membershipMemberPanelMultiChallengeProgressCardAction;
    this.membershipMemberPanelMultiChallengeProgressCardLottie = membershipMemberPanelMultiChallengeProgressCardLottie;
    this.membershipMemberPanelMultiChallengeProgressCardMiddleLine = membershipMemberPanelMultiChallengeProgressCardMiddleLine;
    this.membershipMemberPanelMultiChallengeProgressCardProgressBar = membershipMemberPanelMultiChallengeProgressCardProgressBar;
    this.membershipMemberPanelMultiChallengeProgressCardTitle = membershipMemberPanelMultiChallengeProgressCardTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false): the card comes back unattached, and its root
   * gets no parent's layout parameters.
   */
  @NonNull
  public static MembershipViewMemberPanelMultiChallengeProgressCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MembershipViewMemberPanelMultiChallengeProgressCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take layout parameters from parent
    // without being added to it. Attaching happens on the next lines, so bind still receives the
    // card root.
    View root = inflater.inflate(R.layout.membership_view_member_panel_multi_challenge_progress_card, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or this line throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MembershipViewMemberPanelMultiChallengeProgressCardBinding bind(
      @NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes id before searching, so when a check fails and breaks out, id names the
    // missing view. For example, if the action view is found but the Lottie view is missing, id is
    // left at the lottie id.
    missingId: {
      id = R.id.membership_member_panel_multi_challenge_progress_card_action;
      TextView membershipMemberPanelMultiChallengeProgressCardAction = ViewBindings.findChildViewById(rootView, id);
      if (membershipMemberPanelMultiChallengeProgressCardAction == null) {
        break missingId;
      }

      id = R.id.membership_member_panel_multi_challenge_progress_card_lottie;
      // The lookup's result is cast to LottieAnimationView at assignment. A view with this id but
      // another class therefore fails with ClassCastException, not with the missing-id error.
      LottieAnimationView membershipMemberPanelMultiChallengeProgressCardLottie = ViewBindings.findChildViewById(rootView, id);
      if (membershipMemberPanelMultiChallengeProgressCardLottie == null) {
        break missingId;
      }

      id = R.id.membership_member_panel_multi_challenge_progress_card_middle_line;
      Guideline membershipMemberPanelMultiChallengeProgressCardMiddleLine = ViewBindings.findChildViewById(rootView, id);
      if (membershipMemberPanelMultiChallengeProgressCardMiddleLine == null) {
        break missingId;
      }

      id = R.id.membership_member_panel_multi_challenge_progress_card_progress_bar;
      LinearProgressIndicator membershipMemberPanelMultiChallengeProgressCardProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (membershipMemberPanelMultiChallengeProgressCardProgressBar == null) {
        break missingId;
      }

      id = R.id.membership_member_panel_multi_challenge_progress_card_title;
      TextView membershipMemberPanelMultiChallengeProgressCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (membershipMemberPanelMultiChallengeProgressCardTitle == null) {
        break missingId;
      }

      return new MembershipViewMemberPanelMultiChallengeProgressCardBinding((CardView) rootView,
          membershipMemberPanelMultiChallengeProgressCardAction,
          membershipMemberPanelMultiChallengeProgressCardLottie,
          membershipMemberPanelMultiChallengeProgressCardMiddleLine,
          membershipMemberPanelMultiChallengeProgressCardProgressBar,
          membershipMemberPanelMultiChallengeProgressCardTitle);
    }
    // Builds the message from the resource's full name, of the form package:id/entry, and reports
    // the absence as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
