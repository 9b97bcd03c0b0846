/*
 * Binds a title, a title link and a RecyclerView that the content layout places directly into a
 * caller-supplied parent, with the parent itself serving as the binding's root. inflate attaches
 * the layout to parent and then binds against parent, so the binding holds no separate root of its
 * own. bind can also be called on a parent that already contains these children.
 */
package com.yahoo.mobile.client.android.abu.membership.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.membership.R;

public final class MembershipViewMemberPanelContentBinding implements ViewBinding {
  /**
   * Holds the view passed to bind. When built through inflate, this is the parent container, not a
   * view from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView membershipMemberPanelRecyclerview;

  @NonNull
  public final TextView membershipMemberPanelTitle;

  @NonNull
  public final TextView membershipMemberPanelTitleLink;

  private MembershipViewMemberPanelContentBinding(@NonNull View rootView,
      @NonNull RecyclerView membershipMemberPanelRecyclerview,
      @NonNull TextView membershipMemberPanelTitle,
      @NonNull TextView membershipMemberPanelTitleLink) {
    this.rootView = rootView;
    this.membershipMemberPanelRecyclerview = membershipMemberPanelRecyclerview;
    this.membershipMemberPanelTitle = membershipMemberPanelTitle;
    this.membershipMemberPanelTitleLink = membershipMemberPanelTitleLink;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MembershipViewMemberPanelContentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The three lookups run in recyclerview, title, title link order. The first failed lookup
    // breaks out with id left at its value for the error message.
    missingId: {
      id = R.id.membership_member_panel_recyclerview;
      RecyclerView membershipMemberPanelRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (membershipMemberPanelRecyclerview == null) {
        break missingId;
      }

      id = R.id.membership_member_panel_title;
      TextView membershipMemberPanelTitle = ViewBindings.findChildViewById(rootView, id);
      if (membershipMemberPanelTitle == null) {
        break missingId;
      }

      id = R.id.membership_member_panel_title_link;
      TextView membershipMemberPanelTitleLink = ViewBindings.findChildViewById(rootView, id);
      if (membershipMemberPanelTitleLink == null) {
        break missingId;
      }

      return new MembershipViewMemberPanelContentBinding(rootView,
          membershipMemberPanelRecyclerview, membershipMemberPanelTitle,
          membershipMemberPanelTitleLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MembershipViewMemberPanelContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // No parentless overload exists, so this layout cannot be inflated on its own. A null parent
    // fails here with message "parent" before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the children to parent because parent is non-null. That is
    // why bind must search parent rather than use the returned view as a separate root.
    inflater.inflate(R.layout.membership_view_member_panel_content, parent);
    return bind(parent);
  }
}
