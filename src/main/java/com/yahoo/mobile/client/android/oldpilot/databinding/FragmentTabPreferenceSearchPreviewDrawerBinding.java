/*
 * Binds the search-preview drawer layout: a ConstraintLayout root with a RecyclerView for content,
 * a drag-bar image, an ErrorEmptyView, two text buttons and an ABUDrawerTitleContainer. Callers
 * obtain an instance from inflate or bind. inflate always finishes in bind, which finds the six
 * children by ID in a fixed order and only then calls the private constructor. All fields are
 * final and non-null. A missing view produces a NullPointerException carrying its resource name
 * instead of a binding.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.view.ABUDrawerTitleContainer;
import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView;
import com.yahoo.mobile.client.android.oldpilot.R;

public final class FragmentTabPreferenceSearchPreviewDrawerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView searchPreviewContent;

  @NonNull
  public final ImageView searchPreviewDragBar;

  @NonNull
  public final ErrorEmptyView searchPreviewEmptyView;

  @NonNull
  public final TextView searchPreviewLeftButton;

  @NonNull
  public final TextView searchPreviewRightButton;

  @NonNull
  public final ABUDrawerTitleContainer searchPreviewTitleContainer;

  /**
   * Private, and bind is its only caller, so every argument has already passed a null check.
   */
  private FragmentTabPreferenceSearchPreviewDrawerBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView searchPreviewContent, @NonNull ImageView searchPreviewDragBar,
      @NonNull ErrorEmptyView searchPreviewEmptyView, @NonNull TextView searchPreviewLeftButton,
      @NonNull TextView searchPreviewRightButton,
      @NonNull ABUDrawerTitleContainer searchPreviewTitleContainer) {
    this.rootView = rootView;
    this.searchPreviewContent = searchPreviewContent;
    this.searchPreviewDragBar = searchPreviewDragBar;
    this.searchPreviewEmptyView = searchPreviewEmptyView;
    this.searchPreviewLeftButton = searchPreviewLeftButton;
    this.searchPreviewRightButton = searchPreviewRightButton;
    this.searchPreviewTitleContainer = searchPreviewTitleContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabPreferenceSearchPreviewDrawerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses no parent, so no layout parameters are generated for the root and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabPreferenceSearchPreviewDrawerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the inflater returns the drawer's own root
    // instead of the parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.fragment_tab_preference_search_preview_drawer, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabPreferenceSearchPreviewDrawerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id first, so a break leaves the missing one behind. If
    // searchPreviewLeftButton is absent, the first three lookups succeed, id stays at
    // R.id.search_preview_left_button, control jumps past the return, and the right button and
    // title container are never looked up.
    missingId: {
      id = R.id.search_preview_content;
      RecyclerView searchPreviewContent = ViewBindings.findChildViewById(rootView, id);
      if (searchPreviewContent == null) {
        break missingId;
      }

      id = R.id.search_preview_drag_bar;
      ImageView searchPreviewDragBar = ViewBindings.findChildViewById(rootView, id);
      if (searchPreviewDragBar == null) {
        break missingId;
      }

      id = R.id.search_preview_empty_view;
      // The generic lookup result is cast to the declared type at this assignment. A view with
      // this ID but of another class fails with ClassCastException here rather than later.
      ErrorEmptyView searchPreviewEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (searchPreviewEmptyView == null) {
        break missingId;
      }

      id = R.id.search_preview_left_button;
      TextView searchPreviewLeftButton = ViewBindings.findChildViewById(rootView, id);
      if (searchPreviewLeftButton == null) {
        break missingId;
      }

      id = R.id.search_preview_right_button;
      TextView searchPreviewRightButton = ViewBindings.findChildViewById(rootView, id);
      if (searchPreviewRightButton == null) {
        break missingId;
      }

      id = R.id.search_preview_title_container;
      ABUDrawerTitleContainer searchPreviewTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchPreviewTitleContainer == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; otherwise it throws
      // ClassCastException.
      return new FragmentTabPreferenceSearchPreviewDrawerBinding((ConstraintLayout) rootView,
          searchPreviewContent, searchPreviewDragBar, searchPreviewEmptyView,
          searchPreviewLeftButton, searchPreviewRightButton, searchPreviewTitleContainer);
    }
    // getResourceName gives the package:type/entry name of the missing ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning a binding with null fields, so callers can rely on every field
    // being present.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
