/*
 * Binds the fragment_ymenu_popup_setting layout, giving typed access to ten views of that layout
 * plus its root. Either inflate overload builds the tree from the layout resource and passes its
 * root to bind. bind finds each required view under that root in a fixed order, throws naming the
 * first one absent, and otherwise builds the instance through the private constructor. Every field
 * is final and set once, so a binding always reflects one inflated tree.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class FragmentYmenuPopupSettingBinding implements ViewBinding {
  /**
   * The layout's top-level ConstraintLayout; ymenuPopupSettingTitle is a separate field filled by
   * its own id lookup, not this root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView ymenuPopupDefaultRecyclerView;

  @NonNull
  public final NestedScrollView ymenuPopupDefaultView;

  @NonNull
  public final Group ymenuPopupSettingContent;

  @NonNull
  public final ErrorEmptyView ymenuPopupSettingEmptyView;

  @NonNull
  public final AppBarLayout ymenuPopupSettingHeader;

  @NonNull
  public final ProgressBar ymenuPopupSettingProgressBar;

  @NonNull
  public final ConstraintLayout ymenuPopupSettingTitle;

  @NonNull
  public final TextView ymenuPopupSettingUserDefinedDesc;

  @NonNull
  public final TextView ymenuPopupSettingUserDefinedTitle;

  @NonNull
  public final RecyclerView ymenuPopupUserDefinedRecyclerView;

  /**
   * Private; bind is the only caller and passes views it has already checked, so the constructor
   * stores them without checks.
   */
  private FragmentYmenuPopupSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView ymenuPopupDefaultRecyclerView,
      @NonNull NestedScrollView ymenuPopupDefaultView, @NonNull Group ymenuPopupSettingContent,
      @NonNull ErrorEmptyView ymenuPopupSettingEmptyView,
      @NonNull AppBarLayout ymenuPopupSettingHeader,
      @NonNull ProgressBar ymenuPopupSettingProgressBar,
      @NonNull ConstraintLayout ymenuPopupSettingTitle,
      @NonNull TextView ymenuPopupSettingUserDefinedDesc,
      @NonNull TextView ymenuPopupSettingUserDefinedTitle,
      @NonNull RecyclerView ymenuPopupUserDefinedRecyclerView) {
    this.rootView = rootView;
    this.ymenuPopupDefaultRecyclerView = ymenuPopupDefaultRecyclerView;
    this.ymenuPopupDefaultView = ymenuPopupDefaultView;
    this.ymenuPopupSettingContent = ymenuPopupSettingContent;
    this.ymenuPopupSettingEmptyView = ymenuPopupSettingEmptyView;
    this.ymenuPopupSettingHeader = ymenuPopupSettingHeader;
    this.ymenuPopupSettingProgressBar = ymenuPopupSettingProgressBar;
    this.ymenuPopupSettingTitle = ymenuPopupSettingTitle;
    this.ymenuPopupSettingUserDefinedDesc = ymenuPopupSettingUserDefinedDesc;
    this.ymenuPopupSettingUserDefinedTitle = ymenuPopupSettingUserDefinedTitle;
    this.ymenuPopupUserDefinedRecyclerView = ymenuPopupUserDefinedRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view bind received, the root under which every field's view was found.
    return rootView;
  }

  @NonNull
  public static FragmentYmenuPopupSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so no container supplies layout params and the root is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentYmenuPopupSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root for bind; attaching happens
    // below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_ymenu_popup_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentYmenuPopupSettingBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by its resource name.
    int id;
    // Labeled block used as an early exit: each step sets id before its lookup, so a break leaves
    // id on the missing view, and the return is reached only when all ten lookups succeed. The
    // order decides reporting: if both the header and the user-defined list are absent, only
    // ymenu_popup_setting_header is named.
    missingId: {
      id = R.id.ymenu_popup_default_recycler_view;
      RecyclerView ymenuPopupDefaultRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ymenuPopupDefaultRecyclerView == null) {
        break missingId;
      }

      id = R.id.ymenu_popup_default_view;
      NestedScrollView ymenuPopupDefaultView = ViewBindings.findChildViewById(rootView, id);
      if (ymenuPopupDefaultView == null) {
        break missingId;
      }

      id = R.id.ymenu_popup_setting_content;
      Group ymenuPopupSettingContent = ViewBindings.findChildViewById(rootView, id);
      if (ymenuPopupSettingContent == null) {
        break missingId;
      }

      id = R.id.ymenu_popup_setting_empty_view;
      ErrorEmptyView ymenuPopupSettingEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (ymenuPopupSettingEmptyView == null) {
        break missingId;
      }

      id = R.id.ymenu_popup_setting_header;
      AppBarLayout ymenuPopupSettingHeader = ViewBindings.findChildViewById(rootView, id);
      if (ymenuPopupSettingHeader == null) {
        break missingId;
      }

      id = R.id.ymenu_popup_setting_progress_bar;
      ProgressBar ymenuPopupSettingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (ymenuPopupSettingProgressBar == null) {
        break missingId;
      }

      // Looked up as a ConstraintLayout; a view of another type under this id fails with
      // ClassCastException at this typed assignment rather than being reported as missing.
      id = R.id.ymenu_popup_setting_title;
      ConstraintLayout ymenuPopupSettingTitle = ViewBindings.findChildViewById(rootView, id);
      if (ymenuPopupSettingTitle == null) {
        break missingId;
      }

      id = R.id.ymenu_popup_setting_user_defined_desc;
      TextView ymenuPopupSettingUserDefinedDesc = ViewBindings.findChildViewById(rootView, id);
      if (ymenuPopupSettingUserDefinedDesc == null) {
        break missingId;
      }

      id = R.id.ymenu_popup_setting_user_defined_title;
      TextView ymenuPopupSettingUserDefinedTitle = ViewBindings.findChildViewById(rootView, id);
      if (ymenuPopupSettingUserDefinedTitle == null) {
        break missingId;
      }

      id = R.id.ymenu_popup_user_defined_recycler_view;
      RecyclerView ymenuPopupUserDefinedRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ymenuPopupUserDefinedRecyclerView == null) {
        break missingId;
      }

      // The root is cast only at this point, after every lookup, so a root of another type raises
      // ClassCastException instead of the missing-view error.
      return new FragmentYmenuPopupSettingBinding((ConstraintLayout) rootView,
          ymenuPopupDefaultRecyclerView, ymenuPopupDefaultView, ymenuPopupSettingContent,
          ymenuPopupSettingEmptyView, ymenuPopupSettingHeader, ymenuPopupSettingProgressBar,
          ymenuPopupSettingTitle, ymenuPopupSettingUserDefinedDesc, ymenuPopupSettingUserDefinedTitle,
          ymenuPopupUserDefinedRecyclerView);
    }
    // Reached only through a break; getResourceName yields the full name, such as
    // package:id/ymenu_popup_setting_progress_bar, so the message names the layout entry instead
    // of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
