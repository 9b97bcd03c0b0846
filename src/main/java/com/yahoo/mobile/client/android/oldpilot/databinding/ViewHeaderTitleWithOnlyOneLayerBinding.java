/*
 * Binds the one-layer header title layout to typed fields: an app bar holding a header container,
 * a title, a tab strip, and cart, member and two other entry views. inflate creates the layout,
 * optionally attaches it, and hands the root to bind. bind resolves each child by id and either
 * returns an instance with every field set or throws, naming the first missing id. The app bar
 * root is exposed twice, through getRoot and through mainAppBar.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.yahoo.mobile.client.android.abu.common.view.CapsuleTabs;
import com.yahoo.mobile.client.android.oldpilot.R;
import com.yahoo.mobile.client.android.oldpilot.view.CartEntryView;
import com.yahoo.mobile.client.android.oldpilot.view.MemberEntryView;

public final class ViewHeaderTitleWithOnlyOneLayerBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  /**
   * This is the same object as rootView: bind casts the root itself to AppBarLayout rather than
   * searching for a child.
   */
  @NonNull
  public final AppBarLayout mainAppBar;

  @NonNull
  public final ConstraintLayout mainAppBarHeaderContainer;

  @NonNull
  public final CartEntryView mainCartEntry;

  @NonNull
  public final ImageView mainEntry;

  @NonNull
  public final FrameLayout mainEntry2;

  @NonNull
  public final MemberEntryView mainMemberEntry;

  @NonNull
  public final CapsuleTabs mainTablayout;

  @NonNull
  public final TextView mainTitle;

  private ViewHeaderTitleWithOnlyOneLayerBinding(@NonNull AppBarLayout rootView,
      @NonNull AppBarLayout mainAppBar,
      @NonNull ConstraintLayout mainAppBarHeaderContainer,
      @NonNull CartEntryView mainCartEntry, @NonNull ImageView mainEntry,
      @NonNull FrameLayout mainEntry2, @NonNull MemberEntryView mainMemberEntry,
      @NonNull CapsuleTabs mainTablayout, @NonNull TextView mainTitle) {
    this.rootView = rootView;
    this.mainAppBar = mainAppBar;
    this.mainAppBarHeaderContainer = mainAppBarHeaderContainer;
    this.mainCartEntry = mainCartEntry;
    this.mainEntry = mainEntry;
    this.mainEntry2 = mainEntry2;
    this.mainMemberEntry = mainMemberEntry;
    this.mainTablayout = mainTablayout;
    this.mainTitle = mainTitle;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHeaderTitleWithOnlyOneLayerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params are derived from a container, and the result is left
    // unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHeaderTitleWithOnlyOneLayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_header_title_with_only_one_layer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHeaderTitleWithOnlyOneLayerBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not an AppBarLayout fails with
    // ClassCastException before any missing-id check.
    AppBarLayout mainAppBar = (AppBarLayout) rootView;
    int id;
    // Children are checked in declaration order. On the first null the block is left, and id names
    // the failure; for example, it holds R.id.main_entry2 when only that FrameLayout is absent.
    missingId: {
      id = R.id.main_app_bar_header_container;
      ConstraintLayout mainAppBarHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainAppBarHeaderContainer == null) {
        break missingId;
      }

      id = R.id.main_cart_entry;
      CartEntryView mainCartEntry = ViewBindings.findChildViewById(rootView, id);
      if (mainCartEntry == null) {
        break missingId;
      }

      id = R.id.main_entry;
      ImageView mainEntry = ViewBindings.findChildViewById(rootView, id);
      if (mainEntry == null) {
        break missingId;
      }

      id = R.id.main_entry2;
      FrameLayout mainEntry2 = ViewBindings.findChildViewById(rootView, id);
      if (mainEntry2 == null) {
        break missingId;
      }

      id = R.id.main_member_entry;
      MemberEntryView mainMemberEntry = ViewBindings.findChildViewById(rootView, id);
      if (mainMemberEntry == null) {
        break missingId;
      }

      id = R.id.main_tablayout;
      CapsuleTabs mainTablayout = ViewBindings.findChildViewById(rootView, id);
      if (mainTablayout == null) {
        break missingId;
      }

      id = R.id.main_title;
      TextView mainTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainTitle == null) {
        break missingId;
      }

      return new ViewHeaderTitleWithOnlyOneLayerBinding((AppBarLayout) rootView, mainAppBar,
          mainAppBarHeaderContainer, mainCartEntry, mainEntry, mainEntry2, mainMemberEntry,
          mainTablayout, mainTitle);
    }
    // The message uses the resource name rather than the integer, for example ending in
    // :id/main_tablayout when the tab strip is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
