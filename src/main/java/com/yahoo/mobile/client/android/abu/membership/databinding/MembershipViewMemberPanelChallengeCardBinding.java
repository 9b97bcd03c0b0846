/*
 * Wraps an inflated challenge card layout whose root is a CardView, giving typed, non-null
 * references to its nine child views: text views, two images, a guideline and a
 * CircularProgressView. Callers get an instance in one of two ways. Either inflate overload
 * inflates the layout and hands the root to bind, or bind can be called directly on a root
 * inflated elsewhere. bind resolves every child by resource id before the private constructor
 * runs, so a built instance never holds a missing view. A failed lookup ends in an exception
 * naming the absent id instead.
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

import com.yahoo.mobile.client.android.abu.common.view.CircularProgressView;
import com.yahoo.mobile.client.android.abu.membership.R;

public final class MembershipViewMemberPanelChallengeCardBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind casts the view it receives to CardView,
   * so a root of another type fails with ClassCastException before this field is ever set.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView membershipMemberPanelChallengeCardAction;

  @NonNull
  public final TextView membershipMemberPanelChallengeCardDesc;

  @NonNull
  public final ImageView membershipMemberPanelChallengeCardKimochiIcon;

  @NonNull
  public final ImageView membershipMemberPanelChallengeCardMainIcon;

  @NonNull
  public final Guideline membershipMemberPanelChallengeCardMiddleLine;

  @NonNull
  public final CircularProgressView membershipMemberPanelChallengeCardProgress;

  @NonNull
  public final TextView membershipMemberPanelChallengeCardRewardPoint;

  @NonNull
  public final TextView membershipMemberPanelChallengeCardSecondaryDesc;

  @NonNull
  public final TextView membershipMemberPanelChallengeCardTitle;

  private MembershipViewMemberPanelChallengeCardBinding(@NonNull CardView rootView,
      @NonNull TextView membershipMemberPanelChallengeCardAction,
      @NonNull TextView membershipMemberPanelChallengeCardDesc,
      @NonNull ImageView membershipMemberPanelChallengeCardKimochiIcon,
      @NonNull ImageView membershipMemberPanelChallengeCardMainIcon,
      @NonNull Guideline membershipMemberPanelChallengeCardMiddleLine,
      @NonNull CircularProgressView membershipMemberPanelChallengeCardProgress,
      @NonNull TextView membershipMemberPanelChallengeCardRewardPoint,
      @NonNull TextView membershipMemberPanelChallengeCardSecondaryDesc,
      @NonNull TextView membershipMemberPanelChallengeCardTitle) {
    this.rootView = rootView;
    this.membershipMemberPanelChallengeCardAction = membershipMemberPanelChallengeCardAction;
    this.membershipMemberPanelChallengeCardDesc = membershipMemberPanelChallengeCardDesc;
    this.membershipMemberPanelChallengeCardKimochiIcon = membershipMemberPanelChallengeCardKimochiIcon;
    this.membershipMemberPanelChallengeCardMainIcon = membershipMemberPanelChallengeCardMainIcon;
    this.membershipMemberPanelChallengeCardMiddleLine = membershipMemberPanelChallengeCardMiddleLine;
    this.membershipMemberPanelChallengeCardProgress = membershipMemberPanelChallengeCardProgress;
    this.membershipMemberPanelChallengeCardRewardPoint = membershipMemberPanelChallengeCardRewardPoint;
    this.membershipMemberPanelChallengeCardSecondaryDesc = membershipMemberPanelChallengeCardSecondaryDesc;
    this.membershipMemberPanelChallengeCardTitle = membershipMemberPanelChallengeCardTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the card comes back detached and its root is given no container's
   * layout parameters. The caller must add getRoot() to a view group itself.
   */
  @NonNull
  public static MembershipViewMemberPanelChallengeCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MembershipViewMemberPanelChallengeCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so parent, if non-null, only supplies layout
    // parameters for the root. Adding happens separately below, which is why bind receives the
    // card root rather than the parent.
    View root = inflater.inflate(R.layout.membership_view_member_panel_challenge_card, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent; with a null parent this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MembershipViewMemberPanelChallengeCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path while id still
    // holds the id being searched. For example, if the desc view is absent, the action lookup
    // succeeds, id is left at the desc id, and the block is exited.
    missingId: {
      id = R.id.membership_member_panel_challenge_card_action;
      // The result is cast to the declared type at assignment, so a view with this id but another
      // class throws ClassCastException rather than reaching the null check.
      TextView membershipMemberPanelChallengeCardAction = ViewBindings.findChildViewById(rootView, id);
      if (membershipMemberPanelChallengeCardAction == null) {
        break missingId;
      }

      id = R.id.membership_member_panel_challenge_card_desc;
      TextView membershipMemberPanelChallengeCardDesc = ViewBindings.findChildViewById(rootView, id);
      if (membershipMemberPanelChallengeCardDesc == null) {
        break missingId;
      }

      id = R.id.membership_member_panel_challenge_card_kimochi_icon;
      ImageView membershipMemberPanelChallengeCardKimochiIcon = ViewBindings.findChildViewById(rootView, id);
      if (membershipMemberPanelChallengeCardKimochiIcon == null) {
        break missingId;
      }

      id = R.id.membership_member_panel_challenge_card_main_icon;
      ImageView membershipMemberPanelChallengeCardMainIcon = ViewBindings.findChildViewById(rootView, id);
      if (membershipMemberPanelChallengeCardMainIcon == null) {
        break missingId;
      }

      id = R.id.membership_member_panel_challenge_card_middle_line;
      Guideline membershipMemberPanelChallengeCardMiddleLine = ViewBindings.findChildViewById(rootView, id);
      if (membershipMemberPanelChallengeCardMiddleLine == null) {
        break missingId;
      }

      id = R.id.membership_member_panel_challenge_card_progress;
      CircularProgressView membershipMemberPanelChallengeCardProgress = ViewBindings.findChildViewById(rootView, id);
      if (membershipMemberPanelChallengeCardProgress == null) {
        break missingId;
      }

      id = R.id.membership_member_panel_challenge_card_reward_point;
      TextView membershipMemberPanelChallengeCardRewardPoint = ViewBindings.findChildViewById(rootView, id);
      if (membershipMemberPanelChallengeCardRewardPoint == null) {
        break missingId;
      }

      id = R.id.membership_member_panel_challenge_card_secondary_desc;
      TextView membershipMemberPanelChallengeCardSecondaryDesc = ViewBindings.findChildViewById(rootView, id);
      if (membershipMemberPanelChallengeCardSecondaryDesc == null) {
        break missingId;
      }

      id = R.id.membership_member_panel_challenge_card_title;
      TextView membershipMemberPanelChallengeCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (membershipMemberPanelChallengeCardTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The order of the checks above decides which
      // id is reported when several are missing: the first in that order wins.
      return new MembershipViewMemberPanelChallengeCardBinding((CardView) rootView,
          membershipMemberPanelChallengeCardAction, membershipMemberPanelChallengeCardDesc,
          membershipMemberPanelChallengeCardKimochiIcon, membershipMemberPanelChallengeCardMainIcon,
          membershipMemberPanelChallengeCardMiddleLine, membershipMemberPanelChallengeCardProgress,
          membershipMemberPanelChallengeCardRewardPoint,
          membershipMemberPanelChallengeCardSecondaryDesc, membershipMemberPanelChallengeCardTitle);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    // If the id had no resource name, this call would itself throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
