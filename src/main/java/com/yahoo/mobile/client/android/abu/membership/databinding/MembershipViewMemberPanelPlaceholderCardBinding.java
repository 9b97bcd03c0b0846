/*
 * Wraps a CardView-rooted placeholder card, giving typed access after inflation to its title, desc
 * and image, which are plain View instances, plus a guideline. inflate creates the layout and
 * forwards its root to bind. bind finds the four children by id in desc, image, middle line, title
 * order and builds the binding only when all are present. Otherwise it throws with the first
 * missing id's resource name.
 */
package com.yahoo.mobile.client.android.abu.membership.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.membership.R;

public final class MembershipViewMemberPanelPlaceholderCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Declared as View rather than a text or image class, so any view type carrying this id passes
   * bind's assignment. The same holds for the image and title fields.
   */
  @NonNull
  public final View membershipMemberPanelPlaceholderCardDesc;

  @NonNull
  public final View membershipMemberPanelPlaceholderCardImage;

  @NonNull
  public final Guideline membershipMemberPanelPlaceholderCardMiddleLine;

  @NonNull
  public final View membershipMemberPanelPlaceholderCardTitle;

  private MembershipViewMemberPanelPlaceholderCardBinding(@NonNull CardView rootView,
      @NonNull View membershipMemberPanelPlaceholderCardDesc,
      @NonNull View membershipMemberPanelPlaceholderCardImage,
      @NonNull Guideline membershipMemberPanelPlaceholderCardMiddleLine,
      @NonNull View membershipMemberPanelPlaceholderCardTitle) {
    this.rootView = rootView;
    this.membershipMemberPanelPlaceholderCardDesc = membershipMemberPanelPlaceholderCardDesc;
    this.membershipMemberPanelPlaceholderCardImage = membershipMemberPanelPlaceholderCardImage;
    this.membershipMemberPanelPlaceholderCardMiddleLine = membershipMemberPanelPlaceholderCardMiddleLine;
    this.membershipMemberPanelPlaceholderCardTitle = membershipMemberPanelPlaceholderCardTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MembershipViewMemberPanelPlaceholderCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Creates the card with no parent, so it is returned detached and the caller must add
    // getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MembershipViewMemberPanelPlaceholderCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the card root that bind expects. parent,
    // when given, only provides layout parameters.
    View root = inflater.inflate(R.layout.membership_view_member_panel_placeholder_card, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MembershipViewMemberPanelPlaceholderCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A missing view breaks out of this block with id still set to the id that failed. The code
    // after the block turns that id into the error message.
    missingId: {
      id = R.id.membership_member_panel_placeholder_card_desc;
      View membershipMemberPanelPlaceholderCardDesc = ViewBindings.findChildViewById(rootView, id);
      if (membershipMemberPanelPlaceholderCardDesc == null) {
        break missingId;
      }

      id = R.id.membership_member_panel_placeholder_card_image;
      View membershipMemberPanelPlaceholderCardImage = ViewBindings.findChildViewById(rootView, id);
      if (membershipMemberPanelPlaceholderCardImage == null) {
        break missingId;
      }

      id = R.id.membership_member_panel_placeholder_card_middle_line;
      Guideline membershipMemberPanelPlaceholderCardMiddleLine = ViewBindings.findChildViewById(rootView, id);
      if (membershipMemberPanelPlaceholderCardMiddleLine == null) {
        break missingId;
      }

      id = R.id.membership_member_panel_placeholder_card_title;
      View membershipMemberPanelPlaceholderCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (membershipMemberPanelPlaceholderCardTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a CardView, and that
      // happens only after all four child lookups have already succeeded.
      return new MembershipViewMemberPanelPlaceholderCardBinding((CardView) rootView,
          membershipMemberPanelPlaceholderCardDesc, membershipMemberPanelPlaceholderCardImage,
          membershipMemberPanelPlaceholderCardMiddleLine, membershipMemberPanelPlaceholderCardTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
