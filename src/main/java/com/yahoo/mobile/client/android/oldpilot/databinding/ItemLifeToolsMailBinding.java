/*
 * Wraps the item_life_tools_mail layout so callers get typed references to its eleven named child
 * views and its FrameLayout root. Both inflate overloads end in bind, and callers that already
 * hold an inflated view can call bind directly. bind looks up each child id in a fixed order and
 * throws on the first one it cannot find, so a binding only exists when every view was found.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ItemLifeToolsMailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView lifeToolsMailDescription;

  @NonNull
  public final ConstraintLayout lifeToolsMailLoginGroup;

  @NonNull
  public final ImageView lifeToolsMailLoginIcon;

  @NonNull
  public final TextView lifeToolsMailNoLoginActionButton;

  @NonNull
  public final ConstraintLayout lifeToolsMailNoLoginGroup;

  @NonNull
  public final ImageView lifeToolsMailNoLoginIcon;

  @NonNull
  public final TextView lifeToolsMailNoLoginText;

  @NonNull
  public final ImageView lifeToolsMailReadAllIcon;

  /**
   * Barrier and Guideline are ConstraintLayout helper views that draw nothing, but bind still
   * requires them, so removing either id from the layout makes bind throw.
   */
  @NonNull
  public final Barrier lifeToolsMailReadInfoBarrier;

  @NonNull
  public final Guideline lifeToolsMailReadInfoGuideline;

  @NonNull
  public final TextView lifeToolsMailUnreadCount;

  /**
   * Private, so bind is the only way to build an instance; bind passes each reference only after
   * its null check, which is what backs the NonNull annotations on the fields.
   */
  private ItemLifeToolsMailBinding(@NonNull FrameLayout rootView,
      @NonNull TextView lifeToolsMailDescription, @NonNull ConstraintLayout lifeToolsMailLoginGroup,
      @NonNull ImageView lifeToolsMailLoginIcon, @NonNull TextView lifeToolsMailNoLoginActionButton,
      @NonNull ConstraintLayout lifeToolsMailNoLoginGroup,
      @NonNull ImageView lifeToolsMailNoLoginIcon, @NonNull TextView lifeToolsMailNoLoginText,
      @NonNull ImageView lifeToolsMailReadAllIcon, @NonNull Barrier lifeToolsMailReadInfoBarrier,
      @NonNull Guideline lifeToolsMailReadInfoGuideline, @NonNull TextView lifeToolsMailUnreadCount) {
    this.rootView = rootView;
    this.lifeToolsMailDescription = lifeToolsMailDescription;
    this.lifeToolsMailLoginGroup = lifeToolsMailLoginGroup;
    this.lifeToolsMailLoginIcon = lifeToolsMailLoginIcon;
    this.lifeToolsMailNoLoginActionButton = lifeToolsMailNoLoginActionButton;
    this.lifeToolsMailNoLoginGroup = lifeToolsMailNoLoginGroup;
    this.lifeToolsMailNoLoginIcon = lifeToolsMailNoLoginIcon;
    this.lifeToolsMailNoLoginText = lifeToolsMailNoLoginText;
    this.lifeToolsMailReadAllIcon = lifeToolsMailReadAllIcon;
    this.lifeToolsMailReadInfoBarrier = lifeToolsMailReadInfoBarrier;
    this.lifeToolsMailReadInfoGuideline = lifeToolsMailReadInfoGuideline;
    this.lifeToolsMailUnreadCount = lifeToolsMailUnreadCount;
  }

  /**
   * Returns the FrameLayout given to the constructor, narrowing the ViewBinding return type so
   * callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLifeToolsMailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build LayoutParams from, so the root's layout_
    // attributes are not applied until the caller adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLifeToolsMailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater on purpose: the parent, when present, only supplies
    // LayoutParams. Attaching is done by hand below, so the returned root is always the inflated
    // view, never the parent.
    View root = inflater.inflate(R.layout.item_life_tools_mail, parent, false);
    // A true attachToParent requires a non-null parent, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLifeToolsMailBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up, so that after a break the failure path can name the missing
    // view.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the return and falling through
    // to the throw; only a full pass reaches the return.
    missingId: {
      id = R.id.life_tools_mail_description;
      // The lookup result is cast to the declared variable type, so a view of another type under
      // this id throws ClassCastException rather than the missing-view error. When several ids are
      // missing, only the first one in this order is reported.
      TextView lifeToolsMailDescription = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsMailDescription == null) {
        break missingId;
      }

      id = R.id.life_tools_mail_login_group;
      ConstraintLayout lifeToolsMailLoginGroup = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsMailLoginGroup == null) {
        break missingId;
      }

      id = R.id.life_tools_mail_login_icon;
      ImageView lifeToolsMailLoginIcon = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsMailLoginIcon == null) {
        break missingId;
      }

      id = R.id.life_tools_mail_no_login_action_button;
      TextView lifeToolsMailNoLoginActionButton = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsMailNoLoginActionButton == null) {
        break missingId;
      }

      id = R.id.life_tools_mail_no_login_group;
      ConstraintLayout lifeToolsMailNoLoginGroup = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsMailNoLoginGroup == null) {
        break missingId;
      }

      id = R.id.life_tools_mail_no_login_icon;
      ImageView lifeToolsMailNoLoginIcon = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsMailNoLoginIcon == null) {
        break missingId;
      }

      id = R.id.life_tools_mail_no_login_text;
      TextView lifeToolsMailNoLoginText = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsMailNoLoginText == null) {
        break missingId;
      }

      id = R.id.life_tools_mail_read_all_icon;
      ImageView lifeToolsMailReadAllIcon = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsMailReadAllIcon == null) {
        break missingId;
      }

      id = R.id.life_tools_mail_read_info_barrier;
      Barrier lifeToolsMailReadInfoBarrier = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsMailReadInfoBarrier == null) {
        break missingId;
      }

      id = R.id.life_tools_mail_read_info_guideline;
      Guideline lifeToolsMailReadInfoGuideline = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsMailReadInfoGuideline == null) {
        break missingId;
      }

      id = R.id.life_tools_mail_unread_count;
      TextView lifeToolsMailUnreadCount = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsMailUnreadCount == null) {
        break missingId;
      }

      // Assumes the layout root is a FrameLayout; any other root type throws ClassCastException
      // here, after all child lookups have passed.
      return new ItemLifeToolsMailBinding((FrameLayout) rootView, lifeToolsMailDescription,
          lifeToolsMailLoginGroup, lifeToolsMailLoginIcon, lifeToolsMailNoLoginActionButton,
          lifeToolsMailNoLoginGroup, lifeToolsMailNoLoginIcon, lifeToolsMailNoLoginText,
          lifeToolsMailReadAllIcon, lifeToolsMailReadInfoBarrier, lifeToolsMailReadInfoGuideline,
          lifeToolsMailUnreadCount);
    }
    // Turns the numeric id into its full resource name (package, type and entry) for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
