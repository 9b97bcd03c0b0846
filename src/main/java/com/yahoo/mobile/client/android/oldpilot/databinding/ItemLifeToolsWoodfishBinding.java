/*
 * Holds typed references to the nine child views of the woodfish life-tools item layout and its
 * ConstraintLayout root. Either inflate overload inflates R.layout.item_life_tools_woodfish and
 * passes the root to bind. bind looks up each child in order and builds the binding when all are
 * found; otherwise it throws, naming the first missing ID. The two Group fields are
 * ConstraintLayout helpers whose visibility applies to every view they reference, so each
 * referenced set can be switched as one unit.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ItemLifeToolsWoodfishBinding implements ViewBinding {
  /**
   * bind casts the given view to ConstraintLayout only after all child lookups succeed, so a wrong
   * root type shows up as a ClassCastException at that point.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView lifeToolsInitialAction;

  @NonNull
  public final Group lifeToolsInitialGroup;

  @NonNull
  public final ImageView lifeToolsInitialIcon;

  @NonNull
  public final TextView lifeToolsInitialTitle;

  @NonNull
  public final TextView lifeToolsProgressCount;

  @NonNull
  public final TextView lifeToolsProgressCountUnit;

  @NonNull
  public final Group lifeToolsProgressGroup;

  @NonNull
  public final ImageView lifeToolsProgressIcon;

  @NonNull
  public final TextView lifeToolsProgressTitle;

  /**
   * Reachable only from bind, which has already confirmed that every argument was found.
   */
  private ItemLifeToolsWoodfishBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView lifeToolsInitialAction, @NonNull Group lifeToolsInitialGroup,
      @NonNull ImageView lifeToolsInitialIcon, @NonNull TextView lifeToolsInitialTitle,
      @NonNull TextView lifeToolsProgressCount, @NonNull TextView lifeToolsProgressCountUnit,
      @NonNull Group lifeToolsProgressGroup, @NonNull ImageView lifeToolsProgressIcon,
      @NonNull TextView lifeToolsProgressTitle) {
    this.rootView = rootView;
    this.lifeToolsInitialAction = lifeToolsInitialAction;
    this.lifeToolsInitialGroup = lifeToolsInitialGroup;
    this.lifeToolsInitialIcon = lifeToolsInitialIcon;
    this.lifeToolsInitialTitle = lifeToolsInitialTitle;
    this.lifeToolsProgressCount = lifeToolsProgressCount;
    this.lifeToolsProgressCountUnit = lifeToolsProgressCountUnit;
    this.lifeToolsProgressGroup = lifeToolsProgressGroup;
    this.lifeToolsProgressIcon = lifeToolsProgressIcon;
    this.lifeToolsProgressTitle = lifeToolsProgressTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLifeToolsWoodfishBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach; the caller must add getRoot() to a hierarchy later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLifeToolsWoodfishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for it, while attaching is deferred to
    // addView.
    View root = inflater.inflate(R.layout.item_life_tools_woodfish, parent, false);
    // Requires a non-null parent when true, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any addView, so a missing child makes bind throw with the root already attached.
    return bind(root);
  }

  /**
   * If both life_tools_initial_icon and life_tools_progress_count are absent, the exception names
   * initial_icon, because lookups stop at the first null.
   */
  @NonNull
  public static ItemLifeToolsWoodfishBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.life_tools_initial_action;
      // A view with this ID but a different type passes the null check and fails the implied cast
      // here with ClassCastException.
      TextView lifeToolsInitialAction = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsInitialAction == null) {
        break missingId;
      }

      id = R.id.life_tools_initial_group;
      Group lifeToolsInitialGroup = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsInitialGroup == null) {
        break missingId;
      }

      id = R.id.life_tools_initial_icon;
      ImageView lifeToolsInitialIcon = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsInitialIcon == null) {
        break missingId;
      }

      id = R.id.life_tools_initial_title;
      TextView lifeToolsInitialTitle = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsInitialTitle == null) {
        break missingId;
      }

      id = R.id.life_tools_progress_count;
      TextView lifeToolsProgressCount = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsProgressCount == null) {
        break missingId;
      }

      id = R.id.life_tools_progress_count_unit;
      TextView lifeToolsProgressCountUnit = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsProgressCountUnit == null) {
        break missingId;
      }

      id = R.id.life_tools_progress_group;
      Group lifeToolsProgressGroup = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsProgressGroup == null) {
        break missingId;
      }

      id = R.id.life_tools_progress_icon;
      ImageView lifeToolsProgressIcon = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsProgressIcon == null) {
        break missingId;
      }

      id = R.id.life_tools_progress_title;
      TextView lifeToolsProgressTitle = ViewBindings.findChildViewById(rootView, id);
      if (lifeToolsProgressTitle == null) {
        break missingId;
      }

      return new ItemLifeToolsWoodfishBinding((ConstraintLayout) rootView, lifeToolsInitialAction,
          lifeToolsInitialGroup, lifeToolsInitialIcon, lifeToolsInitialTitle,
          lifeToolsProgressCount, lifeToolsProgressCountUnit, lifeToolsProgressGroup,
          lifeToolsProgressIcon, lifeToolsProgressTitle);
    }
    // id is left at the ID that failed, and getResourceName renders it as package:type/entry for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
